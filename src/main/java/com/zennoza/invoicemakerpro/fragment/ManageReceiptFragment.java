/*
 * Shows one receipt of a company with its rendered image, editable fields, date picker, verify
 * action and delete menu, backed by the node receipts/<companyId>/<receiptId>. onCreate builds
 * that reference and a second one for its receipt_image_url child. onStart attaches a Firemapper
 * listener to the first and a plain listener to the second, and onStop removes both.
 * onReceiptDataChanged turns each receipt snapshot into a Receipt, keeps it for the delete menu,
 * picks the flipper page from the state and locks the edit views once the receipt is verified. The
 * image listener loads a rendered PNG through Picasso while an image URL exists.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Receipt;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapLiveEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapRootMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityString;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ManageReceiptFragment extends Fragment {

    /**
     * Shown in the image view and used as Picasso's placeholder; started in onViewCreated and
     * stopped in onDestroyView.
     */
    private CircularProgressDrawable mCircularProgressDrawable;

    /**
     * Date, taxes, notes, subtotal, total and merchant views, which onReceiptDataChanged disables
     * while the receipt is VERIFIED.
     */
    @BindViews({
            R.id.manage_receipt_date_button,
            R.id.manage_receipt_taxes, R.id.manage_receipt_notes,
            R.id.manage_receipt_subtotal, R.id.manage_receipt_total,
            R.id.manage_receipt_merchant_name
    }) List<View> mUnmodifiableAfterVerification;

    /**
     * Child 0 is used for UPLOADED receipts, and child 1 for UNVERIFIED and VERIFIED ones.
     */
    @BindView(R.id.manage_receipt_flipper) ViewFlipper mRootFlipper;

    @BindView(R.id.manage_receipt_merchant_name)
    @FiremapLiveEditText(firebasePath = "merchant_name")
    EditText mMerchantName;

    @BindView(R.id.manage_receipt_date_button) Button mDateButton;
    @BindView(R.id.manage_receipt_taxes)
    @FiremapLiveEditText(firebasePath = "tax_amount")
    EditText mTaxes;
    @BindView(R.id.manage_receipt_total)
    @FiremapLiveEditText(firebasePath = "total")
    EditText mTotal;
    @BindView(R.id.manage_receipt_subtotal)
    @FiremapLiveEditText(firebasePath = "subtotal")
    EditText mSubtotal;
    @BindView(R.id.manage_receipt_notes)
    @FiremapLiveEditText(firebasePath = "notes")
    EditText mNotes;
    @BindView(R.id.manage_receipt_confirm_button)
    @FiremapVisibilityString(firebasePath = "state", visibleIfValueIs = "UNVERIFIED")
    Button mConfirmButton;
    @BindView(R.id.manage_receipt_confirmed_button)
    @FiremapVisibilityString(firebasePath = "state", visibleIfValueIs = "VERIFIED")
    Button mConfirmedButton;

    @BindView(R.id.manage_receipt_image)
    ImageView mReceiptImage;

    DatabaseReference mReceiptFirebaseRef;
    /**
     * Points at the receipt_image_url child; its listener only checks whether a value exists, and
     * the image itself comes from the render URL.
     */
    DatabaseReference mReceiptUrlFirebaseRef;
    ValueEventListener mReceiptListener;
    ValueEventListener mReceiptUrlListener;

    /**
     * Last non-deleted receipt; it stays null until the first snapshot, so until then the delete
     * item does nothing.
     */
    private Receipt mReceipt;

    /**
     * Stores both ids under the keys that getCompanyId and getReceiptId read back.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String receiptId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("receipt_id", receiptId);
        return new FragmentNeededEvent(ManageReceiptFragment.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_receipt, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the delete item never appears.
        setHasOptionsMenu(true);
        DatabaseReference databaseReference = InvoiceMakerService.makeFirebase();
        mReceiptFirebaseRef = databaseReference.child("receipts")
                                   .child(getCompanyId())
                                   .child(getReceiptId());
        mReceiptUrlFirebaseRef = databaseReference.child("receipts")
                                      .child(getCompanyId())
                                      .child(getReceiptId())
                                      .child("receipt_image_url");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.delete_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_delete:
                // The dialog gets the total, merchant and state from the last snapshot; before any
                // snapshot, the tap is consumed without a dialog.
                if (mReceipt != null) {
                    DeleteReceiptConfirmationDialog.instantiate(
                            getCompanyId(),
                            getReceiptId(),
                            mReceipt.total,
                            mReceipt.merchant_name,
                            mReceipt.state
                    ).show(getFragmentManager(), DeleteReceiptConfirmationDialog.class.getName());
                }
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The drawable is created and started before binding so it is ready to place in the image
        // view once the views are bound.
        mCircularProgressDrawable = new CircularProgressDrawable(view.getContext());
        mCircularProgressDrawable.setStrokeWidth(5f);
        mCircularProgressDrawable.setCenterRadius(30f);
        mCircularProgressDrawable.setColorSchemeColors(
                view.getContext().getResources().getColor(R.color.material_light_blue_900)
        );
        mCircularProgressDrawable.start();
        ButterKnife.bind(this, view);
        // Hands the annotated views and root method to Firemapper with the receipt reference from
        // onCreate.
        Firemapper.bind(this, mReceiptFirebaseRef);
        mReceiptImage.setImageDrawable(mCircularProgressDrawable);
    }

    @Override
    public void onDestroyView() {
        // Stops the drawable's animation along with the view.
        mCircularProgressDrawable.stop();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mReceiptListener = mReceiptFirebaseRef.addValueEventListener(
                new FiremapperValueEventListener(ManageReceiptFragment.this)
        );
        mReceiptUrlListener = mReceiptUrlFirebaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // While the URL child is absent, nothing changes, so the image keeps its progress
                // drawable and any earlier click action.
                if (dataSnapshot.exists()) {
                    mReceiptImage.setVisibility(View.VISIBLE);
                    // The image is addressed by company and receipt id through the render service,
                    // not by the stored URL's value.
                    final String pngUrl = "https://render.invoices.example/render-expense?" +
                            String.format(
                                    "c=%s&r=%s",
                                    getCompanyId(),
                                    getReceiptId()
                            );
                    // Once the view has a height, a width of 0 keeps the aspect ratio while the
                    // height is matched to the view.
                    RequestCreator request = InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso()
                            .load(pngUrl)
                            .placeholder(mCircularProgressDrawable);
                    // A height of 0 means the view is not laid out yet, and the image is then
                    // loaded without resizing.
                    if (mReceiptImage.getHeight() > 0) {
                        request.resize(0, mReceiptImage.getHeight());
                    }
                    // A failed load is only logged.
                    request.into(mReceiptImage, new Callback() {
                        @Override
                        public void onSuccess() { }

                        @Override
                        public void onError() {
                            Log.e(ManageReceiptFragment.class.getName(), "Error rendering expense image");
                        }
                    });
                    // Tapping the image opens the same render URL full screen.
                    mReceiptImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FullScreenImageDialogFragment
                                    .instantiate(pngUrl)
                                    .show(
                                            ManageReceiptFragment.this.getFragmentManager(),
                                            FullScreenImageDialogFragment.class.getName()
                                    );
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(ManageReceiptFragment.class.getName(), "Error listening to receipt URL", databaseError.toException());
            }
        });
    }

    @Override
    public void onStop() {
        // Both listeners come off here to match onStart, so no snapshot reaches the views while
        // stopped.
        mReceiptFirebaseRef.removeEventListener(mReceiptListener);
        mReceiptUrlFirebaseRef.removeEventListener(mReceiptUrlListener);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the action bar title again each time the fragment resumes.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.single_receipt_title));
    }

    @FiremapRootMethod
    public void onReceiptDataChanged(DataSnapshot dataSnapshot) {
        // Compared against Boolean.TRUE so that a missing deleted flag counts as not deleted.
        final Receipt value = dataSnapshot.getValue(Receipt.class);
        // If deleted, then immediately finish
        if (Boolean.TRUE.equals(value.deleted)) {
            // A deleted receipt closes the hosting activity and skips every view update below.
            getActivity().finish();
            return;
        }
        mReceipt = value;
        // The listener captures this snapshot's values, so it is replaced on every change to check
        // the latest merchant and total.
        mConfirmButton.setOnClickListener((View v) -> {
            // The merchant has to contain non-blank text; e.g. a name of three spaces fails the
            // trimmed check and shows the merchant error.
            if (TextUtils.isEmpty(value.merchant_name) || TextUtils.isEmpty(value.merchant_name.trim())) {
                Toast.makeText(v.getContext(), R.string.no_merchant_entered_error, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(value.total) || TextUtils.isEmpty(value.total.trim()) || !CurrencyHelper.isNumericallyValid(value.total)) {
                Toast.makeText(v.getContext(), R.string.no_total_entered_error, Toast.LENGTH_SHORT)
                        .show();
            } else {
                VerifyReceiptConfirmationDialog.instantiate(getCompanyId(), getReceiptId(),
                        value.total,
                        value.merchant_name
                ).show(getFragmentManager(), VerifyReceiptConfirmationDialog.class.getName());
            }
        });

        // The page is switched only when it differs from the one already shown.
        switch (value.state) {
            case UPLOADED:
                if (mRootFlipper.getDisplayedChild() != 0) {
                    mRootFlipper.setDisplayedChild(0);
                }
                break;
            case UNVERIFIED:
            case VERIFIED:
                if (mRootFlipper.getDisplayedChild() != 1) {
                    mRootFlipper.setDisplayedChild(1);
                }
        }

        // The date is shown and picked in the timezone of the cached company, and the picker is
        // given receipt_epoch as its target.
        final Company company = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId());
        mDateButton.setOnClickListener((View v) -> {
            final TimeZone javaTimeZone = InvoiceHelper.getJavaTimeZone(
                    company.currency_configuration.timezone);
            final Calendar now = Calendar.getInstance(javaTimeZone);
            now.setTimeInMillis(value.receipt_epoch);
            DatePickerDialogFragment.instantiate(
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DATE),
                    javaTimeZone,
                    false,
                    mReceiptFirebaseRef.child("receipt_epoch")
            ).show(getFragmentManager(), DatePickerDialogFragment.class.getName());
        });
        mDateButton.setText(InvoiceHelper.formatDate(
                company.currency_configuration.timezone,
                company.invoice_settings.date_format_setting,
                value.receipt_epoch,
                Calendar.MONTH
        ));
        // Each view in the locked list is disabled while VERIFIED and enabled again for any other
        // state.
        boolean enabled = value.state != Receipt.State.VERIFIED;
        for (View v : mUnmodifiableAfterVerification) {
            v.setEnabled(enabled);
        }
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getReceiptId() {
        return getArguments().getString("receipt_id");
    }
}
