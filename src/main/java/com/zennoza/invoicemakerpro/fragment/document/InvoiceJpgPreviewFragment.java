/*
 * Shows a live list of preview images for one invoice and switches between two panels as the
 * database connection state changes. onCreate builds the reference
 * invoices/{company_id}/{entity_id}/png_urls from the fragment arguments and hands a key-ordered
 * query of it to PreviewImagesAdapter. onViewCreated then attaches that adapter to the recycler,
 * so onCreate must run first. onStart registers a listener on Firebase's .info/connected path,
 * onStop removes that same listener, and onDestroy tears down the adapter. makeEvent packages the
 * two ids into the arguments this code reads.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.PreviewImagesAdapter;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class InvoiceJpgPreviewFragment extends Fragment {

    @InjectView(R.id.invoice_jpg_preview_recycler) RecyclerView mRecycler;
    @InjectView(R.id.invoice_jpg_preview_flipper) ViewFlipper mFlipper;

    private PreviewImagesAdapter mAdapter;
    private DatabaseReference mDatabaseReference;
    /**
     * Kept between onStart and onStop so the exact listener that was added can be removed; each
     * onStart replaces it.
     */
    private ValueEventListener mConnectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_jpg_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        mConnectedListener = mDatabaseReference.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Boolean.TRUE.equals treats a null or non-boolean snapshot value as disconnected
                // instead of unboxing it.
                boolean connected = Boolean.TRUE.equals(dataSnapshot.getValue());
                // Child 0 is shown while connected and child 1 otherwise.
                mFlipper.setDisplayedChild(connected ? 0 : 1);
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // getRoot().child(".info/connected") resolves to the same location used in onStart, which
        // the removal needs in order to match the registration.
        mDatabaseReference.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getEntityId()).child("png_urls");
        mAdapter = new PreviewImagesAdapter(mDatabaseReference.orderByKey());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.cleanup();
    }

    /**
     * Assumes the arguments bundle carries entity_id, as makeEvent supplies.
     */
    private String getEntityId() {
        return getArguments().getString("entity_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    public static FragmentNeededEvent makeEvent(String companyId, String entityId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("entity_id", entityId);
        return new FragmentNeededEvent(InvoiceJpgPreviewFragment.class, args);
    }
}
