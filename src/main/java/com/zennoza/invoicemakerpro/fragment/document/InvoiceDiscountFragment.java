/*
 * A dialog for editing the discount amount and discount type of one invoice, kept in sync with the
 * record at invoices/companyId/invoiceId. makeEvent packs the two ids into arguments, and onCreate
 * builds the database reference from them. onStart and onStop add and remove a live listener for
 * the fragment's annotated fields. onViewCreated binds the views, reads the invoice once, fills
 * the type spinner with currency-specific labels and then binds the views to the record. The done
 * button clears focus and dismisses the dialog.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.CurrencyConfiguration;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;

import java.util.Map;

public class InvoiceDiscountFragment extends DialogFragment {

    /**
     * The bundle keys must match the ones read by getCompanyId and getDocumentId, or those getters
     * return null.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        bundle.putString("document_id", invoiceId);
        return new FragmentNeededEvent(InvoiceDiscountFragment.class, bundle);
    }

    /**
     * firebasePath gives the child under the invoice record that this field is mapped to.
     */
    @SuppressWarnings("unused")
    @FiremapEditText(firebasePath = "discount_amount")
    @InjectView(R.id.invoice_discount_amount) EditText mDiscountAmount;

    @SuppressWarnings("unused")
    @FiremapSpinner(firebasePath = "discount_type")
    @InjectView(R.id.invoice_discount_type_selector) Spinner mDiscountTypeSelector;

    /**
     * Maps a spinner id to a converter from the stored value to a spinner position. The value must
     * be a String naming a Discount.Type constant: "PERCENT" gives PERCENT's ordinal. Any other
     * string makes valueOf throw. The ordinal equals the position because the adapter is built
     * from Discount.Type.values() in declaration order.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS =
            ImmutableMap.of(
                R.id.invoice_discount_type_selector, new FirebaseSpinnerIndexValueCalculator() {
                    @Override
                    public int onIndexCalculationNeeded(Object value) {
                        return Discount.Type.valueOf((String) value).ordinal();
                    }
                }
            );

    private Firebase mFirebase;
    private ValueEventListener mValueListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String companyId = getCompanyId();
        final String invoiceId = getDocumentId();

        // The reference is built once per fragment instance. It needs the arguments set by
        // makeEvent, since getArguments is read here.
        mFirebase = InvoiceMakerService.makeFirebase().child("invoices")
                .child(companyId).child(invoiceId);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The returned listener is kept so that onStop removes this same instance.
        mValueListener = mFirebase.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        mFirebase.removeEventListener(mValueListener);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog supplies the parent for the returned view.
        return inflater.inflate(R.layout.fragment_invoice_discount, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.discount_label);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        final String companyId = getCompanyId();
        // The company must already be in the application's cache here; the currency symbol labels
        // the DOLLAR entry.
        final CurrencyConfiguration currencyConfiguration =
                InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId)
                        .currency_configuration;

        // A single read, after which the adapter is set before Firemapper.bind, so the spinner has
        // entries when mapped values arrive.
        mFirebase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Invoice invoice = dataSnapshot.getValue(Invoice.class);

                EnumLocalizedSpinner<Discount.Type> discountTypeAdapter = new EnumLocalizedSpinner<>(
                        getActivity(), Discount.Type.values(), ImmutableMap.of(
                        Discount.Type.DOLLAR,  currencyConfiguration.currency_symbol,
                        Discount.Type.PERCENT, "%"));

                mDiscountTypeSelector.setAdapter(discountTypeAdapter);

                Firemapper.bind(InvoiceDiscountFragment.this, mFirebase);
            }

            // Errors are ignored, so on failure the spinner gets no adapter and the views are not
            // bound.
            @Override
            public void onCancelled(FirebaseError firebaseError) { }
        });
    }

    @OnClick(R.id.invoice_discount_done)
    public void onDoneClicked(View v) {
        // Focus is cleared while the dialog window still exists, and only then is the dialog
        // dismissed.
        View currentFocus = getDialog().getWindow().getCurrentFocus();
        if (currentFocus != null){
            currentFocus.clearFocus();
        }

        dismiss();
    }
}
