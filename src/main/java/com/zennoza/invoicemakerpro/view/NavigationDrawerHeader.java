/*
 * Header view for the navigation drawer. It is built in code from a Context, inflates
 * view_navigation_header into itself and binds its views. The update methods then set the company
 * name, the user email and the company logo. The logo is loaded through the app-wide Picasso
 * instance.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;

public class NavigationDrawerHeader extends FrameLayout {

    @BindView(R.id.navigation_header_company_name)
    TextView mCompanyName;

    @BindView(R.id.navigation_header_email)
    TextView mUserEmail;

    @BindView(R.id.navigation_header_company_logo)
    ImageView mCompanyLogo;

    @BindView(R.id.navigation_header_image_card)
    View mImageContainer;

    /**
     * Only a Context constructor exists, so this header is created in code rather than inflated
     * from XML.
     */
    public NavigationDrawerHeader(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_header, this, true);
        ButterKnife.bind(this);
    }

    public void updateCompanyName(String companyName) {
        mCompanyName.setText(companyName);
    }

    public void updateUserEmail(String email) {
        mUserEmail.setText(email);
    }

    public void updateCompanyLogo(String logoUri) {
        // An empty or null URI hides the logo card with INVISIBLE, so it still takes up its space.
        // Loading is skipped in that case.
        if (TextUtils.isEmpty(logoUri)) {
            mImageContainer.setVisibility(INVISIBLE);
        } else {
            mImageContainer.setVisibility(VISIBLE);
            InvoiceApplication.GLOBAL_APP_CONTEXT
                    .getPicasso()
                    .load(logoUri)
                    .noFade()
                    .into(mCompanyLogo);
        }
    }

}
