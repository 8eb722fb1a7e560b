/*
 * Shows a client list narrowed by a search query. makeEvent stores the company id and the query in
 * the arguments, the adapter is built with that query, and the action bar title shows the query
 * itself each time the fragment resumes.
 */
package com.zennoza.invoicemakerpro.fragment.client;

import android.os.Bundle;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ClientsListAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

public class FilteredClientsListFragment extends BaseClientsListFragment {

  public static FragmentNeededEvent makeEvent(String companyId, String filter) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("query", filter);
    return new FragmentNeededEvent(FilteredClientsListFragment.class, args);
  }

  @Override
  protected ClientsListAdapter makeClientListAdapter(DatabaseReference clientFirebase) {
    // Runs from the base onCreate, so the arguments must already hold the query, and a missing
    // query reaches the adapter as null.
    return new ClientsListAdapter(clientFirebase, getQuery());
  }

  @Override
  protected String getNoResultsStringId() {
    // The wording differs from the full list because an empty result here means that no client
    // matched.
    return getString(R.string.no_clients_found);
  }

  private String getQuery() {
    return getArguments().getString("query");
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  @Override
  public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(getQuery()));
  }
}
