/*
 * Shows a recurring invoice's rendered PDF in a WebView, driven by the realtime database. onCreate
 * builds a reference to the invoice's pdf_url node from the company and entity ids that
 * instantiate stores in the arguments. onStart attaches a listener on that node, which loads a
 * viewer page into the WebView whenever the value changes, and a second listener on the database's
 * .info/connected flag, which switches the ViewFlipper between its connected and offline children.
 * onStop removes both listeners, so each onStart and onStop pair adds and then removes one of
 * each. The WebView is paused and resumed with the fragment and destroyed with its view.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RecurringInvoicePreviewFragment extends Fragment {

    /**
     * Points at recurring_invoices/<company>/<entity>/pdf_url; it is set in onCreate, which runs
     * before onStart uses it.
     */
    private DatabaseReference mFirebase;
    /**
     * Both listeners are kept so that onStop can detach the same instances that onStart attached.
     */
    private ValueEventListener mListener;
    private ValueEventListener mConnectedListener;

    @BindView(R.id.invoice_preview_webview)
    WebView mWebView;
    @BindView(R.id.invoice_preview_flipper)
    ViewFlipper mFlipper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Script is turned on for the viewer page loaded in onDataChange, and zooming is turned
        // off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mListener = mFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String invoiceContents = dataSnapshot.getValue(String.class);
                // An absent or empty pdf_url leaves whatever page is already loaded in place.
                if (!TextUtils.isEmpty(invoiceContents)) {
                    try {
                        // The stored value is URL-encoded as UTF-8 so that characters such as & or
                        // ? stay inside the url parameter; for example, a space becomes + in the
                        // query.
                        String fullUrl = String.format("%s/view?c_id=%s&ri_id=%s&url=%s", "https://pdf.example",
                                getCompanyId(), getEntityId(), URLEncoder.encode(invoiceContents, "UTF-8"));
                        // Skips the reload when the WebView already shows this exact URL, so a
                        // repeated callback with the same value does not restart the page.
                        if (!fullUrl.equals(mWebView.getUrl())) {
                            mWebView.loadUrl(fullUrl);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so encode is not
                        // expected to throw; if it does, the error is only logged.
                        Log.e(RecurringInvoicePreviewFragment.class.getCanonicalName(), "Error showing PDF", e);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // .info/connected is the database client's own connection flag under the root, and this
        // listener fires on each connect and disconnect.
        mConnectedListener = mFirebase.getRoot().child(".info/connected").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Anything other than Boolean.TRUE, including null, counts as offline;
                        // child 0 is shown when connected and child 1 otherwise.
                        boolean connected = (Boolean) Boolean.TRUE.equals(snapshot.getValue());
                        mFlipper.setDisplayedChild(connected ? 0 : 1);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The WebView belongs to this view, so it is destroyed before the view goes away;
        // onViewCreated binds a new one if the view is recreated.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        mFirebase.removeEventListener(mListener);
        // The .info/connected reference is rebuilt here, and it addresses the same location that
        // onStart listened on.
        mFirebase.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance from the arguments, so company_id and entity_id must
        // already be set, as instantiate does, before onCreate.
        mFirebase = InvoiceMakerService.makeFirebase().child("recurring_invoices").child(getCompanyId())
                .child(getEntityId()).child("pdf_url");
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView is resumed before the fragment, in the reverse of the order used in onPause.
        mWebView.onResume();
        super.onResume();
    }

    private String getEntityId() {
        return getArguments().getString("entity_id");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Stores both ids in the argument Bundle, which the framework keeps across recreation, so
     * onCreate can rebuild the database path.
     */
    public static RecurringInvoicePreviewFragment instantiate(String companyId, String id) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("entity_id", id);

        RecurringInvoicePreviewFragment fragment = new RecurringInvoicePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
