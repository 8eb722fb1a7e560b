/*
 * Second step of a simple setup flow: six address and contact EditText fields are mirrored against
 * the signed-in user's step_two node in the Firebase Realtime Database. onCreate builds the
 * database reference. onViewCreated binds the views and then hands the fragment and that reference
 * to Firemapper. onStart and onStop attach and detach a FiremapperValueEventListener, so incoming
 * data reaches the fields only while the fragment is started. The reference is shared state and
 * must exist before onViewCreated and onStart run.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapLiveEditText;

public class SimpleSetupTwoFragment extends Fragment {

    /**
     * Each firebasePath names the child key under step_two that this field is mapped to.
     */
    @BindView(R.id.simple_setup_two_address_line_one)
    @FiremapLiveEditText(firebasePath = "address_line_one")
    EditText mAddressLineOne;

    @BindView(R.id.simple_setup_two_address_line_two)
    @FiremapLiveEditText(firebasePath = "address_line_two")
    EditText mAddressLineTwo;

    @BindView(R.id.simple_setup_two_address_line_three)
    @FiremapLiveEditText(firebasePath = "address_line_three")
    EditText mAddressLineThree;

    @BindView(R.id.simple_setup_two_phone_number)
    @FiremapLiveEditText(firebasePath = "phone")
    EditText mPhoneNumber;

    @BindView(R.id.simple_setup_two_fax_number)
    @FiremapLiveEditText(firebasePath = "fax")
    EditText mFaxNumber;

    @BindView(R.id.simple_setup_two_business_number)
    @FiremapLiveEditText(firebasePath = "business_number")
    EditText mBusinessNumber;

    private DatabaseReference mSetupStepTwoFirebase;

    private ValueEventListener mListener;

    public static SimpleSetupTwoFragment instantiate() {
        return new SimpleSetupTwoFragment();
    }

    //LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseReference firebase = InvoiceMakerService.makeFirebase();
            // A signed-in user is required; if getCurrentUser() returned null, this line would
            // throw a NullPointerException.
            String currentUserId = InvoiceMakerService.makeAuth().getCurrentUser().getUid();
        mSetupStepTwoFirebase = firebase.child("simple_setups").child(currentUserId).child("step_two");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_setup_screen_two, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ButterKnife runs first so the annotated fields already hold their views when Firemapper
        // reads them.
        ButterKnife.bind(this, view);
        Firemapper.bind(this, mSetupStepTwoFirebase);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The returned listener is kept so onStop removes exactly this instance; each start
        // replaces it and each stop removes it, so at most one is registered.
        mListener = mSetupStepTwoFirebase.addValueEventListener(new FiremapperValueEventListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        mSetupStepTwoFirebase.removeEventListener(mListener);
    }
}
