/*
 * Shows a company's name, address and contact fields and keeps them tied to the
 * company_information node for the company id passed in the arguments. The database reference is
 * built in onCreate, and a value listener is attached in onStart and removed in onStop. Once
 * ButterKnife has bound the views, Firemapper.bind links the annotated fields to that node and
 * registers a listener that queues sample document generation whenever anything under it changes.
 * Back presses leave the screen only when both company name and email are filled in.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.Lists;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.PathUpdatedListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyInformationSettingsFragment extends Fragment implements BackHandlingFragment {

    /**
     * Name and email are the two fields marked allowEmptyString = false, and they are the same two
     * fields that onBackPressed checks before it lets the user leave.
     */
    @BindView(R.id.company_information_company_name)
    @FiremapEditText(firebasePath = "company_name",
            allowEmptyString = false)
    EditText mCompanyName;
    @BindView(R.id.company_information_company_address_line_one)
    @FiremapEditText(firebasePath = "address_line_one")
    EditText mAddressLineOne;
    @BindView(R.id.company_information_company_address_line_two)
    @FiremapEditText(firebasePath = "address_line_two")
    EditText mAddressLineTwo;
    @BindView(R.id.company_information_company_address_line_three)
    @FiremapEditText(firebasePath = "address_line_three")
    EditText mAddressLineThree;
    @BindView(R.id.company_information_contact_information_email)
    @FiremapEditText(firebasePath = "contact_email",
            allowEmptyString = false)
    EditText mCompanyEmail;
    @BindView(R.id.company_information_contact_information_fax)
    @FiremapEditText(firebasePath = "contact_fax")
    EditText mCompanyFax;
    @BindView(R.id.company_information_contact_information_phone)
    @FiremapEditText(firebasePath = "contact_phone")
    EditText mCompanyPhone;
    @BindView(R.id.company_information_contact_information_business_number)
    @FiremapEditText(firebasePath = "contact_business_number")
    EditText mBusinessNumber;

    /**
     * Built once in onCreate and reused by onStart, onStop and Firemapper.bind, so all three work
     * on the same companies/<id>/company_information node.
     */
    DatabaseReference mSettingsFirebaseRef;
    /**
     * Kept so that onStop removes the exact instance that onStart added; a new listener is created
     * on each start.
     */
    ValueEventListener mSettingsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCompanyId reads the "company_id" argument, so this fragment needs arguments such as
        // those set by makeEvent, or getArguments() returns null here.
        mSettingsFirebaseRef = InvoiceMakerService.makeFirebase().child("companies")
                .child(getCompanyId()).child("company_information");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop means the node is only listened to while the
        // fragment is started, and a restart never leaves two listeners attached.
        mSettingsListener = mSettingsFirebaseRef.addValueEventListener(
                new FiremapperValueEventListener(CompanyInformationSettingsFragment.this));
    }

    @Override
    public void onStop() {
        super.onStop();
        mSettingsFirebaseRef.removeEventListener(mSettingsListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.company_information_label));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding has to come first, because Firemapper.bind below receives this fragment with its
        // annotated EditText fields, and those are null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        Map<List<String>, PathUpdatedListener> listeners = new HashMap<>();
        PathUpdatedListener sampleDocumentRegeneratedListener =
                new PathUpdatedListener() {
            @Override
            public void onPathUpdated(Object newValue) {
                // Each reported change queues another sample document generation job for this
                // company, with the flag passed as false.
                InvoiceMakerService.pushCalculationJob(CalcJob.sampleDocumentGeneration(getCompanyId(), false));
            }
        };
        // The empty path listens to any change under the company information node
        listeners.put(Lists.newArrayList(""), sampleDocumentRegeneratedListener);
        Firemapper.bind(this, mSettingsFirebaseRef, listeners);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Only packs the company id into a bundle and wraps it with this class in a
     * FragmentNeededEvent; whatever handles the event is left to create the fragment.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        return new FragmentNeededEvent(
                CompanyInformationSettingsFragment.class, arguments);
    }

    @Override
    public void onBackPressed() {
        // The text is trimmed before the check, so a name of "   " becomes "" and counts as empty;
        // the user is then kept here with a toast.
        if (TextUtils.isEmpty(mCompanyEmail.getText().toString().trim()) || TextUtils.isEmpty(mCompanyName.getText().toString().trim())) {
            ToastUtil.showCenteredToast(getActivity(), R.string.please_enter_company_information,
                    Toast.LENGTH_LONG);
        } else {
            // Finishes the whole host activity instead of popping this fragment.
            getActivity().finish();
        }
    }
}
