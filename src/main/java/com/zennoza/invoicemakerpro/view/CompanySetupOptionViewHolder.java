/*
 * Sets up one row in the company setup options list. For the chosen setup option, setOption sets
 * an icon, a label and a FragmentNeededEvent, and then makes the card open that screen when
 * tapped. ButterKnife fills the two view fields in the constructor, so they are ready before any
 * setOption call. On a click, the event is posted to the app bus if its fragment class is a
 * DialogFragment. Otherwise it is handed to SingleFragmentActivity, with a boolean argument that
 * is true only for the EMAIL_SETUP option.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.CompanyInformationSettingsFragment;
import com.zennoza.invoicemakerpro.fragment.CompanyTaxesFragment;
import com.zennoza.invoicemakerpro.fragment.CurrencyConfigurationFragment;
import com.zennoza.invoicemakerpro.fragment.DataExportListFragment;
import com.zennoza.invoicemakerpro.fragment.EmailTemplateFragment;
import com.zennoza.invoicemakerpro.fragment.InviteUsersFragment;
import com.zennoza.invoicemakerpro.fragment.InvoiceOptionsSettingsFragment;
import com.zennoza.invoicemakerpro.fragment.InvoiceTemplateSettingsFragment;
import com.zennoza.invoicemakerpro.fragment.OverrideWordsFragment;
import com.zennoza.invoicemakerpro.fragment.SetupCompanyFragment;
import com.zennoza.invoicemakerpro.fragment.SetupPaymentsFragment;
import com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment;

public class CompanySetupOptionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Carries both the label text and the option icon, which is drawn above the text as a compound
     * drawable.
     */
    @BindView(R.id.company_setup_option_holder_text)
    MaterialTextView mOptionHolder;
    /**
     * The whole card is the tap target; the text view has no listener of its own.
     */
    @BindView(R.id.company_setup_option_card)
    MaterialCardView mCard;

    /**
     * ButterKnife.bind runs the generated CompanySetupOptionViewHolder_ViewBinding, which fills
     * mOptionHolder and mCard or throws if either ID is missing from itemView.
     */
    public CompanySetupOptionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called each time the row is bound. Every case passes adminCompanyFirebaseKey unchanged to
     * its fragment's makeEvent, so each destination screen works on the same company.
     */
    public void setOption(String adminCompanyFirebaseKey, SetupCompanyFragment.CompanySetupOptionsAdapter.SetupOption setupOption) {
        // Starts as null so that an option with no case below never gets a click listener
        // attached.
        FragmentNeededEvent newFragmentNeededEvent = null;
        switch (setupOption) {
            case INVITE_USER:
                // The four arguments are left, top, right and bottom resource IDs, where 0 means
                // no drawable. Only the top slot is used here, which puts the icon above the
                // label.
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_account_plus_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.invite_users);
                newFragmentNeededEvent = InviteUsersFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case ACCEPT_CCS:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_credit_card_settings_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.accept_credit_cards);
                newFragmentNeededEvent = SetupPaymentsFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case CURRENCY_CALENDAR:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_currency_usd_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.currency_format);
                newFragmentNeededEvent = CurrencyConfigurationFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case EMAIL_SETUP:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_email_send_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.email_template);
                newFragmentNeededEvent = EmailTemplateFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case TEMPLATE_LOGO:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_file_image_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.invoice_template_label);
                newFragmentNeededEvent = InvoiceTemplateSettingsFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case TAX_SETUP:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_file_percent_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.tax_setup);
                newFragmentNeededEvent = CompanyTaxesFragment.makeEvent(adminCompanyFirebaseKey);
                break;

            case DOMAIN_NAME:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_web_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.domain_name_setup);
                newFragmentNeededEvent = SubdomainSetupFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case INVOICE_ESTIMATE_OPTIONS:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_file_cog_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.invoice_options);
                newFragmentNeededEvent = InvoiceOptionsSettingsFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case OVERRIDE_LANGUAGE:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_translate_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.override_default_words_label);
                newFragmentNeededEvent = OverrideWordsFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case COMPANY_INFORMATION:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_information_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.company_information_label);
                newFragmentNeededEvent = CompanyInformationSettingsFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            case EXPORT_DATA:
                mOptionHolder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_file_export_outline_grey600_36dp, 0, 0);
                mOptionHolder.setText(R.string.export_data_label);
                newFragmentNeededEvent = DataExportListFragment.makeEvent(adminCompanyFirebaseKey);
                break;
            // An option not listed above leaves the text, the icon and the event untouched, and
            // the null check below then skips the listener.
            default:
                break;
        }

        // A listener is attached only when a case chose an event.
        if (newFragmentNeededEvent != null) {
            // The lambda can only capture an effectively final local. newFragmentNeededEvent is
            // reassigned in the switch, so it is copied into a final variable first.
            final FragmentNeededEvent finalNewFragmentNeededEvent = newFragmentNeededEvent;
            mCard.setOnClickListener(view -> {
                // Dialog fragments are shown through the bus; everything else opens in its own activity
                if (DialogFragment.class.isAssignableFrom(finalNewFragmentNeededEvent.mFragmentClass)) {
                    // isAssignableFrom is true when mFragmentClass is DialogFragment or any
                    // subclass of it. For those screens the event goes on the bus, and whatever
                    // subscribes to FragmentNeededEvent decides how to show it.
                    InvoiceMakerBus.BUS.post(finalNewFragmentNeededEvent);
                } else {
                    // The third argument compares the bound option with EMAIL_SETUP. For example,
                    // tapping the TAX_SETUP card passes false and tapping the EMAIL_SETUP card
                    // passes true. The context comes from the tapped card view.
                    SingleFragmentActivity.newInstance(view.getContext(), finalNewFragmentNeededEvent, setupOption == SetupCompanyFragment.CompanySetupOptionsAdapter.SetupOption.EMAIL_SETUP);
                }
            });
        }


    }
}
