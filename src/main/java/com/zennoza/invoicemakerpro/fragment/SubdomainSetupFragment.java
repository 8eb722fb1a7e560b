/*
 * Non-cancelable dialog that lets a company claim a subdomain name and shows the name once
 * claimed. A Realtime Database listener on the company node, active between onStart and onStop,
 * drives the UI: with no "subdomain" child the flipper shows the entry page, and once one exists
 * it shows the claimed name or dismisses, depending on close_if_setup. The finish button checks
 * the typed name, writes the company id under "subdomains/<name>" in a transaction and, on commit,
 * stores the name on the company, which fires the listener and switches the page.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class SubdomainSetupFragment extends DialogFragment {
    @BindView(R.id.subdomain_setup_viewflipper)
    ViewFlipper mRootFlipper;

    @BindView(R.id.subdomain_setup_mydomain_text)
    TextView mMyDomainText;

    @BindView(R.id.subdomain_setup_wanted_domain)
    EditText mWantedDomain;

    /**
     * Created once in onCreate and shared by the listener in onStart and the write in
     * onFinishClicked.
     */
    DatabaseReference mCompanyFirebase;
    /**
     * Kept so onStop can remove exactly the listener that onStart added; each start adds a new
     * one.
     */
    ValueEventListener mCompanyFirebaseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompanyFirebase = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId());
    }

    @Override
    public void onStart() {
        super.onStart();

        mCompanyFirebaseListener = mCompanyFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               // This runs on every change to the company node, so a subdomain written by
               // onFinishClicked switches the dialog to the result page without any extra call.
               if(dataSnapshot.hasChild("subdomain")) {
                   // With close_if_setup set, a company that already has a subdomain sees the
                   // dialog close immediately instead of the result page.
                   if(closeIfSetup()) {
                       dismiss();
                   } else {
                       mMyDomainText.setText(String.format("%s.probooks.com", dataSnapshot.child("subdomain").getValue(String.class)));
                       mRootFlipper.setDisplayedChild(1);
                   }
               } else {
                   // Page 0 is the entry form, page 1 the confirmation with the claimed name.
                   mRootFlipper.setDisplayedChild(0);
               }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private boolean closeIfSetup() {
        // Bundle.getBoolean returns false when the key is absent.
        return getArguments().getBoolean("close_if_setup");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the add in onStart so no listener outlives the visible dialog.
        mCompanyFirebase.removeEventListener(mCompanyFirebaseListener);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog; the close button or a completed
        // setup dismisses it.
        setCancelable(false);
        Dialog dialog = new AppCompatDialog(getActivity(), R.style.AlertDialog_NoTitle);
        return dialog;
    }

    @OnClick(R.id.subdomain_close_button)
    public void onCloseClicked(View view) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_subdomain_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Only fills the suggestion on first creation; on recreation the EditText keeps the text
        // it restored itself.
        if(savedInstanceState == null) {
            mWantedDomain.setText(InvoiceHelper.makeSuggestedDomain(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId())));
        }
    }

    @OnClick(R.id.subdomain_setup_finish_button)
    public void onFinishClicked(View view) {
        // Lower-cased before checks, so "Acme" becomes "acme"; "a.b" or "x/y" or an empty field
        // shows the unavailable toast, "-acme" shows the hyphen toast.
        String wantedDomain = mWantedDomain.getText().toString().toLowerCase();
        if(wantedDomain.isEmpty() || wantedDomain.contains(".") || wantedDomain.contains("/")) {
            ToastUtil.showCenteredToast(getActivity(), R.string.domain_unavailable, Toast.LENGTH_LONG);
        } else if(!wantedDomain.startsWith("-")) {
            InvoiceMakerService.makeFirebase().child("subdomains").child(wantedDomain).runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData currentData) {
                    currentData.setValue(getCompanyId());
                    return Transaction.success(currentData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                    if(databaseError != null) {
                        ToastUtil.showCenteredToast(getActivity(), R.string.domain_unavailable, Toast.LENGTH_LONG);
                    } else {
                        // b is true only when the transaction committed; a non-committed result
                        // without an error shows no message.
                        if(b) {
                            ToastUtil.showCenteredToast(getActivity(), R.string.domain_registered, Toast.LENGTH_LONG);
                            // Writing this child triggers the listener in onStart, which moves the
                            // dialog to the confirmation page.
                            mCompanyFirebase.child("subdomain").setValue(wantedDomain);
                        }
                    }
                }
            });
        } else {
            ToastUtil.showCenteredToast(getActivity(), R.string.name_cant_start_hyphen, Toast.LENGTH_LONG);
        }
    }

    public String getCompanyId() {
        // Reads the arguments set by makeEvent; public so other code can read which company the
        // dialog is for.
        return getArguments().getString("company_id");
    }

    public static FragmentNeededEvent makeEvent(String companyId) {
        // Defaults to keeping the dialog open to show an existing subdomain.
        return makeEvent(companyId, false);
    }

    public static FragmentNeededEvent makeEvent(String companyId, boolean closeIfSetup) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putBoolean("close_if_setup", closeIfSetup);
        return new FragmentNeededEvent(SubdomainSetupFragment.class, args);
    }
}
