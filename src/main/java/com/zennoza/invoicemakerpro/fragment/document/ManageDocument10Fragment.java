package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class ManageDocument10Fragment extends Fragment {

    /**
     * Replaced on each accepted snapshot and left unchanged when a snapshot is skipped.
     */
    Invoice mInvoice;
    
    DatabaseReference mDocumentFirebase;
    ValueEventListener mDocumentListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDocumentFirebase = InvoiceMakerService
            .makeFirebase()
            .child("invoices")
            .child(getCompanyId())
            .child(getDocumentId());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Kept so onStop can detach this exact listener; a new one is added on each start.
        mDocumentListener = mDocumentFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A snapshot is skipped unless it exists, deleted is exactly false, and type and
                // display_id are present; a missing deleted child counts as not false, so that
                // snapshot is skipped.
                if (!dataSnapshot.exists() || !Boolean.FALSE.equals(dataSnapshot.child("deleted").getValue(Boolean.class)) || !dataSnapshot.child("type").exists() || !dataSnapshot.child("display_id").exists()) {
                    return;
                }

                mInvoice = dataSnapshot.getValue(Invoice.class);

                // valueOf needs the stored text to match a constant name exactly and throws
                // otherwise.
                final Invoice.Type invoiceType = Invoice.Type.valueOf(dataSnapshot.child("type").getValue(String.class));
                final String invoiceNumber = dataSnapshot.child("display_id").getValue(String.class);

                // With type INVOICE and display_id 0042, the title is the invoice string, a space
                // and 0042. Types other than these two post no title.
                switch (invoiceType) {
                    case INVOICE:
                        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(String.format("%s %s", InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.invoice), invoiceNumber)));
                        break;
                    case ESTIMATE:
                        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(String.format("%s %s", InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.estimate), invoiceNumber)));
                        break;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failures are only logged; the fields keep their last values.
                Log.e(ManageDocument10Fragment.class.getName(), "Error subscribing to document", databaseError.toException());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        
        // Runs after super.onStop, and removes the listener added in the matching onStart.
        mDocumentFirebase.removeEventListener(mDocumentListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_document_large, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // After recreation the child manager brings back both children by itself, so adding them
        // again would stack duplicates.
        if (savedInstanceState == null) {
            getChildFragmentManager()
               .beginTransaction()
               .add(R.id.manage_document_large_left_container, ManageInvoiceFragment.instantiate(getDocumentId(), getCompanyId()))
               .add(R.id.manage_document_large_right_container, InvoicePreviewFragment.instantiate(getCompanyId(), getDocumentId()))
               .commit();
        }
    }
    
    /**
     * The key invoice_firebase_id is the one makeEvent writes.
     */
    private String getDocumentId() {
        return getArguments().getString("invoice_firebase_id");
    }
    
    private String getCompanyId() {
        return getArguments().getString("company_id");
    }
    
    /**
     * The argument bundle built here becomes this fragment's arguments, which are read by
     * getDocumentId and getCompanyId.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle args = new Bundle();
        args.putString("invoice_firebase_id", invoiceId);
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(ManageDocument10Fragment.class, args);
    }
}
