/*
 * Binds and releases the two child views of ActiveCompanyRow. The constructor looks up each view
 * by id in source and stores it in the row's field, failing if a view is missing or has the wrong
 * type. unbind clears both fields and can run only once; a second call throws.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ActiveCompanyRow_ViewBinding implements Unbinder {
    private ActiveCompanyRow target;

    public ActiveCompanyRow_ViewBinding(ActiveCompanyRow target) {
        this(target, target);
    }

    public ActiveCompanyRow_ViewBinding(ActiveCompanyRow target, View source) {
        this.target = target;

        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.active_company_list_item_company_name, "field 'mCompanyName'", TextView.class);
        target.mSelectedRadio = Utils.findRequiredViewAsType(source, R.id.active_company_list_item_active, "field 'mSelectedRadio'", RadioButton.class);
    }

    @Override
    public void unbind() {
        ActiveCompanyRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompanyName = null;
        target.mSelectedRadio = null;
    }
}
