/*
 * Shows the picture of one invoice in a WebView. It watches invoices/<company id>/<entity
 * id>/jpg_url and loads each non-empty URL that arrives. It also watches the database's
 * .info/connected flag and switches a ViewFlipper between child 0 and child 1. The reference is
 * built in onCreate; both listeners are added in onStart and removed in onStop. The WebView is
 * paused, resumed and destroyed along with the fragment.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class InvoicePreviewFragment extends Fragment {

    public static final String PDF_BASE_URL = "https://p.d.f.documents.example";

    @BindView(R.id.invoice_preview_webview)
    WebView mWebView;

    @BindView(R.id.invoice_preview_flipper)
    ViewFlipper mFlipper;

    private DatabaseReference mDatabaseReference;

    /**
     * Kept so that onStop can remove the same listener objects that onStart added.
     */
    private ValueEventListener mListener;
    private ValueEventListener mConnectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // JavaScript is on and zoom is off for every page loaded into this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener fires once with the current value and then again on each change, so a new
        // URL replaces the page.
        mListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final String previewUrl = dataSnapshot.getValue(String.class);
                // A null or empty value leaves the page that is already shown.
                if (!TextUtils.isEmpty(previewUrl)) {
                    mWebView.loadUrl(previewUrl);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // .info/connected is the Firebase client's own connection state, not stored data, and it
        // is reached from the root.
        mConnectedListener = mDatabaseReference.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Any value that is not Boolean true, null included, counts as disconnected and
                // shows child 1.
                final boolean connected = Boolean.TRUE.equals(dataSnapshot.getValue());
                mFlipper.setDisplayedChild(connected ? 0 : 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        // The connection listener is removed by rebuilding the same .info/connected path from the
        // root.
        mDatabaseReference.removeEventListener(mListener);
        mDatabaseReference.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view; a recreated view brings a new one through
        // binding.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Forwards pause and resume so the WebView stops and restarts its work along with the
        // fragment.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments from instantiate; onStart and onStop rely on this reference being
        // set.
        mDatabaseReference = InvoiceMakerService
           .makeFirebase()
           .child("invoices")
           .child(getCompanyId())
           .child(getEntityId())
           .child("jpg_url");
    }

    private String getEntityId() {
        return getArguments().getString("entity_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    public static InvoicePreviewFragment instantiate(String companyId, String entityId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("entity_id", entityId);

        InvoicePreviewFragment fragment = new InvoicePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
