/*
 * Row view that shows one company's name beside a radio button marking whether that company is
 * selected. The constructor inflates the row layout directly into this FrameLayout and binds its
 * two child views, so updateView works only after construction. updateView sets the radio state at
 * once and fills the name later from a one-time database read.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class ActiveCompanyRow extends FrameLayout {

    @BindView(R.id.active_company_list_item_company_name)
    public TextView mCompanyName;

    @BindView(R.id.active_company_list_item_active)
    RadioButton mSelectedRadio;

    public ActiveCompanyRow(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.active_company_list_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The name arrives asynchronously after this method returns; if the node does not exist, the
     * text from any earlier call stays, and a cancelled read changes nothing.
     */
    public void updateView(final String companyId, boolean selected) {
        InvoiceMakerService.makeFirebase().child("companies")
                .child(companyId).child("company_information").child("company_name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            mCompanyName.setText(dataSnapshot.getValue(String.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // no implementation needed
                    }
                });
        mSelectedRadio.setChecked(selected);
    }
}
