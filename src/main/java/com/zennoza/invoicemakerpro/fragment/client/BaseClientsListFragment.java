/*
 * A shared base for screens that list a company's clients from the Firebase path
 * clients/companyId. onCreate builds that reference and asks the subclass for an adapter over it.
 * onViewCreated binds the views and attaches the adapter to an EmptyRecyclerView with a
 * subclass-supplied empty message, and onDestroy cleans the adapter up. Subclasses decide only the
 * adapter and the empty text, and the floating button opens a dialog for adding a client.
 */
package com.zennoza.invoicemakerpro.fragment.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ClientsListAdapter;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.NewClientDialogFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

public abstract class BaseClientsListFragment extends Fragment {

  @BindView(R.id.client_list_recycler) EmptyRecyclerView mRecyclerView;
  @BindView(R.id.client_list_empty) TextView mEmpty;
  @BindView(R.id.clients_list_add_new) FloatingActionButton mFab;

  ClientsListAdapter mClientsAdapter;

  DatabaseReference mClientsFirebase;

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mClientsFirebase = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId());
    // The adapter is built in onCreate, not with the views, so it belongs to the fragment's
    // lifetime and is cleaned up once in onDestroy.
    mClientsAdapter = makeClientListAdapter(mClientsFirebase);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_clients_list, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    mEmpty.setText(getNoResultsStringId());
    mRecyclerView.setEmptyView(mEmpty);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(mClientsAdapter);
    // The layout manager is chosen by device size: three grid columns on a 10-inch tablet, two on
    // other tablets, and a single list on phones.
    if (InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
      boolean is10Inch = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
      mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), is10Inch ? 3 : 2));
    } else {
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    // Posting defers the requestLayout until the main message queue reaches it, after this
    // callback has returned.
    mFab.post(new Runnable() {
      @Override
      public void run() {
        mFab.requestLayout();
      }
    });
  }

  @OnClick(R.id.clients_list_add_new)
  public void onAddNewClientButtonClicked(View view) {
    // The dialog receives only the company id, the same one used for the Firebase path.
    NewClientDialogFragment.instantiate(getCompanyId()).show(getFragmentManager(),
        NewClientDialogFragment.class.getName());
  }

  @CallSuper
  @Override
  public void onDestroy() {
    // Overrides must call super (CallSuper) so that this adapter cleanup still runs.
    mClientsAdapter.cleanup();
    super.onDestroy();
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  /**
   * Returns the message text shown for an empty list, and subclasses resolve it with getString.
   */
  protected abstract String getNoResultsStringId();

  /**
   * Called from onCreate, before any view exists, with the reference to clients/companyId.
   */
  protected abstract ClientsListAdapter makeClientListAdapter(DatabaseReference clientFirebase);

  /**
   * The event opens the full client list and carries only company_id.
   */
  public static FragmentNeededEvent makeEvent(String companyId) {
    // The event targets ClientsListFragment, the same as ClientsListFragment.makeEvent.
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    return new FragmentNeededEvent(ClientsListFragment.class, args);
  }
}
