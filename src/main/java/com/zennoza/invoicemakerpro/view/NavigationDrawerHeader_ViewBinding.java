/*
 * Fills the name, email, logo and image-card fields of a NavigationDrawerHeader by id, and clears
 * them on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NavigationDrawerHeader_ViewBinding implements Unbinder {
    private NavigationDrawerHeader target;

    public NavigationDrawerHeader_ViewBinding(NavigationDrawerHeader target) {
        // The header is its own source, because its layout is inflated directly into it.
        this(target, target);
    }

    public NavigationDrawerHeader_ViewBinding(NavigationDrawerHeader target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is missing or the view has the wrong class, naming
        // the field in the message.
        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.navigation_header_company_name, "field 'mCompanyName'", TextView.class);
        target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.navigation_header_email, "field 'mUserEmail'", TextView.class);
        target.mCompanyLogo = Utils.findRequiredViewAsType(source, R.id.navigation_header_company_logo, "field 'mCompanyLogo'", ImageView.class);
        // The image card field is a plain View, so an untyped lookup is enough here. It still
        // throws if the id is missing.
        target.mImageContainer = Utils.findRequiredView(source, R.id.navigation_header_image_card, "field 'mImageContainer'");
    }

    @Override
    public void unbind() {
        NavigationDrawerHeader target = this.target;
        // A repeated unbind reaches this throw, because the target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompanyName = null;
        target.mUserEmail = null;
        target.mCompanyLogo = null;
        target.mImageContainer = null;
    }
}
