/*
 * Fills a spinner with the clients from a Firebase query, ordered by Client.NAME_COMPARATOR, each
 * shown by its name.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.Query;
import com.zennoza.invoicemakerpro.backend.Client;

public class ClientSpinnerAdapter extends CustomSortFirebaseSpinnerAdapter<Client> {

    public ClientSpinnerAdapter(Query ref, Activity activity) {
        super(ref, Client.class, activity, Client.NAME_COMPARATOR);
    }

    @Override
    protected void populateView(View view, Client model) {
        // The cast requires every row view supplied by the base class to be a TextView.
        TextView txt = (TextView) view;
        txt.setText(model.name);
    }
}
