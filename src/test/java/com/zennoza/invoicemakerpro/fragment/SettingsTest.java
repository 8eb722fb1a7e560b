/*
 * Robolectric tests for the settings screens: company information, currency, invoice options,
 * override words, push notifications, email templates and invoice template. Each test starts from
 * the home activity after startAtHome signs in an owner and seeds a company. Each test then edits
 * a field through Screens.type or a widget and reads the saved value straight back from the
 * Firebase database. Edits are expected to be saved as they are made, with no separate save step.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Key of the seeded company. Every settings path read in these tests sits under companies/
     * followed by this key.
     */
    private String mCompany;
    private Activity mHome;

    /**
     * Signing in comes before seeding because the company is created for that uid; the home
     * activity is launched last.
     */
    @Before
    public void startAtHome() {
        String uid = Screens.signInWithEmail("owner@example.com");
        mCompany = Screens.seedCompany(uid, "Acme Plumbing");
        mHome = Screens.launchThenNext();
    }

    /**
     * True when at least one job of the given type is queued; it says nothing about how many jobs
     * there are.
     */
    private static boolean queued(CalcJob.JobType type) {
        return !Screens.jobs(type.name()).isEmpty();
    }

    @Test
    public void companyInformationIsSavedAndNeedsNameAndEmailToLeave() {
        FragmentActivity settings = Screens.open(mHome, CompanyInformationSettingsFragment.makeEvent(mCompany));
        Screens.type(settings, R.id.company_information_company_address_line_one, "1 Main Street");
        // Typing alone is expected to write the address line into company_information.
        assertEquals("1 Main Street", Screens.read(db().child("companies").child(mCompany)
                .child("company_information").child("address_line_one")).getValue());
        // A company information change also queues a sample document job.
        assertTrue(queued(CalcJob.JobType.SAMPLE_DOCUMENT_GENERATION));

        // Back is refused while the contact email is empty. The seeded company already has a name,
        // so the email is the only field this test has to fill before back is allowed.
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        Screens.type(settings, R.id.company_information_contact_information_email, "owner@acme.example");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void currencySampleFollowsTheSettings() {
        FragmentActivity currency = Screens.open(mHome, CurrencyConfigurationFragment.makeEvent(mCompany));
        Screens.type(currency, R.id.currency_config_currency_symbol, "EUR");
        CompoundButton atStart = currency.findViewById(R.id.currency_config_symbol_beginning);
        // Flips whichever state the switch starts in, so the assertion holds for either seeded
        // default.
        atStart.setChecked(!atStart.isChecked());
        idle();
        DataSnapshot saved = Screens.read(db().child("companies").child(mCompany).child("currency_configuration"));
        assertEquals("EUR", saved.child("currency_symbol").getValue());
        // The saved symbol_at_start flag must match the switch after the flip.
        assertEquals(atStart.isChecked(), saved.child("symbol_at_start").getValue());
        // The sample on the screen is expected to use the new EUR symbol.
        assertTrue(Screens.text(currency), Screens.text(currency).contains("EUR"));
        assertTrue(queued(CalcJob.JobType.COMPANY));
    }

    @Test
    public void invoiceOptionsOverrideWordsAndPushPreferencesAreSaved() {
        FragmentActivity options = Screens.open(mHome, InvoiceOptionsSettingsFragment.makeEvent(mCompany));
        Screens.type(options, R.id.invoice_settings_next_invoice_number_edit, "100");
        Screens.type(options, R.id.invoice_settings_invoice_footer, "Thank you");
        DataSnapshot invoiceSettings = Screens.read(db().child("companies").child(mCompany).child("invoice_settings"));
        // The next invoice number is typed as text but must be stored as the number 100.
        assertEquals(100L, invoiceSettings.child("next_invoice_id").getValue());
        assertEquals("Thank you", invoiceSettings.child("invoice_footer").getValue());

        FragmentActivity words = Screens.open(mHome, OverrideWordsFragment.makeEvent(mCompany));
        Screens.type(words, R.id.invoice_settings_invoice_word, "Bill");
        assertEquals("Bill", Screens.read(db().child("companies").child(mCompany)
                .child("invoice_settings").child("invoice_word")).getValue());

        FragmentActivity push = Screens.open(mHome, PushNotificationsFragment.makeEvent());
        CompoundButton sendHistory = push.findViewById(R.id.push_notifications_sendhistory_switch);
        // Push preferences belong to the signed-in user, not to the company, so they are read
        // under users/ followed by the uid.
        sendHistory.setChecked(!sendHistory.isChecked());
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(sendHistory.isChecked(), Screens.read(db().child("users").child(uid)
                .child("push_settings").child("send_history_updates")).getValue());
    }

    @Test
    public void emailTemplateIsEditedAndItsDefaultsRestored() {
        FragmentActivity list = Screens.open(mHome, EmailTemplateFragment.makeEvent(mCompany));
        list.findViewById(R.id.email_template_new_invoice_card).performClick();
        idle();
        FragmentActivity template = (FragmentActivity) Screens.next();
        DatabaseReference newInvoice = db().child("companies").child(mCompany).child("email_settings").child("NEW_INVOICE");
        // Reads the stored default subject before editing, so the restore step can be compared
        // against it.
        String defaultSubject = (String) Screens.read(newInvoice.child("subject")).getValue();
        Screens.type(template, R.id.single_email_template_subject, "Your bill");
        assertEquals("Your bill", Screens.read(newInvoice.child("subject")).getValue());

        // Restore defaults must write back the exact subject read before the edit, replacing "Your
        // bill".
        template.findViewById(R.id.single_email_template_restore_defaults).performClick();
        idle();
        assertEquals(defaultSubject, Screens.read(newInvoice.child("subject")).getValue());
    }

    @Test
    public void templateIsChosenAndTheLogoRemoved() {
        DatabaseReference invoiceTemplate = db().child("companies").child(mCompany).child("invoice_template");
        // Puts a logo URL in place first so there is something to delete.
        invoiceTemplate.child("logo_url").setValue("file:///logo.png");
        FragmentActivity settings = Screens.open(mHome, InvoiceTemplateSettingsFragment.makeEvent(mCompany));
        Spinner templates = settings.findViewById(R.id.invoice_template_settings_template_spinner);
        // Selects "Lite" by its index in AVAILABLE_TEMPLATES, so the index always matches the
        // spinner's order.
        templates.setSelection(InvoiceTemplate.AVAILABLE_TEMPLATES.indexOf("Lite"));
        idle();
        assertEquals("Lite", Screens.read(invoiceTemplate.child("template_name")).getValue());

        settings.findViewById(R.id.invoice_template_settings_delete_logo).performClick();
        idle();
        // Deleting the logo first shows a confirmation dialog. The logo is removed only after its
        // positive button is clicked.
        AlertDialog confirm = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDeleteLogoDialog.class.getName())).getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Screens.read(invoiceTemplate.child("logo_url")).exists());
    }
}
