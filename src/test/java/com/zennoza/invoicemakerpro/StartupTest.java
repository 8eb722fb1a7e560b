/*
 * Robolectric tests of where the app's launcher sends a user, judged by the screen it opens next.
 * A signed-out user should land on the intro. A signed-in user with a seeded company should reach
 * the home screen showing its name. A signed-in user without a company should reach the setup
 * screen.
 */
package com.zennoza.invoicemakerpro;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.zennoza.invoicemakerpro.Screens.launchThenNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {

    /** The start: a signed-out user is sent from the launcher to the intro. */
    @Test
    public void signedOutStartShowsTheIntro() throws Exception {
        // launchThenNext hands back the screen the launcher starts, which the class assertion
        // checks.
        Activity intro = launchThenNext();
        assertEquals(FreshIntroActivity.class, intro.getClass());
        String shown = Screens.text(intro);
        System.out.println("First screen: " + intro.getClass().getSimpleName() + "\n" + shown);
        Screens.screenshot(intro, new File("target/start-screen.png"));
        // The shown text is the failure message, so a missing log-in label prints what the screen
        // did show.
        assertTrue(shown, shown.contains(intro.getString(R.string.log_in)));
    }

    @Test
    public void userWithActiveCompanyReachesTheHomeScreen() {
        // The returned uid is the account the company is seeded under, so the launch finds it as
        // the active company.
        String uid = Screens.signInWithEmail("owner@example.com");
        Screens.seedCompany(uid, "Acme Plumbing");

        Activity home = launchThenNext();
        assertEquals(NewestMainActivity.class, home.getClass());
        assertTrue(Screens.text(home).contains("Acme Plumbing"));
    }

    @Test
    public void signedInUserWithoutCompanyIsSentToSetup() {
        Screens.signInWithEmail("new@example.com");
        assertEquals(NotSetupActivity.class, launchThenNext().getClass());
    }
}
