/*
 * Shows the screen for a signed-in user with no active company. On first creation it adds the
 * fragment described by NoActiveCompanyFragment.makeEvent() to the container. While started, it
 * listens on the shared InvoiceMakerBus for events: FragmentNeededEvent shows or swaps a fragment,
 * ActionBarTitleUpdateEvent sets the toolbar title, and AppResetRequiredEvent closes this screen
 * and opens StartupActivity. The logout menu item signs out through AuthUI and then takes the same
 * reset path. Bus delivery depends on registering in onStart and unregistering in onStop, so
 * events posted while this activity is stopped are not delivered here.
 */
package com.zennoza.invoicemakerpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.firebase.ui.auth.AuthUI;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.AppResetRequiredEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.NoActiveCompanyFragment;

public class NotSetupActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_not_setup);

        ButterKnife.bind(this);

        // Only build the first fragment on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate in the container.
        if(savedInstanceState == null){

            //Launch the fragment
            FragmentNeededEvent fragmentEvent = NoActiveCompanyFragment.makeEvent();

            // The event carries the fragment class and its argument bundle; the class name is also
            // used as the tag so the fragment can be found later.
            Fragment fragment = Fragment.instantiate(this, fragmentEvent.mFragmentClass.getName(), fragmentEvent.mArguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.not_setup_container, fragment, fragmentEvent.mFragmentClass.getName())
                    .commit();
        }

    }



    @Subscribe
    public void appResetRequired(AppResetRequiredEvent appResetRequiredEvent){
        //Close this screen and launch the StartupActivity
        finish();
        // finish() only marks this activity to close, so its context can still start the next
        // activity.
        startActivity(new Intent(this, StartupActivity.class));
    }


    /**
     * Dialog fragments are shown over the current content with the class name as tag; any other
     * fragment replaces the container's content and goes on the back stack, so Back returns to the
     * previous fragment.
     */
    @Subscribe
    public void onFragmentNeeded(FragmentNeededEvent event) {


        //Get the name of the Fragment
        String fragmentName = event.mFragmentClass.getName();

        //Instantiate it
        Fragment fragment = Fragment.instantiate(this, fragmentName, event.mArguments);

        //If its a Dialog, show it.  If not replace the current Fragment with the new one.
        if(fragment instanceof DialogFragment){
            ((DialogFragment)fragment).show(getSupportFragmentManager(), fragmentName);
        }else{
            //Replace the current Fragment with this new Fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.not_setup_container, fragment, fragmentName)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Subscribe
    public void onTitleUpdateNeeded(ActionBarTitleUpdateEvent event){
        //Update the title of the ActionBar
        getSupportActionBar().setTitle(event.getTitle());
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop ties the bus subscription to the started
        // lifetime, so the @Subscribe methods only run between the two.
        InvoiceMakerBus.BUS.register(this);

    }

    @Override
    protected void onStop() {

        InvoiceMakerBus.BUS.unregister(this);

        super.onStop();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK drops every existing activity in the
     * task, so this screen becomes the only one and Back cannot return to the caller.
     */
    public static void newInstance(FragmentActivity activity) {
        Intent intent = new Intent(activity, NotSetupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.no_company_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.no_company_logout){

            // The listener is scoped to this activity and is removed if the activity stops first.
            // It runs on completion whether sign-out succeeded or failed, then resets the app
            // exactly as a posted AppResetRequiredEvent would.
            AuthUI.getInstance().signOut(this)
                    .addOnCompleteListener(this, task -> appResetRequired(new AppResetRequiredEvent()));

            return true;
        } else{
            return super.onOptionsItemSelected(item);
        }
    }
}
