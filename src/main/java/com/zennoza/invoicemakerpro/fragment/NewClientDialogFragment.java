/*
 * Collects a new client's details in a dialog, stores them as a Client under clients/<companyId>,
 * adds a company feed entry and then moves on to the screen that asked for it. instantiate puts
 * the company id, and optionally a target fragment, into the fragment. onCreate gets the database
 * root and onViewCreated binds the fields. On the create button the name is checked, a Client is
 * filled from the trimmed fields and written at a new push key, and that key is handed to the
 * target fragment according to its type or, with no matching target, used to open the new client's
 * screen.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.CompanyFeedItem;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.document.ManageInvoiceFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageRecurringInvoiceFragment;
import com.zennoza.invoicemakerpro.fragment.document.ManageRecurringInvoiceItemsFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class NewClientDialogFragment extends AppCompatDialogFragment {

    /**
     * Bound in onViewCreated; these fields are null before it runs.
     */
    @BindView(R.id.new_client_email) EditText mEmail;
    @BindView(R.id.new_client_name) EditText mName;

    @BindView(R.id.new_client_address_one) EditText mBillingOne;
    @BindView(R.id.new_client_address_two) EditText mBillingTwo;
    @BindView(R.id.new_client_address_three) EditText mBillingThree;

    @BindView(R.id.new_client_shipping_name) EditText mShippingName;
    @BindView(R.id.new_client_shipping_address_one) EditText mShippingOne;
    @BindView(R.id.new_client_shipping_address_two) EditText mShippingTwo;
    @BindView(R.id.new_client_shipping_address_three) EditText mShippingThree;

    @BindView(R.id.new_client_phone) EditText mBillingPhone;
    @BindView(R.id.new_client_shipping_phone_number) EditText mShippingPhone;

    @BindView(R.id.new_client_additional_email_one) EditText mExtraEmailOne;
    @BindView(R.id.new_client_additional_email_two) EditText mExtraEmailTwo;

    /**
     * Database root, set in onCreate and used as the base for the client write.
     */
    DatabaseReference mFirebase;

    public NewClientDialogFragment() {
        super();
    }

    /**
     * Without a target fragment, a created client opens in its own screen.
     */
    public static NewClientDialogFragment instantiate(String companyId) {
        NewClientDialogFragment fragment = new NewClientDialogFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The target fragment's type decides which callback receives the new client's key.
     */
    public static NewClientDialogFragment instantiate(String companyId, Fragment target, int requestCode){
        NewClientDialogFragment fragment = new NewClientDialogFragment();
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, requestCode);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_client, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog has no title; the layout returned by onCreateView becomes its content.
        return new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handler for this
        // view.
        ButterKnife.bind(this, view);
        // Appends " *" to the name label to show that the name is the required field.
        mName.setHint(String.format("%s *", getString(R.string.client_name)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebase = InvoiceMakerService.makeFirebase();
    }

    @OnClick(R.id.new_client_create)
    public void onCreateNewClientClicked(View v){
        // The application context is used for the success toast because the dialog is dismissed
        // right after it.
        InvoiceApplication application = InvoiceApplication.GLOBAL_APP_CONTEXT;
        Editable email = mEmail.getText();
        Editable name = mName.getText();

        // The check runs on the trimmed text, so a name made only of spaces counts as empty.
        if (name.toString().trim().length() == 0) {
            ToastUtil.showCenteredToast(getActivity(), R.string.client_name_email_required, Toast.LENGTH_LONG);
        } else {
            application.getAnalytics().logEvent("client_created", new Bundle());

            // push() makes a new unique child key on the client side before anything is written,
            // so the key is known at once and can be stored in the record itself.
            DatabaseReference clientFirebase = mFirebase.child("clients").child(getCompanyId()).push();
            Client client = new Client();
            client.deleted = false;

            // Needs a signed-in user for the owner email and id.
            FirebaseUser currentUser = InvoiceMakerService.makeAuth().getCurrentUser();
            client.owner_email = currentUser.getEmail();
            client.owner_user_id = currentUser.getUid();
            // Every text field is trimmed; optional fields left blank are stored as empty strings.
            client.email = email.toString().trim();
            client.name = name.toString().trim();
            client.additional_email_one = mExtraEmailOne.getText().toString().trim();
            client.additional_email_two = mExtraEmailTwo.getText().toString().trim();
            client.billing_phone_number = mBillingPhone.getText().toString().trim();
            client.billing_address_line_one = mBillingOne.getText().toString().trim();
            client.billing_address_line_two = mBillingTwo.getText().toString().trim();
            client.billing_address_line_three = mBillingThree.getText().toString().trim();
            client.shipping_address_line_one = mShippingOne.getText().toString().trim();
            client.shipping_address_line_two = mShippingTwo.getText().toString().trim();
            client.shipping_address_line_three = mShippingThree.getText().toString().trim();
            client.shipping_name = mShippingName.getText().toString().trim();
            client.shipping_phone_number = mShippingPhone.getText().toString().trim();
            client.firebase_key = clientFirebase.getKey();

            // The write is not awaited: the feed item and the follow-up steps run at once, using
            // the key from push().
            clientFirebase.setValue(client);
            CompanyFeedItem itemCreated = CompanyFeedItem.clientCreated(getCompanyId(), client.firebase_key, client.name, client.owner_email);
            InvoiceMakerService.pushCompanyFeedItem(itemCreated);

            ToastUtil.showCenteredToast(application, R.string.new_client_created, Toast.LENGTH_LONG);
            // Dismissed before the follow-up, so the callback or next screen runs while the dialog
            // is already closing.
            dismiss();

            // Checked in this order; a null target or any other type falls through to opening the
            // client screen.
            if(getTargetFragment() != null && getTargetFragment() instanceof ManageInvoiceFragment) {
                ((ManageInvoiceFragment) getTargetFragment()).newClientCreatedForInvoice(client.firebase_key);
            } else if(getTargetFragment() != null && getTargetFragment() instanceof ManageRecurringInvoiceItemsFragment){
                ((ManageRecurringInvoiceItemsFragment) getTargetFragment()).newClientCreatedForInvoice(client.firebase_key);
            } else if(getTargetFragment() != null && getTargetFragment() instanceof ManageRecurringInvoiceFragment){
                ((ManageRecurringInvoiceFragment) getTargetFragment()).newClientCreated(client.firebase_key);
            } else {
                // Opens ManageClientFragment for the new client in a SingleFragmentActivity.
                FragmentNeededEvent fne = ManageClientFragment.makeEvent(getCompanyId(), client.firebase_key);
                SingleFragmentActivity.newInstance(getActivity(), fne);
            }
        }
    }

    /**
     * Reads the id put there by instantiate; a fragment made with the bare constructor has no
     * arguments.
     */
    private String getCompanyId(){
        return getArguments().getString("company_id");
    }
}
