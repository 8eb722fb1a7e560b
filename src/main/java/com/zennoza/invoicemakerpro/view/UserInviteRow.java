/*
 * Builds a list row that inflates user_invite_list_item into this FrameLayout and shows a company
 * name. It has only the Context constructor, so the row can be created from code but not inflated
 * from XML.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class UserInviteRow extends FrameLayout {

    @BindView(R.id.user_invite_company_name)
    TextView mCompanyName;

    public UserInviteRow(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_invite_list_item, this, true);
        ButterKnife.bind(this);
    }

    public void updateCompanyName(final String companyName) {
        mCompanyName.setText(companyName);
    }
}
