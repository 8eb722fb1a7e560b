/*
 * Shows each UserInvite delivered by the given query as a UserInviteRow that displays only the
 * invite's company name.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.View;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.backend.UserInvite;
import com.zennoza.invoicemakerpro.view.UserInviteRow;

public class InvitesListAdapter extends FirebaseListAdapter<UserInvite> {

    /**
     * The query is used as given; no ordering or filter is added here, unlike the notes and
     * products adapters.
     */
    public InvitesListAdapter(Query companiesFirebase, Activity activity) {
        super(companiesFirebase, UserInvite.class, activity);
    }

    protected View makeRowView() {
        return new UserInviteRow(mContext);
    }

    protected void populateView(View v, final UserInvite model) {
        UserInviteRow view = (UserInviteRow) v;
        view.updateCompanyName(model.companyName);
    }

}
