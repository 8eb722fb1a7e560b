/*
 * Robolectric tests of account flows, driven through the real screens: the get-started wizard,
 * logging in, linking an anonymous account, the no-company screen, subdomains, switching and
 * adding companies, invites and logging out. Each test seeds auth and database state through
 * Screens. It then walks the screens by clicking views, calling idle after each step so posted
 * work and database listeners finish. Last it checks the database nodes, queued jobs and the
 * screen that opens next. Opened screens live on a stack of controllers: open stops the top one
 * before pushing a new one, next opens whatever the app last started, and closeScreens tears the
 * stack down after each test.
 */
package com.zennoza.invoicemakerpro.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.FreshIntroActivity;
import com.zennoza.invoicemakerpro.NewestMainActivity;
import com.zennoza.invoicemakerpro.NotSetupActivity;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.StartupActivity;
import com.zennoza.invoicemakerpro.data.HomeCard;
import com.zennoza.invoicemakerpro.fragment.SetupCompanyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zennoza.invoicemakerpro.Screens.db;
import static com.zennoza.invoicemakerpro.Screens.idle;
import static com.zennoza.invoicemakerpro.Screens.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Controllers of the screens opened by launch, next and open, newest on top; only the top one
     * is left resumed, because open pauses and stops the previous top before pushing.
     */
    private final Deque<ActivityController<? extends Activity>> mScreens = new ArrayDeque<>();

    @Test
    public void getStartedCreatesTheCompanyFromTheWizardAndOpensHome() throws Exception {
        // Storage read access is granted before launch; the wizard's third page is later driven
        // through its logo upload button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity intro = launch();
        assertEquals(FreshIntroActivity.class, intro.getClass());
        click(intro, R.id.fresh_intro_get_started);
        // Get started signs the user in anonymously, and that uid is the one every wizard write
        // below is checked against.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FragmentActivity setup = (FragmentActivity) next();

        // The name carries surrounding spaces; the assertions below expect the company stored with
        // the trimmed name.
        fillPageOne(setup, "  Acme Plumbing ");
        ((TextInputLayout) setup.findViewById(R.id.simple_setup_one_currency_spinner)).getEditText()
                .setText(setup.getString(R.string.eur_simple_currency));
        // idle lets the currency field's change handling run before the page is left.
        idle();
        click(setup, R.id.simple_setup_next_done);
        // Each dropdown is set through its inner text field and followed by idle so the choice is
        // applied; Lite and red are expected back as the template name and the hex colour checked
        // below.
        dropdown(setup, R.id.simple_setup_screen_three_template_spinner).setText(R.string.lite);
        idle();
        dropdown(setup, R.id.simple_setup_screen_three_color_spinner).setText(R.string.red);
        idle();
        pickLogo(setup);
        // The cropped logo is expected in the user's setup draft as a file: URI to a non-empty
        // local file, and the same URL must later appear on the company's template.
        String logoUrl = read(db().child("simple_setups").child(uid).child("step_three").child("logo_url")).getValue(String.class);
        assertTrue(logoUrl, logoUrl.startsWith("file:") && new File(Uri.parse(logoUrl).getPath()).length() > 0);
        click(setup, R.id.simple_setup_next_done);

        Activity home = next();
        assertEquals(NewestMainActivity.class, home.getClass());
        assertTrue(Screens.text(home).contains("Acme Plumbing"));
        // The new company is found through the user's active_company_id, then checked from both
        // sides: flagged true in the user's companies, and owned by and authorized for the user.
        String companyId = read(db().child("users").child(uid).child("active_company_id")).getValue(String.class);
        assertEquals(Boolean.TRUE, read(db().child("users").child(uid).child("companies").child(companyId)).getValue(Boolean.class));
        DataSnapshot company = read(db().child("companies").child(companyId));
        assertEquals("Acme Plumbing", company.child("company_information/company_name").getValue());
        assertEquals("acme@example.com", company.child("company_information/contact_email").getValue());
        assertEquals("1 Main Street", company.child("company_information/address_line_one").getValue());
        // The euro choice from page one is stored as its symbol.
        assertEquals("€", company.child("currency_configuration/currency_symbol").getValue());
        assertEquals("Lite", company.child("invoice_template/template_name").getValue());
        assertEquals("#F44336", company.child("invoice_template/template_html_color").getValue());
        assertEquals(logoUrl, company.child("invoice_template/logo_url").getValue());
        assertEquals(uid, company.child("owner_user_id").getValue());
        assertEquals(Boolean.TRUE, company.child("authorized_uids").child(uid).getValue());
        assertTrue(company.hasChild("creation_date"));
        // A new company is expected to have exactly one feed entry, of type COMPANY_CREATED.
        DataSnapshot feed = read(db().child("company_feeds").child(companyId));
        assertEquals(1, feed.getChildrenCount());
        assertEquals("COMPANY_CREATED", feed.getChildren().iterator().next().child("type").getValue());
    }

    @Test
    public void theWizardRefusesABlankCompanyNameAndCreatesNoneWhenLeftBeforeDone() {
        Activity intro = launch();
        click(intro, R.id.fresh_intro_get_started);
        FragmentActivity setup = (FragmentActivity) next();
        // A name of spaces only counts as blank, and the two clicks test that the wizard will not
        // get past its first page with it.
        fillPageOne(setup, "   ");
        click(setup, R.id.simple_setup_next_done);
        click(setup, R.id.simple_setup_next_done);

        assertEquals(setup.getString(R.string.please_enter_company_information), ShadowToast.getTextOfLatestToast());
        // The button still reads Next, which shows the wizard stayed on page one.
        assertEquals(setup.getString(R.string.next), ((TextView) setup.findViewById(R.id.simple_setup_next_done)).getText().toString());
        assertFalse(read(db().child("companies")).exists());
        // No screen was started, so the blank name opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        fillPageOne(setup, "Acme Plumbing");
        click(setup, R.id.simple_setup_next_done);
        // This final click is not followed by idle, so the screen is popped and destroyed before
        // the work it posted runs; no company must exist afterwards.
        setup.findViewById(R.id.simple_setup_next_done).performClick();
        // Popping takes the controller off the stack, so closeScreens does not stop or destroy it
        // a second time.
        mScreens.pop().pause().stop().destroy();
        idle();
        assertFalse(read(db().child("companies")).exists());
    }

    @Test
    public void logInOpensTheUsersActiveCompany() {
        String uid = Screens.signInWithEmail("owner@example.com");
        Screens.seedCompany(uid, "Acme Plumbing");
        // Signing out keeps the seeded user and company data, so logging back in with the same
        // email should reach them.
        FirebaseAuth.getInstance().signOut();
        Activity intro = launch();

        TextView haveAccount = intro.findViewById(R.id.fresh_intro_already_have_account_text);
        Spanned text = (Spanned) haveAccount.getText();
        // The log-in link is a ClickableSpan inside the text rather than its own view, so the
        // first span is clicked directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(haveAccount);
        signInThroughStandIn(intro, "owner@example.com");

        // Signing in restarts through the launcher, which then opens home.
        assertEquals(StartupActivity.class, next().getClass());
        Activity home = next();
        assertEquals(NewestMainActivity.class, home.getClass());
        // The uid equals the seeded one, so the email sign-in reached the existing account.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(Screens.text(home).contains("Acme Plumbing"));
    }

    @Test
    public void createLoginLinksTheAnonymousAccount() {
        // Anonymous sign-in completes asynchronously; idle finishes it before the uid is read.
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Screens.seedCompany(uid, "Acme Plumbing");
        Activity account = openMyAccount();
        // An anonymous user is offered a login and, having no email, no invites button.
        assertEquals(View.VISIBLE, account.findViewById(R.id.my_account_create_login).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.my_account_view_invites).getVisibility());

        click(account, R.id.my_account_create_login);
        signInThroughStandIn(account, "owner@example.com");

        // The same uid afterwards shows the anonymous account was linked rather than replaced, so
        // its company stays reachable.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("owner@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Acme Plumbing", read(db().child("companies").child(
                read(db().child("users").child(uid).child("active_company_id")).getValue(String.class))
                .child("company_information/company_name")).getValue());
    }

    @Test
    public void createLoginWithAnEmailInUseOnlyWarns() {
        // The email is first registered to another account, which is signed out so the test user
        // can be anonymous.
        Screens.signInWithEmail("taken@example.com");
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Screens.seedCompany(uid, "Acme Plumbing");
        Activity account = openMyAccount();

        click(account, R.id.my_account_create_login);
        signInThroughStandIn(account, "taken@example.com");

        // Linking to an email already in use only shows a toast; the user keeps the anonymous uid.
        assertEquals(account.getString(R.string.account_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    @Test
    public void noCompanyScreenCreatesACompany() {
        String uid = Screens.signInWithEmail("new@example.com");
        Activity notSetup = launch();
        assertEquals(NotSetupActivity.class, notSetup.getClass());
        // With no invite for the user's email, the join button is hidden.
        assertEquals(View.GONE, notSetup.findViewById(R.id.no_active_company_join_company).getVisibility());

        click(notSetup, R.id.no_active_company_create_company);
        fillPageOne(notSetup, "Beta Builders");
        click(notSetup, R.id.simple_setup_next_done);
        click(notSetup, R.id.simple_setup_next_done);

        Activity home = next();
        assertEquals(NewestMainActivity.class, home.getClass());
        assertTrue(Screens.text(home).contains("Beta Builders"));
        String companyId = read(db().child("users").child(uid).child("active_company_id")).getValue(String.class);
        assertEquals(uid, read(db().child("companies").child(companyId).child("owner_user_id")).getValue());
    }

    @Test
    public void noCompanyScreenJoinsTheCompanyTheUserIsInvitedTo() {
        // The invite is filed under the lower-case email while the user signs in with mixed case;
        // the test expects the join button to show anyway, so the lookup must ignore case.
        String otherCompany = seedOtherCompany("Gamma Garden", "new.user@example.com");
        String uid = Screens.signInWithEmail("New.User@example.com");
        Activity notSetup = launch();
        assertEquals(View.VISIBLE, notSetup.findViewById(R.id.no_active_company_join_company).getVisibility());

        click(notSetup, R.id.no_active_company_join_company);
        acceptOnlyInvite((FragmentActivity) notSetup);

        assertJoined(uid, otherCompany, "Gamma Garden");
    }

    @Test
    public void noCompanyMenuLogsOut() {
        Screens.signInWithEmail("new@example.com");
        Activity notSetup = launch();
        // The logout item lives in the options menu, so it is clicked through the activity's
        // shadow rather than a view.
        shadowOf(notSetup).clickMenuItem(R.id.no_company_logout);
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logging out restarts through the launcher, which then shows the intro.
        assertEquals(StartupActivity.class, next().getClass());
        assertEquals(FreshIntroActivity.class, next().getClass());
    }

    @Test
    public void homeOpenClaimsTheSuggestedSubdomain() {
        String uid = Screens.signInWithEmail("owner@example.com");
        // Opening home alone should claim a subdomain made from the name: Acme Plumbing & Sons is
        // expected as acmeplumbingsons, lower-cased with the spaces and the ampersand gone.
        String companyId = Screens.seedCompany(uid, "Acme Plumbing & Sons");
        launch();

        assertEquals(companyId, read(db().child("subdomains").child("acmeplumbingsons")).getValue());
        assertEquals("acmeplumbingsons", read(db().child("companies").child(companyId).child("subdomain")).getValue());
    }

    @Test
    public void subdomainSetByHandIsLowerCasedAndRefusesABlankNameOrALeadingHyphen() {
        String uid = Screens.signInWithEmail("owner@example.com");
        String companyId = Screens.seedCompany(uid, "Acme Plumbing");
        Activity home = launch();
        Activity settings = openCard(home, HomeCard.COMPANY_SETUP);
        RecyclerView options = settings.findViewById(R.id.setup_company_scrollview);
        // The option is located by the SetupOption ordinal, so the list order has to follow that
        // enum.
        clickItem(options, SetupCompanyFragment.CompanySetupOptionsAdapter.SetupOption.DOMAIN_NAME.ordinal(), R.id.company_setup_option_card);
        // The dialog fragment is found under its class name, which is its tag.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("com.zennoza.invoicemakerpro.fragment.SubdomainSetupFragment");
        View view = dialog.getView();
        EditText wanted = view.findViewById(R.id.subdomain_setup_wanted_domain);

        // Opening home already claimed a subdomain, so the whole node is recorded to show that the
        // blank attempt changes nothing.
        Object claimed = read(db().child("subdomains")).getValue();
        wanted.setText("");
        view.findViewById(R.id.subdomain_setup_finish_button).performClick();
        idle();
        assertEquals(settings.getString(R.string.domain_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(claimed, read(db().child("subdomains")).getValue());

        // A leading hyphen gets its own message and leaves no claim under that name.
        wanted.setText("-acme");
        view.findViewById(R.id.subdomain_setup_finish_button).performClick();
        idle();
        assertEquals(settings.getString(R.string.name_cant_start_hyphen), ShadowToast.getTextOfLatestToast());
        assertFalse(read(db().child("subdomains").child("-acme")).exists());

        // A mixed-case name is accepted and stored lower-cased, both in the subdomains index and
        // on the company, and shown with the host suffix.
        wanted.setText("Acme-Pipes");
        view.findViewById(R.id.subdomain_setup_finish_button).performClick();
        idle();
        assertEquals(settings.getString(R.string.domain_registered), ShadowToast.getTextOfLatestToast());
        assertEquals(companyId, read(db().child("subdomains").child("acme-pipes")).getValue());
        assertEquals("acme-pipes", read(db().child("companies").child(companyId).child("subdomain")).getValue());
        assertEquals("acme-pipes.probooks.com",
                ((TextView) view.findViewById(R.id.subdomain_setup_mydomain_text)).getText().toString());
    }

    @Test
    public void changeCompanyRestartsOnTheChosenCompany() {
        String uid = Screens.signInWithEmail("owner@example.com");
        String second = Screens.seedCompany(uid, "Second Shop");
        String first = Screens.seedCompany(uid, "First Shop");
        Activity account = openMyAccount();

        click(account, R.id.my_account_change_company);
        FragmentActivity companies = (FragmentActivity) next();
        ListView list = companies.findViewById(android.R.id.list);
        // Both seeded companies are listed, and nothing else.
        assertEquals(2, list.getAdapter().getCount());
        // The row is chosen by matching the adapter item to the second company's id, so the test
        // does not depend on the list order.
        int row = second.equals(list.getAdapter().getItem(0)) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        idle();
        // The confirm prompt is a dialog fragment tagged SWITCH, and its positive button confirms
        // the switch.
        pressYes(companies, "SWITCH");

        assertEquals(second, read(db().child("users").child(uid).child("active_company_id")).getValue());
        // Switching restarts through the launcher, and home then shows only the chosen company.
        assertEquals(StartupActivity.class, next().getClass());
        Activity home = next();
        assertEquals(NewestMainActivity.class, home.getClass());
        assertTrue(Screens.text(home).contains("Second Shop"));
        assertFalse(Screens.text(home).contains("First Shop"));
        assertNotNull(first);
    }

    @Test
    public void theSwitchPromptIsTitledWithTheChosenCompany() {
        String uid = Screens.signInWithEmail("owner@example.com");
        Screens.seedCompany(uid, "First Shop");
        Activity account = openMyAccount();

        click(account, R.id.my_account_change_company);
        FragmentActivity companies = (FragmentActivity) next();
        ListView list = companies.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        idle();

        Dialog prompt = ((DialogFragment) companies.getSupportFragmentManager().findFragmentByTag("SWITCH")).getDialog();
        // The prompt's title is read from its window attributes and must be the chosen company's
        // name.
        assertEquals("First Shop", prompt.getWindow().getAttributes().getTitle().toString());
    }

    @Test
    public void startCompanyAddsASecondCompany() {
        String uid = Screens.signInWithEmail("owner@example.com");
        String first = Screens.seedCompany(uid, "First Shop");
        Activity account = openMyAccount();

        click(account, R.id.my_account_start_company);
        Activity setup = next();
        fillPageOne(setup, "Second Shop");
        click(setup, R.id.simple_setup_next_done);
        click(setup, R.id.simple_setup_next_done);

        Activity home = next();
        assertTrue(Screens.text(home).contains("Second Shop"));
        String second = read(db().child("users").child(uid).child("active_company_id")).getValue(String.class);
        // A new company is created rather than the first being reused, and both stay flagged true
        // under the user.
        assertFalse(first.equals(second));
        DataSnapshot companies = read(db().child("users").child(uid).child("companies"));
        assertEquals(Boolean.TRUE, companies.child(first).getValue());
        assertEquals(Boolean.TRUE, companies.child(second).getValue());
    }

    @Test
    public void viewInvitesAcceptsAnInvite() {
        String otherCompany = seedOtherCompany("Gamma Garden", "owner@example.com");
        String uid = Screens.signInWithEmail("owner@example.com");
        Screens.seedCompany(uid, "First Shop");
        Activity account = openMyAccount();
        // An invite to the user's email makes the view-invites button visible on My Account.
        assertEquals(View.VISIBLE, account.findViewById(R.id.my_account_view_invites).getVisibility());

        click(account, R.id.my_account_view_invites);
        acceptOnlyInvite((FragmentActivity) next());

        assertJoined(uid, otherCompany, "Gamma Garden");
    }

    @Test
    public void logOutReturnsToTheIntroAndDropsThePushToken() {
        String uid = Screens.signInWithEmail("owner@example.com");
        Screens.seedCompany(uid, "Acme Plumbing");
        Activity account = openMyAccount();

        click(account, R.id.my_account_logout);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logging out queues a REMOVE_FCM_REGISTRATION job carrying the uid, checked after the
        // current user is already null.
        assertEquals(uid, job("REMOVE_FCM_REGISTRATION").child("user_id").getValue());
        assertEquals(StartupActivity.class, next().getClass());
        assertEquals(FreshIntroActivity.class, next().getClass());
    }

    /** Closes the screens a test left open, so that none answers the next test's writes. */
    @After
    public void closeScreens() {
        // Only the top screen is still resumed, because open stopped the others when they were
        // covered, so it alone is paused and stopped before every controller is destroyed.
        if (!mScreens.isEmpty()) {
            mScreens.peek().pause().stop();
        }
        while (!mScreens.isEmpty()) {
            mScreens.pop().destroy();
        }
    }

    /**
     * Clears earlier started intents so next cannot pick up one left by seeding, opens the app's
     * launch intent, and returns the screen the launcher starts rather than the launcher itself.
     */
    private Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        open(launcher);
        return next();
    }

    /** Opens the screen the app started last, stopping the one under it, as Android would. */
    private Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test when the previous step started no screen.
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /**
     * Builds a controller for the intent's component class and runs setup, so the screen is
     * created, started and resumed, after pausing and stopping the current top. An unknown class
     * name fails the test.
     */
    private Activity open(Intent intent) {
        if (!mScreens.isEmpty()) {
            mScreens.peek().pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            mScreens.push(controller);
            // idle lets the new screen's startup work and listeners finish before it is returned.
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * My Account is reached through home, so this expects the launcher to open home for the
     * current user.
     */
    private Activity openMyAccount() {
        return openCard(launch(), HomeCard.MY_ACCOUNT);
    }

    /**
     * Clicks the card at the HomeCard ordinal position and opens the screen that click starts.
     */
    private Activity openCard(Activity home, HomeCard card) {
        clickItem(home.findViewById(R.id.newest_main_cards_recycler), card.ordinal(), R.id.home_top_card_card);
        return next();
    }

    private static void clickItem(RecyclerView recycler, int position, int viewId) {
        recycler.scrollToPosition(position);
        // An exact 1080 by 1920 measure and layout pass makes the recycler bind its view holders;
        // without it findViewHolderForAdapterPosition would find none.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // The click goes to the given view inside the item, not to the item view itself.
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    /**
     * Each click is followed by idle so the handler's posted and database work completes before
     * the test reads anything.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Fills the first wizard page with the given name and a fixed email and first address line.
     */
    private static void fillPageOne(Activity setup, String name) {
        Screens.type(setup, R.id.simple_setup_one_company_name, name);
        Screens.type(setup, R.id.simple_setup_one_company_email, "acme@example.com");
        Screens.type(setup, R.id.simple_setup_one_address_line_one, "1 Main Street");
    }


    /**
     * Dropdowns are TextInputLayouts, so their text is set on the inner edit field.
     */
    private static TextView dropdown(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }

    /** The user picks a picture in the gallery; the crop screen returns it cropped. */
    private static void pickLogo(FragmentActivity setup) throws Exception {
        click(setup, R.id.simple_setup_screen_three_upload_button);
        // The upload button must start a GET_CONTENT request; peek leaves it queued for
        // pickAndCrop.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(setup).peekNextStartedActivityForResult().intent.getAction());
        Screens.pickAndCrop(setup, 1200, 800);
    }

    /** The sign-in stand-in is filled in and its result handed back to the screen that asked. */
    private static void signInThroughStandIn(Activity caller, String email) {
        // idle first, so the caller has already started its sign-in request.
        idle();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // The requested screen is built straight from the request intent, outside the mScreens
        // stack, so closeScreens never touches it.
        Activity signIn = Robolectric.buildActivity(classOf(request.intent), request.intent).setup().get();
        ((EditText) signIn.findViewById(android.R.id.text1)).setText(email);
        ((EditText) signIn.findViewById(android.R.id.text2)).setText("secret123");
        // button1 submits the typed email and the fixed password.
        signIn.findViewById(android.R.id.button1).performClick();
        idle();
        // The sign-in screen's result code and intent are handed back to the caller as the result
        // of its request.
        shadowOf(caller).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
    }

    /**
     * Same class lookup as open, for screens that are not pushed on the stack.
     */
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Another owner's company, with an open invite to the e-mail, as the server writes them. */
    private static String seedOtherCompany(String name, String invitedEmail) {
        // The owner signs in as a separate account to seed the company, then signs out so the
        // test's own user can sign in afterwards.
        String owner = Screens.signInWithEmail("boss@example.com");
        String companyId = Screens.seedCompany(owner, name);
        FirebaseAuth.getInstance().signOut();
        Map<String, Object> invite = new HashMap<>();
        invite.put("accepted", false);
        invite.put("companyId", companyId);
        invite.put("companyName", name);
        // Each dot in the email becomes a comma, since Realtime Database keys cannot hold dots;
        // invites are keyed by that email and then by company id.
        db().child("invites").child(invitedEmail.replace(".", ",")).child(companyId).setValue(invite);
        idle();
        return companyId;
    }

    /**
     * Expects exactly one invite listed, selects it, and confirms the accept dialog, found by its
     * class-name tag.
     */
    private void acceptOnlyInvite(FragmentActivity invitesScreen) {
        ListView list = invitesScreen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        idle();
        pressYes(invitesScreen, "com.zennoza.invoicemakerpro.fragment.AcceptInviteDialogFragment");
    }

    /**
     * The fragment under the tag must hold an AppCompat AlertDialog; its positive button is
     * clicked and the result left to idle.
     */
    private static void pressYes(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A join is checked three ways: in the user's active and listed companies, in the queued
     * ACCEPT_INVITE job naming the company and user, and in the home screen opened next, which
     * must show the company's name.
     */
    private void assertJoined(String uid, String companyId, String name) {
        assertEquals(companyId, read(db().child("users").child(uid).child("active_company_id")).getValue());
        assertEquals(Boolean.TRUE, read(db().child("users").child(uid).child("companies").child(companyId)).getValue());
        DataSnapshot job = job("ACCEPT_INVITE");
        assertEquals(companyId, job.child("extra_string_id").getValue());
        assertEquals(uid, job.child("user_id").getValue());
        Activity home = next();
        assertEquals(NewestMainActivity.class, home.getClass());
        assertTrue(Screens.text(home).contains(name));
    }

    /**
     * Returns the first queued job of the type and fails the test when none is queued.
     */
    private static DataSnapshot job(String type) {
        List<DataSnapshot> jobs = Screens.jobs(type);
        assertFalse("no " + type + " job queued", jobs.isEmpty());
        return jobs.get(0);
    }
}
