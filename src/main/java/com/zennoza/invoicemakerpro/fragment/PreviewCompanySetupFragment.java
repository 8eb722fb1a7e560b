/*
 * Shows a rendered image preview of the user's company setup and keeps it current while the
 * fragment is started. onCreate points the database reference at the user's entry under
 * simple_setups, onStart attaches two listeners there, and onStop detaches them, so the reference
 * must exist before onStart runs. One listener turns each setup snapshot into a Company,
 * serializes it to JSON and loads the image rendered from it. The other flips between the preview
 * and a second child, depending on whether the database client is connected.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PreviewCompanySetupFragment extends Fragment {

    public static final String TAG = PreviewCompanySetupFragment.class.getCanonicalName();
    public static final String PDF_BASE_URL = "https://pdf.invoicetool.example";
    /**
     * Both listeners are kept so that onStop can remove the same instances that onStart added.
     */
    private ValueEventListener mConnectedListener;
    private ValueEventListener mListener;
    private DatabaseReference mDatabaseReference;

    @BindView(R.id.invoice_jpg_preview_webview)
    ImageView mImageView;

    @BindView(R.id.invoice_jpg_preview_flipper)
    ViewFlipper mFlipper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_jpg_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fires once with the current setup and again after each change, so every edit reloads the
        // preview image.
        mListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Company company = InvoiceMakerService.turnSimpleSetupIntoFullCompany(getResources(), dataSnapshot);
                company.email_settings = null; // leave email settings out of the preview request

                try {
                    // The JSON is URL-encoded as UTF-8 so it can travel as the c query parameter;
                    // if the load fails, Picasso shows the error drawable instead.
                    String previewURL = String.format("%s/render-jpg-sample?c=%s", PDF_BASE_URL, URLEncoder.encode(InvoiceApplication.GLOBAL_APP_CONTEXT.mGson.toJson(company), "UTF-8"));
                    if(!TextUtils.isEmpty(previewURL)) {
                        InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso()
                                .load(previewURL)
                                .error(R.drawable.ic_error_white_24dp)
                                .into(mImageView);
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Unable to serialize company JSON");
                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });

        // .info/connected is a special location whose boolean value tracks whether this client is
        // connected to the database.
        mConnectedListener = mDatabaseReference.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing or non-boolean value counts as disconnected: child 0 is shown only
                // when the value is exactly true, and child 1 otherwise.
                boolean connected = Boolean.TRUE.equals(dataSnapshot.getValue());
                mFlipper.setDisplayedChild(connected ? 0 : 1);
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });
    }

    @Override
    public void onStop() {
        mDatabaseReference.removeEventListener(mListener);
        mDatabaseReference.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseReference = InvoiceMakerService.makeFirebase().child("simple_setups").child(InvoiceMakerService.getUserId());
    }

    public static PreviewCompanySetupFragment instantiate() {
        return new PreviewCompanySetupFragment();
    }
}
