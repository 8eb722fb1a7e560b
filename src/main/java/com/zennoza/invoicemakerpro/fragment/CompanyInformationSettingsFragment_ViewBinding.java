/*
 * Connects CompanyInformationSettingsFragment to its layout by looking up eight EditText views by
 * id and storing them in the fragment's fields. unbind clears those fields again and can only run
 * once.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class CompanyInformationSettingsFragment_ViewBinding implements Unbinder {
    private CompanyInformationSettingsFragment target;

    /**
     * Each lookup is "required": the string names the field, for example "field 'mCompanyEmail'",
     * and is used to describe the failure when the id is missing or the view is not an EditText.
     */
    public CompanyInformationSettingsFragment_ViewBinding(CompanyInformationSettingsFragment target, View source) {
        this.target = target;

        target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_information_company_name, "field 'mCompanyName'", EditText.class);
        target.mAddressLineOne = Utils.findRequiredViewAsType(source, R.id.company_information_company_address_line_one, "field 'mAddressLineOne'", EditText.class);
        target.mAddressLineTwo = Utils.findRequiredViewAsType(source, R.id.company_information_company_address_line_two, "field 'mAddressLineTwo'", EditText.class);
        target.mAddressLineThree = Utils.findRequiredViewAsType(source, R.id.company_information_company_address_line_three, "field 'mAddressLineThree'", EditText.class);
        target.mCompanyEmail = Utils.findRequiredViewAsType(source, R.id.company_information_contact_information_email, "field 'mCompanyEmail'", EditText.class);
        target.mCompanyFax = Utils.findRequiredViewAsType(source, R.id.company_information_contact_information_fax, "field 'mCompanyFax'", EditText.class);
        target.mCompanyPhone = Utils.findRequiredViewAsType(source, R.id.company_information_contact_information_phone, "field 'mCompanyPhone'", EditText.class);
        target.mBusinessNumber = Utils.findRequiredViewAsType(source, R.id.company_information_contact_information_business_number, "field 'mBusinessNumber'", EditText.class);
    }

    @Override
    public void unbind() {
        CompanyInformationSettingsFragment target = this.target;
        // A second call to unbind finds target already null and throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so the object cannot be used again once
        // unbind has started.
        this.target = null;

        // All eight view references are dropped so that the fragment keeps none of the views after
        // unbinding.
        target.mCompanyName = null;
        target.mAddressLineOne = null;
        target.mAddressLineTwo = null;
        target.mAddressLineThree = null;
        target.mCompanyEmail = null;
        target.mCompanyFax = null;
        target.mCompanyPhone = null;
        target.mBusinessNumber = null;
    }
}
