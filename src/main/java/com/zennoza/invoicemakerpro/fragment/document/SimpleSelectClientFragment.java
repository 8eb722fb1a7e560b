/*
 * Shows a company's clients in a filterable list inside a dialog and reports the user's pick, or a
 * request to create a new client, back to the target fragment through OnClientSelectedListener,
 * tagged with the request code. instantiate stores the company id and the target. onCreate turns
 * the id into a database reference under "clients". onViewCreated builds the adapter on that
 * reference, wires the clicks and the filter, and only then starts listening. onDestroyView undoes
 * the listening. The target fragment has to implement OnClientSelectedListener, because both click
 * handlers cast it without checking.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ActiveSortedClientAdapter;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.fragment.OnClientSelectedListener;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class SimpleSelectClientFragment extends DialogFragment
{
    DatabaseReference mClientsFirebase;
    ActiveSortedClientAdapter mAdapter;
    SearchDataSetObserver mDataSetObserver;

    @BindView(R.id.select_client_dialog_recycler)
    ListView mClientsRecycler;

    @BindView(R.id.select_client_dialog_filter)
    EditText mFilter;

    @BindView(R.id.select_client_dialog_empty_view)
    View mEmptyView;

    @BindView(R.id.select_client_create_new_button)
    Button mNewClientButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance from the "company_id" argument, so the fragment has to
        // come from instantiate. The adapter created in onViewCreated reads from this reference.
        mClientsFirebase = InvoiceMakerService.makeFirebase().child("clients").child(getCompanyId());
    }

    private String getCompanyId()
    {
        // Throws if the fragment has no arguments, as when it is built with the plain constructor
        // rather than instantiate.
        return getArguments().getString("company_id");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // This supplies only the dialog window and its title. DialogFragment puts the view
        // returned by onCreateView inside it.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.AlertDialog);
        dialog.setTitle(R.string.select_client_header);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_select_client_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        ButterKnife.bind(this, view);

        mNewClientButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((OnClientSelectedListener) getTargetFragment()).onNewClientRequested(getTargetRequestCode());
                dismiss();
            }
        });

        // The ListView swaps to this view whenever the adapter reports no rows.
        mClientsRecycler.setEmptyView(mEmptyView);
        // A new adapter is made for each view creation, and onDestroyView tears it down, so
        // adapters never outlive their list.
        mClientsRecycler.setAdapter(mAdapter = new ActiveSortedClientAdapter(mClientsFirebase, getActivity()));
        mClientsRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Client client = (Client) adapterView.getItemAtPosition(position);
                ((OnClientSelectedListener) getTargetFragment()).onClientSelected(client, getTargetRequestCode());
                dismiss();
            }
        });

        mFilter.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (mAdapter != null)
                {
                    mAdapter.filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        // The observer is registered before listen() so that the very first data change already
        // sets the filter's visibility.
        mAdapter.registerDataSetObserver(mDataSetObserver = new SearchDataSetObserver());
        mAdapter.listen();
    }

    @Override
    public void onDestroyView()
    {
        // Mirrors the end of onViewCreated. Without these calls the adapter would keep receiving
        // data and would call an observer whose views are gone.
        mAdapter.unregisterDataSetObserver(mDataSetObserver);
        mAdapter.cleanup();
        super.onDestroyView();
    }

    // Shows the filter field only while there are clients to filter
    private class SearchDataSetObserver extends DataSetObserver
    {
        @Override
        public void onChanged()
        {
            super.onChanged();
            // With zero clients there is nothing to narrow, so the filter is removed from the
            // layout rather than left empty.
            if (mAdapter.getClientCount() > 0)
            {
                mFilter.setVisibility(View.VISIBLE);
            }
            else
            {
                mFilter.setVisibility(View.GONE);
            }
        }
    }

    public static SimpleSelectClientFragment instantiate(String companyId, Fragment target, int requestCode)
    {
        SimpleSelectClientFragment fragment = new SimpleSelectClientFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        // Both click handlers read this target and request code back to know whom to notify.
        fragment.setTargetFragment(target, requestCode);
        fragment.setArguments(args);
        return fragment;
    }
}
