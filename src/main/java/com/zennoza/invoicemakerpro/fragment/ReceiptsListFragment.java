/*
 * Lists one company's receipts from the database node receipts/<companyId> and lets the user add a
 * receipt from the camera or from a picked file. onCreate builds the database reference and
 * adapter from the company id in the arguments, onViewCreated binds the views and picks a list or
 * grid, and onDestroy releases the adapter. takeReceiptPhoto and uploadReceipt pass this fragment
 * to SuperImageUploader as listener and URI provider. A successful upload writes the receipt and a
 * processing job in one update, then opens the receipt screen. mLastPhotoUri is the state shared
 * with the uploader and is kept across recreation.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.adapter.ReceiptsListAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Receipt;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.SuperImageListener;
import com.zennoza.invoicemakerpro.util.SuperImageUploader;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ReceiptsListFragment extends Fragment implements SuperImageListener, TakePhotoUriProvider {

    @BindView(R.id.receipt_list_recycler)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.receipt_list_empty)
    TextView mEmpty;

    @BindView(R.id.receipt_list_add_new)
    FloatingActionButton mFab;

    DatabaseReference mReceiptsFirebase;

    ReceiptsListAdapter mReceiptsAdapter;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a photo URI is pending; onCreate reads it back under the same "uri"
        // key, so a URI set through setUri survives the fragment being recreated.
        if(mLastPhotoUri != null) {
            outState.putParcelable("uri", mLastPhotoUri);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The company id comes from arguments built by makeEvent; the adapter and every later
        // write use this same company node.
        mReceiptsFirebase = InvoiceMakerService.makeFirebase().child("receipts").child(getCompanyId());
        mReceiptsAdapter = new ReceiptsListAdapter(mReceiptsFirebase);
        if(savedInstanceState != null && savedInstanceState.containsKey("uri")) {
            mLastPhotoUri = savedInstanceState.getParcelable("uri");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        mRecyclerView.setEmptyView(mEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mReceiptsAdapter);

        // Tablets get a grid with 3 columns when isTablet10 is true and 2 otherwise; phones get a
        // single-column list.
        if(InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet()) {
            boolean isTablet10 = InvoiceApplication.GLOBAL_APP_CONTEXT.isTablet10();
            int numCols = isTablet10 ? 3 : 2;
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numCols));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        // Posted so the layout request runs after the current layout pass has finished, instead of
        // inside it.
        mFab.post(new Runnable() {
            @Override
            public void run() {
                mFab.requestLayout();
            }
        });
    }

    @OnClick(R.id.receipt_list_add_new)
    public void onAddNewReceiptClicked(View view) {
        // Passing this fragment lets the prompt dialog reach it.
        PromptUploadTypeDialogFragment.instantiate(this).show(getFragmentManager(),
                PromptUploadTypeDialogFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created in onCreate, so it is released here rather than in onDestroyView;
        // it lives as long as the fragment, not its view.
        mReceiptsAdapter.cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.receipts));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.RECEIPTS));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so SuperImageUploader can resume a camera or picker flow that was waiting on a
        // permission prompt.
        SuperImageUploader.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    /**
     * Builds the arguments that getCompanyId later reads; the company id is the only argument this
     * fragment needs.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(ReceiptsListFragment.class, args);
    }

    /**
     * Camera output URI handed to and from SuperImageUploader through getUri and setUri, and saved
     * in onSaveInstanceState.
     */
    @Nullable Uri mLastPhotoUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader returns true for the results it owns; any other result goes to the default
        // handling.
        boolean handled = SuperImageUploader.onActivityResult(this, requestCode, resultCode, data);
        if(!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageUploadSuccess(String uri, String mimeType) {
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("receipt_uploaded", new Bundle());
        // push() only generates a new unique key and writes nothing; that key is reused as
        // firebase_key, as the receipt path and as the job's entity_id.
        DatabaseReference newDatabaseRef = mReceiptsFirebase.push();
        Map<String, Object> updateChildren = new HashMap<>();
        Map<String, Object> newReceipt = new HashMap<>();
        Map<String, Object> newCalc = new HashMap<>();
        newReceipt.put("firebase_key", newDatabaseRef.getKey());
        newReceipt.put("creation_epoch", System.currentTimeMillis());
        newReceipt.put("receipt_epoch", System.currentTimeMillis());
        newReceipt.put("state", Receipt.State.UPLOADED.name());
        newReceipt.put("content_type", mimeType);
        newReceipt.put("receipt_image_url", uri);
        newReceipt.put("deleted", false);
        newReceipt.put("receipt_owner_email", InvoiceMakerService.getUserEmail());
        newReceipt.put("receipt_owner_id", InvoiceMakerService.getUserId());
        newCalc.put("processing", false);
        newCalc.put("job_type", CalcJob.JobType.PROCESS_RECEIPT.name());
        newCalc.put("company_id", getCompanyId());
        newCalc.put("entity_id", newDatabaseRef.getKey());
        // Paths are relative to the root, so receipts/<companyId>/<key> is the same location that
        // the push() above refers to.
        updateChildren.put("receipts/" + getCompanyId() + "/" + newDatabaseRef.getKey(), newReceipt);
        // A random UUID gives each queued job its own key, so a new job never overwrites an
        // earlier one.
        updateChildren.put("calculation_queue/" + UUID.randomUUID().toString(), newCalc);
        // No completion listener is attached, so a failure of this write is not reported to the
        // user.
        newDatabaseRef.getRoot().updateChildren(updateChildren);
        SingleFragmentActivity.newInstance(getActivity(), ManageReceiptFragment.makeEvent(getCompanyId(),
                newDatabaseRef.getKey()));
    }

    @Override
    public void onImageUploadFailure(Throwable error) {
        ToastUtil.showCenteredToast(getActivity(), R.string.error_uploading_image, Toast.LENGTH_LONG);
        Log.e(ReceiptsListFragment.class.getName(), "Error uploading receipt", error);
    }

    @Override
    public int getMaxSideLength() {
        return 700;
    }

    @Override
    public @Nullable
    Uri getUri() {
        return mLastPhotoUri;
    }

    @Override
    public void setUri(@Nullable Uri uri) {
        mLastPhotoUri = uri;
    }

    /**
     * Starts the camera flow; the result arrives through onActivityResult and then one of the
     * upload callbacks.
     */
    public void takeReceiptPhoto() {
        SuperImageUploader.pictureAndUpload(this);
    }

    /**
     * Starts the file picker, which also accepts PDFs; the mime type then reaches
     * onImageUploadSuccess and is stored as content_type.
     */
    public void uploadReceipt() {
        SuperImageUploader.selectAndUploadAllowPdf(this);
    }
}
