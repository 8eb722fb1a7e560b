/*
 * Shows the JPG preview of one invoice, whose image URL lives in the realtime database, together
 * with an online or offline indicator. onCreate builds the database reference from the company and
 * entity ids in the arguments that instantiate sets. onStart attaches two listeners: one on the
 * URL node that hands nonempty URLs to Picasso, and one on the database's connection-state node
 * that flips the ViewFlipper between its two children. onStop removes both. The lifecycle runs
 * onViewCreated before onStart, so the bound views exist when the listeners first fire.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class InvoiceJpgPreviewFragment extends Fragment {

    /**
     * Points at invoices/<companyId>/<entityId>/jpg_url; onStart and onStop depend on onCreate
     * having set it.
     */
    private DatabaseReference mDatabaseReference;
    /**
     * Holds the listener objects returned by addValueEventListener, because removal in onStop
     * needs the same instances that were added.
     */
    private ValueEventListener mListener;
    private ValueEventListener mConnectedListener;

    @BindView(R.id.invoice_jpg_preview_webview) ImageView mImageView;
    @BindView(R.id.invoice_jpg_preview_flipper) ViewFlipper mFlipper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_jpg_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The value is null when the node does not exist; null and empty both skip loading
                // and leave whatever image is already shown.
                String value = dataSnapshot.getValue(String.class);
                if (!TextUtils.isEmpty(value)) {
                    // If the load fails, Picasso shows the error drawable in place of the preview.
                    InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso().load(value).error(R.drawable.ic_error_white_24dp).into(mImageView);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // .info/connected is Firebase's built-in boolean node for this client's connection state;
        // it is reached through getRoot because it sits at the database root, not under the
        // invoice path.
        mConnectedListener = mDatabaseReference.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // First child while connected, second child otherwise
                boolean connected = Boolean.TRUE.equals(dataSnapshot.getValue());
                // A null or non-Boolean value counts as disconnected, because only Boolean.TRUE
                // sets connected.
                mFlipper.setDisplayedChild(connected ? 0 : 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        // Both listeners come off before super.onStop, so no callback touches the views once the
        // fragment has stopped.
        mDatabaseReference.removeEventListener(mListener);
        mDatabaseReference.removeEventListener(mConnectedListener);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDatabaseReference = InvoiceMakerService.makeFirebase().child("invoices").child(getCompanyId()).child(getEntityId()).child("jpg_url");
    }

    private String getEntityId() {
        return getArguments().getString("entity_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Use this rather than the bare constructor, because onCreate reads both ids from the
     * arguments to build the database path.
     */
    public static InvoiceJpgPreviewFragment instantiate(String companyId, String entityId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("entity_id", entityId);

        InvoiceJpgPreviewFragment fragment = new InvoiceJpgPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
