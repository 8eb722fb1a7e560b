/*
 * Lets a user with no company create one, or join one while an invite for the user's email is
 * still unaccepted. onViewCreated binds the views and hides the invite controls. onStart attaches
 * a live database query on that email's invites, and onStop removes it, so the listener exists
 * only between start and stop. Each query result shows or hides the label and join button
 * together. Both buttons share one click handler that posts the next screen's event on the app
 * bus.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

/**
 * Shown to a signed-in user without a company: create one, or join one through a pending invite.
 * The invite label and join button show only while the user's email has an unaccepted invite.
 */
public class NoActiveCompanyFragment extends Fragment {

    @BindView(R.id.no_activity_company_invite_label)
    View mCompanyInviteLabel;

    @BindView(R.id.no_active_company_join_company)
    View mJoinButton;

    private Query mInvitesQuery;
    private ValueEventListener mInvitesListener;

    /**
     * Builds the event that asks for this screen; it needs no arguments, since the fragment looks
     * up the user's email itself.
     */
    public static FragmentNeededEvent makeEvent() {
        return new FragmentNeededEvent(NoActiveCompanyFragment.class, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_active_company, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Starts hidden until a query result arrives, and stays hidden when there is no email to
        // query.
        showInvite(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        String email = InvoiceMakerService.getUserEmail();
        // With no email, no query or listener is made, so onStop finds nothing to remove.
        if (!TextUtils.isEmpty(email)) {
            // The email is lower-cased before it becomes a key, so any casing of one address
            // reaches the same invites node; only children whose accepted field equals false
            // match.
            mInvitesQuery = InvoiceMakerService.makeFirebase()
                    .child("invites")
                    .child(InvoiceHelper.sanitizeEmailForFirebaseKey(email.toLowerCase()))
                    .orderByChild("accepted")
                    .equalTo(false);
            mInvitesListener = mInvitesQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // exists() is true when at least one unaccepted invite matches; the listener
                    // stays attached, so later invite changes update the controls while the
                    // fragment is started.
                    showInvite(dataSnapshot.exists());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    @Override
    public void onStop() {
        // Removes the listener taken in onStart and clears the query, so the next onStart builds a
        // fresh one instead of stacking listeners.
        if (mInvitesQuery != null) {
            mInvitesQuery.removeEventListener(mInvitesListener);
            mInvitesQuery = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the title is set again whenever this screen comes back to the
        // front.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.get_started));
    }

    @OnClick({R.id.no_active_company_join_company, R.id.no_active_company_create_company})
    public void onButtonClicked(Button button) {
        // Only the join button goes to the invites list; the other bound view, the create button,
        // goes to company setup.
        if (button.getId() == R.id.no_active_company_join_company) {
            InvoiceMakerBus.BUS.post(MyInvitesFragment.makeEvent());
        } else {
            InvoiceMakerBus.BUS.post(SimpleCompanySetupFragment.makeEvent());
        }
    }

    private void showInvite(boolean show) {
        mCompanyInviteLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        mJoinButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
