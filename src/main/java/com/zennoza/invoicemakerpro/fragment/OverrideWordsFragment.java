/*
 * Edits a company's custom wording for invoice documents, which is stored under
 * companies/<companyId>/invoice_settings. Each view field is bound by ButterKnife and carries an
 * annotation naming a key under that node. Firemapper.bind connects the annotated views to the
 * settings reference. A FiremapperValueEventListener, added in onStart and removed in onStop,
 * feeds database updates to the fragment while it is started. The fragment is opened through
 * makeEvent, which supplies the company id that onCreate needs to build the reference.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapVisibilityBoolean;

public class OverrideWordsFragment extends Fragment {
    /**
     * Built in onCreate and shared by Firemapper.bind and the value listener registered in
     * onStart.
     */
    private DatabaseReference mSettingsFirebaseRef;
    /**
     * Holds the instance returned by addValueEventListener so that onStop removes exactly that
     * listener.
     */
    private ValueEventListener mSettingsListener;

    /**
     * Mapped to the same override_default_words key as mWordsContainer below, here through
     * FiremapCheckBox and there through FiremapVisibilityBoolean.
     */
    @BindView(R.id.invoice_settings_override_default_words_switch)
    @FiremapCheckBox(firebasePath = "override_default_words")
    SwitchCompat mOverrideDefaultWordsSwitch;

    @BindView(R.id.invoice_settings_default_words_container)
    @FiremapVisibilityBoolean(firebasePath = "override_default_words")
    LinearLayout mWordsContainer;

    @BindView(R.id.invoice_settings_invoice_to_word)
    @FiremapEditText(firebasePath = "invoice_to_word")
    EditText mWordForInvoiceTo;

    @BindView(R.id.invoice_settings_ship_to_word)
    @FiremapEditText(firebasePath = "ship_to_word")
    EditText mWordForShipTo;

    @BindView(R.id.invoice_settings_additional_notes_word)
    @FiremapEditText(firebasePath = "additional_notes_word")
    EditText mWordForAdditionalNotes;

    @BindView(R.id.invoice_settings_estimate_to_word)
    @FiremapEditText(firebasePath = "estimate_to_word")
    EditText mWordForEstimateTo;

    @BindView(R.id.invoice_settings_shipping_method_word)
    @FiremapEditText(firebasePath = "shipping_method_word")
    EditText mWordForShippingMethod;

    @BindView(R.id.invoice_settings_invoice_word)
    @FiremapEditText(firebasePath = "invoice_word")
    EditText mWordForInvoice;

    @BindView(R.id.invoice_settings_estimate_word)
    @FiremapEditText(firebasePath = "estimate_word")
    EditText mWordForEstimate;

    @BindView(R.id.invoice_settings_purchase_order_word)
    @FiremapEditText(firebasePath = "purchase_order_word")
    EditText mWordForPurchaseOrder;

    @BindView(R.id.invoice_settings_credit_memo_word)
    @FiremapEditText(firebasePath = "credit_memo_word")
    EditText mWordForCreditMemo;

    @BindView(R.id.invoice_settings_invoice_number_word)
    @FiremapEditText(firebasePath = "invoice_number_word")
    EditText mWordForInvoiceNumber;

    @BindView(R.id.invoice_settings_estimate_number_word)
    @FiremapEditText(firebasePath = "estimate_number_word")
    EditText mWordForEstimateNumber;

    @BindView(R.id.invoice_settings_purchase_order_number_word)
    @FiremapEditText(firebasePath = "purchase_order_number_word")
    EditText mWordForPurchaseOrderNumber;

    @BindView(R.id.invoice_settings_credit_memo_number_word)
    @FiremapEditText(firebasePath = "credit_memo_number_word")
    EditText mWordForCreditMemoNumber;

    @BindView(R.id.invoice_settings_creation_date_word)
    @FiremapEditText(firebasePath = "creation_date_word")
    EditText mWordForCreationDate;

    @BindView(R.id.invoice_settings_due_date_word)
    @FiremapEditText(firebasePath = "due_date_word")
    EditText mWordForDueDate;

    @BindView(R.id.invoice_settings_payments_word)
    @FiremapEditText(firebasePath = "payments_word")
    EditText mWordForPayments;

    @BindView(R.id.invoice_settings_shipping_date_word)
    @FiremapEditText(firebasePath = "shipping_date_word")
    EditText mWordForShippingDate;

    /**
     * The key is shipping_tracking_number_word, not a name derived from the field, so renaming the
     * field does not change the stored path.
     */
    @BindView(R.id.invoice_settings_tracking_number_word)
    @FiremapEditText(firebasePath = "shipping_tracking_number_word")
    EditText mWordForTrackingNumber;

    @BindView(R.id.invoice_settings_parts_subtotal_word)
    @FiremapEditText(firebasePath = "parts_subtotal_word")
    EditText mWordForPartsSubtotal;

    @BindView(R.id.invoice_settings_parts_sku_word)
    @FiremapEditText(firebasePath = "parts_sku_word")
    EditText mWordForPartsSku;

    /**
     * Stored under shipping_and_handling_word, which differs from the view id's shipping_handling.
     */
    @BindView(R.id.invoice_settings_shipping_handling_word)
    @FiremapEditText(firebasePath = "shipping_and_handling_word")
    EditText mWordForShippingHandling;

    @BindView(R.id.invoice_settings_subtotal_word)
    @FiremapEditText(firebasePath = "subtotal_word")
    EditText mWordForSubtotal;

    @BindView(R.id.invoice_settings_total_due_word)
    @FiremapEditText(firebasePath = "total_due_word")
    EditText mWordForTotalDue;

    @BindView(R.id.invoice_settings_labor_subtotal_word)
    @FiremapEditText(firebasePath = "labor_subtotal_word")
    EditText mWordForLaborSubtotal;

    @BindView(R.id.invoice_settings_labor_sku_word)
    @FiremapEditText(firebasePath = "labor_sku_word")
    EditText mWordForLaborSku;

    @BindView(R.id.invoice_settings_item_total_word)
    @FiremapEditText(firebasePath = "item_total_word")
    EditText mWordForItemTotal;

    @BindView(R.id.invoice_settings_unit_price_word)
    @FiremapEditText(firebasePath = "unit_price_word")
    EditText mWordForUnitPrice;

    @BindView(R.id.invoice_settings_sku_word)
    @FiremapEditText(firebasePath = "sku_word")
    EditText mWordForSku;

    @BindView(R.id.invoice_settings_quantity_word)
    @FiremapEditText(firebasePath = "quantity_word")
    EditText mWordForQuantity;

    @BindView(R.id.invoice_settings_item_discount_word)
    @FiremapEditText(firebasePath = "item_discount_word")
    EditText mWordForItemDiscount;

    @BindView(R.id.invoice_settings_item_description_word)
    @FiremapEditText(firebasePath = "item_description_word")
    EditText mWordForItemDescription;

    @BindView(R.id.invoice_settings_hours_word)
    @FiremapEditText(firebasePath = "hours_word")
    EditText mWordForHours;

    @BindView(R.id.invoice_settings_hourly_rate_word)
    @FiremapEditText(firebasePath = "hourly_rate_word")
    EditText mWordForHourlyRate;

    @BindView(R.id.invoice_settings_grand_total_word)
    @FiremapEditText(firebasePath = "grand_total_word")
    EditText mWordForGrandTotal;

    /**
     * The field is named for terms, but it maps to the shipping_terms_word key.
     */
    @BindView(R.id.invoice_settings_shipping_terms_word)
    @FiremapEditText(firebasePath = "shipping_terms_word")
    EditText mWordForTerms;

    /**
     * Puts the company id under the same "company_id" key that getCompanyId() reads, and returns
     * an event carrying this class and those arguments.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(OverrideWordsFragment.class, args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from makeEvent; without a bundle, getCompanyId() throws before the
        // reference is built.
        mSettingsFirebaseRef = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId()).child("invoice_settings");
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onViewCreated, so the views are bound when the first value arrives; a
        // new listener is added on each start, so it must be matched by the removal in onStop to
        // avoid duplicate callbacks.
        mSettingsListener = mSettingsFirebaseRef.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the stored instance stops updates while the fragment is stopped; the next
        // onStart registers a fresh listener.
        mSettingsFirebaseRef.removeEventListener(mSettingsListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_override_words, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // ButterKnife fills the annotated view fields before Firemapper.bind receives the
        // fragment, so the mapper finds views and not nulls.
        ButterKnife.bind(this, view);
        Firemapper.bind(this, mSettingsFirebaseRef);
    }
}
