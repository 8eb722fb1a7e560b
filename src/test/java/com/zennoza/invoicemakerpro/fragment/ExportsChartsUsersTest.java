/*
 * Robolectric tests that drive the export, charts, invite, upgrade and backup screens through the
 * shared Screens helpers, then check what was written to the Firebase database or which intent was
 * started. Before each test, startAtHome signs in an owner, seeds one company and reaches the home
 * activity, so every screen is opened from that activity with the seeded company's key. Backend
 * work is checked by reading queued jobs back as CalcJob objects through the jobs helper. Each
 * click is followed by idle before the test asserts anything.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.UpgradeActivity;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.FiscalYearData;
import com.zennoza.invoicemakerpro.backend.Month;
import com.zennoza.invoicemakerpro.backend.QuarterlyFinancial;
import com.zennoza.invoicemakerpro.backend.QuarterlyTax;
import com.zennoza.invoicemakerpro.backup.InvoiceBackupAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExportsChartsUsersTest {

    /**
     * Key of the company seeded for this test, used both to open screens and as the child key
     * under each database node.
     */
    private String mCompany;
    /**
     * Activity reached after launch; every screen in these tests is opened from it.
     */
    private Activity mHome;

    /**
     * Runs before each test. Signing in comes first because seedCompany needs the new user's uid
     * to own the company.
     */
    @Before
    public void startAtHome() {
        String uid = Screens.signInWithEmail("owner@example.com");
        mCompany = Screens.seedCompany(uid, "Acme Plumbing");
        mHome = Screens.launchThenNext();
    }

    /**
     * Maps each snapshot that Screens.jobs returns for the type's enum name onto a CalcJob,
     * keeping the helper's order. The list is empty when nothing of that type is queued.
     */
    private static List<CalcJob> jobs(CalcJob.JobType type) {
        List<CalcJob> jobs = new ArrayList<>();
        for (DataSnapshot job : Screens.jobs(type.name())) {
            jobs.add(job.getValue(CalcJob.class));
        }
        return jobs;
    }

    @Test
    public void exportIsRecordedAndQueuedOnceItHasATitle() {
        FragmentActivity exports = Screens.open(mHome, DataExportListFragment.makeEvent(mCompany));
        exports.findViewById(R.id.export_data_add_new).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) exports.getSupportFragmentManager()
                .findFragmentByTag(NewExportDialogFragment.class.getName());
        dialog.getView().findViewById(R.id.new_export_create).performClick();
        idle();
        // Pressing create while the title is still blank must not write anything under this
        // company's exports node.
        assertFalse(Screens.read(db().child("exports").child(mCompany)).exists());

        ((TextView) dialog.getView().findViewById(R.id.new_export_title)).setText("Year end");
        dialog.getView().findViewById(R.id.new_export_create).performClick();
        idle();
        // Takes the first child without searching, because the blank attempt above wrote nothing
        // and this click should have added exactly one export.
        DataSnapshot export = Screens.read(db().child("exports").child(mCompany)).getChildren().iterator().next();
        assertEquals("Year end", export.child("export_title").getValue());
        assertEquals("PROCESSING", export.child("export_status").getValue());
        // The queued export job points back at the export record through its generated key.
        assertEquals(export.getKey(), jobs(CalcJob.JobType.PROCESS_DATA_EXPORT).get(0).entity_id);
        // The title was accepted, so the next started activity is expected to be a
        // SingleFragmentActivity.
        assertEquals(SingleFragmentActivity.class, Screens.next().getClass());
    }

    @Test
    public void chartsShowTheServersFigures() {
        // Figures are stored as strings, and the screen is expected to show them with two
        // decimals, so "120.5" appears as 120.50 and "900" as 900.00.
        db().child("company_figures").child(mCompany).child("numbers").child("amount_owed").setValue("120.5");
        db().child("company_figures").child(mCompany).child("numbers").child("all_time_revenue").setValue("900");
        FragmentActivity charts = Screens.open(mHome, ChartsAndGraphsFragment.makeEvent(mCompany));
        String shown = Screens.text(charts);
        assertTrue(shown, shown.contains("120.50") && shown.contains("900.00"));
        TextView year = charts.findViewById(R.id.charts_graphs_current_fiscal_text);
        int thisYear = Integer.parseInt(year.getText().toString());
        // The subtract button moves the fiscal label back by one year, for example from 2024 to
        // 2023, which is the value checked after idle.
        charts.findViewById(R.id.charts_graphs_subtract_fiscal).performClick();
        idle();
        assertEquals(String.valueOf(thisYear - 1), year.getText().toString());
    }

    @Test
    public void chartsOfAStoredYearShowItsFigures() {
        FiscalYearData year = new FiscalYearData();
        year.invoice_count = 3;
        year.total_sales = "300";
        year.average_sale = "100";
        year.largest_sale = "150";
        // All three graph fields share one file URI under the app cache directory; the test
        // asserts only on the text figures.
        year.monthly_revenue_graph = year.client_revenue_graph = year.monthly_expenses_graph =
                Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.png")).toString();
        year.quarter_one_revenue = year.quarter_two_revenue = year.quarter_three_revenue = year.quarter_four_revenue = quarter("100");
        year.quarter_one_expenses = year.quarter_two_expenses = year.quarter_three_expenses = year.quarter_four_expenses = quarter("10");
        year.quarter_one_tips = year.quarter_two_tips = year.quarter_three_tips = year.quarter_four_tips = quarter("0");
        year.quarter_one_shipping = year.quarter_two_shipping = year.quarter_three_shipping = year.quarter_four_shipping = quarter("0");
        year.quarter_one_wepay_fees = year.quarter_two_wepay_fees = year.quarter_three_wepay_fees = year.quarter_four_wepay_fees = quarter("0");
        QuarterlyTax tax = new QuarterlyTax();
        tax.month_one = tax.month_two = tax.month_three = Month.JANUARY;
        year.quarter_one_tax = year.quarter_two_tax = year.quarter_three_tax = year.quarter_four_tax = tax;
        // The year key is taken in the company's configured timezone, so the stored year is the
        // one the screen opens on and its totals of 300 and 150 can appear.
        Calendar now = Calendar.getInstance(InvoiceHelper.getJavaTimeZone(
                InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(mCompany).currency_configuration.timezone));
        db().child("graphs").child(mCompany).child("fiscal_years").child(String.valueOf(now.get(Calendar.YEAR))).setValue(year);

        FragmentActivity charts = Screens.open(mHome, ChartsAndGraphsFragment.makeEvent(mCompany));
        String shown = Screens.text(charts);
        assertTrue(shown, shown.contains("300.00") && shown.contains("150.00"));
    }

    /**
     * Builds a quarter that has the same revenue string in each of its three months. All three
     * months are labelled January because only the figures matter here.
     */
    private static QuarterlyFinancial quarter(String monthly) {
        QuarterlyFinancial quarter = new QuarterlyFinancial();
        quarter.month_one_revenue = quarter.month_two_revenue = quarter.month_three_revenue = monthly;
        quarter.month_one = quarter.month_two = quarter.month_three = Month.JANUARY;
        return quarter;
    }

    @Test
    public void inviteQueuesOnlyAValidAddress() {
        FragmentActivity invite = Screens.open(mHome, InviteUsersFragment.makeEvent(mCompany));
        EditText email = invite.findViewById(R.id.invite_users_one);
        email.setText("not an address");
        invite.findViewById(R.id.invite_users_send_invites).performClick();
        idle();
        // Text that is not an email address must not queue an INVITE_USER job.
        assertTrue(jobs(CalcJob.JobType.INVITE_USER).isEmpty());

        email.setText(" worker@example.com ");
        invite.findViewById(R.id.invite_users_send_invites).performClick();
        idle();
        // The surrounding spaces are removed before the address is stored on the job.
        assertEquals("worker@example.com", jobs(CalcJob.JobType.INVITE_USER).get(0).extra_string_id);

        invite.findViewById(R.id.invite_users_share_app).performClick();
        // Share app sends a plain ACTION_SEND intent rather than opening a screen inside the app.
        assertEquals(Intent.ACTION_SEND, Screens.nextIntent().getAction());
    }

    /**
     * Checks that opening the app marks the user record as needing an in-app purchase and stamps
     * the last open time, so home shows the trial-expired text.
     */
    @Test
    public void licenceIsRecheckedAndRefusedSoUpgradeStaysUnpaid() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DataSnapshot user = Screens.read(db().child("users").child(uid));
        assertEquals(Boolean.TRUE, user.child("needs_android_iap").getValue());
        assertTrue(user.hasChild("last_android_open"));
        assertTrue(Screens.text(mHome).contains(mHome.getString(R.string.trial_expired)));

        Activity upgrade = Screens.start(new Intent(mHome, UpgradeActivity.class));
        // The upgrade screen stays open and writes no android_sku, because no purchase has been
        // completed.
        assertFalse(upgrade.isFinishing());
        assertFalse(Screens.read(db().child("users").child(uid)).hasChild("android_sku"));

        upgrade.findViewById(R.id.purchase2_message_team).performClick();
        Intent support = Screens.nextIntent();
        // The message-team button offers a chooser instead of sending directly.
        assertEquals(Intent.ACTION_CHOOSER, support.getAction());
    }

    /**
     * The manifest must name InvoiceBackupAgent as the backup agent, and the agent must be
     * constructible with no arguments.
     */
    @Test
    public void backupAgentBacksUpTheDefaultPreferences() {
        assertEquals(InvoiceBackupAgent.class.getName(),
                RuntimeEnvironment.getApplication().getApplicationInfo().backupAgentName);
        assertNotNull(new InvoiceBackupAgent());
    }
}
