package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cdflynn.android.library.checkview.CheckView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DismissHandler;

public class DocumentSentDialogFragment extends DialogFragment {

    private static final String TAG = DocumentSentDialogFragment.class.getCanonicalName();
    /**
     * In milliseconds: 4200 ms, or 4.2 s, passes between a DELIVERED update and the message being
     * handled.
     */
    private static final int CLOSE_AFTER_DELIVERY_DELAY = 4200;

    /**
     * These are child indexes inside document_sent_dialog_flipper, so they must follow the order
     * of the children in the layout.
     */
    private static final int PROGRESS_POSITION = 0;
    private static final int SUCCESS_POSITION = 1;
    private static final int ERROR_POSITION = 2;

    private DatabaseReference mSendHistoryFirebase;

    private ValueEventListener mListenerRegistration;
    /**
     * Receives the delayed message 0 posted in onDataChange and cleared in onStop.
     */
    Handler mCloseHandler;

    @BindView(R.id.document_sent_dialog_flipper)
    ViewFlipper mFlipper;

    @BindView(R.id.document_sent_dialog_check)
    CheckView mCheck;

    @BindView(R.id.document_sent_invoice_or_estimate_delivered_success)
    TextView mSuccessText;

    @BindView(R.id.document_sent_invoice_or_estimate_delivered_failure)
    TextView mFailureText;

    @BindView(R.id.document_sent_invoice_or_estimate_delivery_success_body)
    TextView mSuccessBody;

    /**
     * Packs the three ids under the keys read by the getters, so the event's handler can rebuild
     * the fragment.
     */
    public static FragmentNeededEvent makeEvent(@NonNull String companyId, @NonNull String documentId, @NonNull String sendHistoryId) {
        Bundle arguments = new Bundle();
        arguments.putString("company_id", companyId);
        arguments.putString("document_id", documentId);
        arguments.putString("send_history_id", sendHistoryId);
        return new FragmentNeededEvent(DocumentSentDialogFragment.class, arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path depends on all three arguments, so makeEvent's bundle must be set before
        // onCreate runs.
        mSendHistoryFirebase = InvoiceMakerService.makeFirebase()
                .child("send_histories")
                .child(getCompanyId())
                .child(getDocumentId())
                .child(getSendHistoryId());

        mCloseHandler = new DismissHandler(this);
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getDocumentId() {
        return getArguments().getString("document_id");
    }

    private String getSendHistoryId() {
        return getArguments().getString("send_history_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.document_sent_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mListenerRegistration = mSendHistoryFirebase
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A missing history node leaves the dialog on whatever child it is already
                        // showing.
                        if (dataSnapshot.exists()) {
                            SendHistory sendHistory = dataSnapshot.getValue(SendHistory.class);
                            final Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
                            // DELIVERED shows success, FAILED shows error, and SENDING or SENT
                            // shows progress. Any other status leaves the flipper unchanged.
                            if (sendHistory.status == SendHistory.Status.DELIVERED) {
                                switch (invoice.type) {
                                    case INVOICE:
                                        mSuccessText.setText(R.string.invoice_delivered_title);
                                        // The format string receives display_id and then sent_to,
                                        // so the resource needs two placeholders in that order.
                                        mSuccessBody.setText(String.format(getResources().getString(R.string.invoice_delivered_body), invoice.display_id, sendHistory.sent_to));
                                        break;
                                    case ESTIMATE:
                                        mSuccessText.setText(R.string.estimate_delivered_title);
                                        mSuccessBody.setText(String.format(getResources().getString(R.string.estimate_delivered_body), invoice.display_id, sendHistory.sent_to));
                                        break;
                                    default:
                                        throw new IllegalStateException();
                                }
                                mFlipper.setDisplayedChild(SUCCESS_POSITION);
                                mCheck.check();

                                // The delayed message is posted only after the success child and
                                // check are shown.
                                mCloseHandler.sendEmptyMessageDelayed(0, CLOSE_AFTER_DELIVERY_DELAY);
                            } else {
                                if (sendHistory.status == SendHistory.Status.FAILED) {
                                    switch (invoice.type) {
                                        case INVOICE:
                                            mFailureText.setText(String.format(getResources().getString(R.string.failed_to_send_invoice_body), invoice.display_id, sendHistory.sent_to));
                                            break;
                                        case ESTIMATE:
                                            mFailureText.setText(String.format(getResources().getString(R.string.failed_to_send_estimate_body), invoice.display_id, sendHistory.sent_to));
                                            break;
                                        default:
                                            throw new IllegalStateException();
                                    }

                                    mFlipper.setDisplayedChild(ERROR_POSITION);
                                } else if (sendHistory.status == SendHistory.Status.SENDING || sendHistory.status == SendHistory.Status.SENT) {
                                    mFlipper.setDisplayedChild(PROGRESS_POSITION);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e(TAG, "Error listening to send history", databaseError.toException());
                    }
                });
    }

    @Override
    public void onStop() {
        // The listener and the pending message are both cleared, so nothing updates or closes the
        // dialog while it is stopped. On restart, onStart registers again and Firebase re-sends
        // the current status.
        mSendHistoryFirebase.removeEventListener(mListenerRegistration);
        mCloseHandler.removeMessages(0);
        super.onStop();
    }
}
