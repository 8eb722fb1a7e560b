/*
 * Shows the payment link for one company's document and follows that company's WePay registration
 * status in Firebase. instantiate puts the company and document ids into the arguments bundle, and
 * the other methods read them from there. onCreate builds the companies/<id>/wepay reference.
 * onStart attaches a value listener that writes NOT_SETUP when no status exists and otherwise
 * flips the ViewFlipper to the page at the status ordinal; onStop removes that listener. The three
 * buttons post a setup event on the bus, copy the link, or open a share chooser.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.wepay.WePayRegistrationStatus;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;

public class ChargeFragment extends Fragment
{
    /**
     * Its children must be in the same order as the WePayRegistrationStatus constants, because
     * onDataChange picks a page by ordinal.
     */
    @InjectView(R.id.charge_flipper)
    ViewFlipper mFlipper;
    @InjectView(R.id.charge_link)
    TextView mChargeLink;

    /**
     * Reference to this company's wepay node, built once in onCreate and reused by the listener
     * and by onStop.
     */
    Firebase mCompanyWePayFirebase;
    /**
     * Kept so that onStop detaches exactly the listener that onStart added.
     */
    ValueEventListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getCompanyId reads the arguments, so the fragment needs its bundle from instantiate
        // before onCreate runs.
        mCompanyWePayFirebase =  InvoiceMakerService
                .makeFirebase()
                .child("companies")
                .child(getCompanyId())
                .child("wepay");
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Attaching here and removing in onStop means status updates arrive only while the
        // fragment is started.
        mListener = mCompanyWePayFirebase.addValueEventListener(
                new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        // With no status yet, NOT_SETUP is written; that write changes the node,
                        // so the listener fires again and takes the else branch to show the
                        // matching page.
                        if (!dataSnapshot.hasChild("status"))
                        {
                            mCompanyWePayFirebase.updateChildren(ImmutableMap.of(
                                    "status",
                                    WePayRegistrationStatus.NOT_SETUP.name()
                            ));
                        }
                        else
                        {
                            // set registration status
                            WePayRegistrationStatus status = dataSnapshot
                                    .child("status")
                                    .getValue(WePayRegistrationStatus.class);

                            // A status declared third in the enum has ordinal 2 and shows the
                            // third child; reordering or adding constants changes which page
                            // appears.
                            mFlipper.setDisplayedChild(status.ordinal());
                        }
                    }

                    // Cancellation is ignored, so the flipper keeps whatever page it last showed.
                    @Override
                    public void onCancelled(FirebaseError firebaseError)
                    {

                    }
                }
        );
    }

    @Override
    public void onStop()
    {
        super.onStop();

        mCompanyWePayFirebase.removeEventListener(mListener);
    }

    /**
     * Both id getters return null when the key is absent, and getArguments is null unless a bundle
     * was set.
     */
    private String getCompanyId()
    {
        return getArguments().getString("company_id");
    }

    private String getDocumentId()
    {
        return getArguments().getString("document_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_charge, container, false);
    }

    /**
     * Stores both ids in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static ChargeFragment instantiate(String company_id, String document_id)
    {
        ChargeFragment f = new ChargeFragment();

        Bundle b = new Bundle();
        b.putString("company_id", company_id);
        b.putString("document_id", document_id);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Views must be injected here before mChargeLink is used on the next line.
        ButterKnife.inject(this, view);

        // Linkify then turns the URL in the text into a tappable link.
        mChargeLink.setText(InvoiceHelper.makeChargeLink(getCompanyId(), getDocumentId()));
        Linkify.addLinks(mChargeLink, Linkify.WEB_URLS);
    }

    @OnClick({
            R.id.charge_setup_payments,
            R.id.charge_share_url,
            R.id.charge_copy_clipboard,
    })
    public void onClick(View v)
    {
        // These are the three ids bound in the view injector; any other view matches no case and
        // does nothing.
        switch(v.getId())
        {
            case R.id.charge_setup_payments:
                // navigate to setup screen fragment
                InvoiceMakerBus.BUS.post(SetupPaymentsFragment.makeEvent(getCompanyId()));
                break;

            case R.id.charge_copy_clipboard:
                // Copies the same link that the text view shows, under a plain-text clip label.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Invoice Payment Link", InvoiceHelper.makeChargeLink(getCompanyId(), getDocumentId()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.link_copied_to_clipboard, Toast.LENGTH_LONG).show();
                break;

            case R.id.charge_share_url:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // With this flag, the chosen share app is cleared from this task when the task is
                // reset from the launcher.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Pay Invoice");
                shareIntent.putExtra(Intent.EXTRA_TEXT, InvoiceHelper.makeChargeLink(getCompanyId(), getDocumentId()));
                // createChooser shows the app picker with this title every time instead of using a
                // remembered default.
                startActivity(Intent.createChooser(shareIntent, "Share Payment Link"));
                break;
        }
    }
}
