/*
 * Restores a soft-deleted invoice when its overflow-menu undelete entry is chosen. It clears the
 * invoice's deleted flag, then runs a Firebase transaction over the invoice's item nodes to clear
 * each item's invoice_deleted flag. Calculation jobs are queued only after that transaction
 * commits: one for the document totals, plus one stock deduction per item marked as a product. The
 * company id and invoice are fixed at construction and read when the menu is clicked.
 */
package com.zennoza.invoicemakerpro.util;

import androidx.appcompat.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class InvoicePopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final String mCompanyId;
    final Invoice mModel;
    final DatabaseReference mInvoicesFirebase;

    public InvoicePopupMenuItemClickListener(String company, Invoice model) {
        this.mCompanyId = company;
        mModel = model;
        // The reference points at invoices/<company>, and getRoot() later reaches the sibling
        // invoice_items tree from it.
        mInvoicesFirebase = InvoiceMakerService.makeFirebase().child("invoices").child(company);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Any other menu id skips this case, yet the method still returns true, so the click
            // counts as handled.
            case R.id.invoice_overflow_undelete:
                mInvoicesFirebase.child(mModel.firebase_key).child("deleted").setValue(false);
                // Restore the invoice's items too, then recalculate totals and stock
                mInvoicesFirebase.getRoot()
                        .child("invoice_items")
                        .child(mCompanyId)
                        .child(mModel.firebase_key)
                        .runTransaction(new Transaction.Handler() {
                            @Override
                            public Transaction.Result doTransaction(MutableData mutableData) {
                                // An invoice with no items leaves the loop empty and the
                                // transaction still succeeds, so only the totals job is queued.
                                for (MutableData data : mutableData.getChildren()) {
                                    data.child("invoice_deleted").setValue(false);
                                }

                                return Transaction.success(mutableData);
                            }

                            @Override
                            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                                // If the transaction aborts or fails, committed is false and no
                                // recalculation is queued.
                                if (committed) {
                                    InvoiceMakerService.pushCalculationJob(CalcJob.documentCalculationsWithCompany(mCompanyId, mModel.firebase_key));

                                    for (DataSnapshot itemSnapshot : dataSnapshot.getChildren()) {
                                        // A missing or null is_product compares unequal to TRUE,
                                        // so that item gets no stock deduction and no unboxing
                                        // error occurs.
                                        if (Boolean.TRUE.equals(itemSnapshot.child("is_product").getValue(Boolean.class))) {
                                            InvoiceMakerService.pushCalculationJob(CalcJob.productDeduction(mCompanyId, itemSnapshot.getKey(), mModel.firebase_key));
                                        }
                                    }
                                }
                            }
                        }, false);
                // The toast shows straight away, before the transaction finishes, so it appears
                // even if restoring the items fails.
                Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.document_restored, Toast.LENGTH_LONG).show();
                break;
        }
        return true;
    }

}
