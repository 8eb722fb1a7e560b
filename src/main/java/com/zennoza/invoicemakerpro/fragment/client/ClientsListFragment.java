/*
 * Shows the full client list for one company and adds a search field to the options menu. A
 * submitted query is trimmed and opens FilteredClientsListFragment for the same company in a new
 * SingleFragmentActivity, while typing alone does nothing. On each resume, the action bar title is
 * set to the clients label through the app's event bus.
 */
package com.zennoza.invoicemakerpro.fragment.client;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.ClientsListAdapter;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;

public class ClientsListFragment extends BaseClientsListFragment {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call onCreateOptionsMenu is not invoked, so no search field would appear.
    setHasOptionsMenu(true);
  }

  @Override
  protected ClientsListAdapter makeClientListAdapter(DatabaseReference clientFirebase) {
    return new ClientsListAdapter(clientFirebase);
  }

  @Override
  protected String getNoResultsStringId() {
    return getString(R.string.no_clients_created);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.client_list_menu, menu);
    SearchView searchView = (SearchView) menu.findItem(R.id.clients_list_menu_search).getActionView();
    searchView.setSubmitButtonEnabled(true);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        // The keyboard is hidden before the new screen opens.
        KeyboardUtil.hideKeyboard(getActivity());
        // For example, submitting "  abc " opens the filtered list with the query "abc".
        SingleFragmentActivity.newInstance(getActivity(), FilteredClientsListFragment.makeEvent(getCompanyId(), s.trim()));
        // Returning true marks the submit as handled, so the SearchView does not also run its
        // default action.
        return true;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView's default behaviour, and nothing
        // filters while typing.
        return false;
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posted on every resume so the title is restored when returning from the filtered screen.
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.clients));
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  public static FragmentNeededEvent makeEvent(String companyId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    return new FragmentNeededEvent(ClientsListFragment.class, args);
  }
}
