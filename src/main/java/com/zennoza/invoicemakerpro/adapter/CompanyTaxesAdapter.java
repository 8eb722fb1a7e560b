/*
 * Lists a company's non-deleted taxes in a RecyclerView, sorted by name ignoring case, with every
 * such tax included. The base adapter receives an inline question answerer for order, identity and
 * change detection. Each row is bound with the cached company and opens the tax editor on tap.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.CompanyTax;
import com.zennoza.invoicemakerpro.fragment.ManageTaxFragment;
import com.zennoza.invoicemakerpro.view.CompanyTaxViewHolder;

public class CompanyTaxesAdapter extends CustomSortFirebaseRecyclerAdapter<CompanyTax, CompanyTaxViewHolder> {

    public CompanyTaxesAdapter(DatabaseReference taxesFirebase) {
        super(
            taxesFirebase.orderByChild("deleted").equalTo(false),
            CompanyTax.class,
            new RecyclerQuestionAnswerer<CompanyTax>() {
                @Override
                public int compare(CompanyTax o1, CompanyTax o2) {
                    return o1.name.compareToIgnoreCase(o2.name);
                }

                @Override
                public boolean areContentsTheSame(CompanyTax oldItem, CompanyTax newItem) {
                    // now is read once so both taxes' rates are compared at the same instant; a
                    // row counts as unchanged only when its name and its rate in force now are
                    // both equal.
                    long now = System.currentTimeMillis();
                    return oldItem.name.equals(newItem.name) &&
                        InvoiceHelper.getCurrentTaxRate(oldItem, now).equals(InvoiceHelper.getCurrentTaxRate(newItem, now));
                }

                @Override
                public boolean areItemsTheSame(CompanyTax item1, CompanyTax item2) {
                    // Identity uses CompanyTax.equals rather than a key.
                    return item1.equals(item2);
                }

                @Override
                public boolean include(CompanyTax companyTax) {
                    return true;
                }
            });
    }

    @Override
    public CompanyTaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.company_tax_list_item, parent, false);

        return new CompanyTaxViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CompanyTaxViewHolder holder, int position) {
        // The company id is the parent's key, so the taxes reference must be a child of the
        // company's node. For example, a reference at <companyId>/taxes yields <companyId>.
        final String companyId = mRef.getRef().getParent().getKey();
        final CompanyTax tax = mModels.get(position);
        holder.setTax(
            InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
            tax);
        // Set on every bind, replacing the listener left by whatever tax this recycled holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleFragmentActivity.newInstance(
                    view.getContext(),
                    ManageTaxFragment.makeEvent(companyId, tax.firebase_key));
            }
        });
    }
}
