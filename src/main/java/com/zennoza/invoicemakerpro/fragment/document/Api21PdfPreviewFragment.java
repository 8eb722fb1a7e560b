/*
 * Shows a PDF whose download location is kept as a string in a Firebase node. While the fragment
 * is started, it listens to that node and starts DownloadForPreviewService with the stored value.
 * It then waits for a DownloadForPreviewCompleteEvent on InvoiceMakerBus before showing a
 * PdfRendererBasicFragment. A ViewFlipper switches between loading, preview and error children,
 * and onStart and onStop add and remove both listeners as a pair.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.DownloadForPreviewCompleteEvent;
import com.zennoza.invoicemakerpro.fragment.PdfRendererBasicFragment;
import com.zennoza.invoicemakerpro.service.DownloadForPreviewService;

public class Api21PdfPreviewFragment extends Fragment {

    /**
     * Indices of the flipper's children in layout order: the layout must keep loading, preview
     * frame and error at positions 0, 1 and 2.
     */
    public static final int LOADING_CHILD = 0;
    public static final int FLIPPER_FRAME_CHILD = 1;
    public static final int ERROR_CHILD = 2;

    @InjectView(R.id.api_21_pdf_flipper)
    ViewFlipper mFlipper;

    private DatabaseReference mPdfRef;
    private ValueEventListener mListener;

    /**
     * The reference is stored as its full URL string so it fits in the arguments Bundle;
     * getPdfLocation turns it back into a reference.
     */
    public static Api21PdfPreviewFragment instantiate
            (DatabaseReference pdfLocation) {
        Api21PdfPreviewFragment api21PdfPreviewFragment = new
                Api21PdfPreviewFragment();

        Bundle args = new Bundle();
        args.putString("path", pdfLocation.toString());
        api21PdfPreviewFragment.setArguments(args);

        return api21PdfPreviewFragment;
    }

    private DatabaseReference getPdfLocation() {
        return FirebaseDatabase.getInstance().getReferenceFromUrl
                (getArguments().getString("path"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout
                .fragment_api_21_pdf_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle
            savedInstanceState) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once per fragment instance, before onStart attaches a listener to it.
        mPdfRef = getPdfLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        InvoiceMakerBus.BUS.register(this);

        // addValueEventListener returns the listener it was given, and onStop needs that same
        // object to remove it.
        mListener = mPdfRef.addValueEventListener(new
                ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Every change to the node starts another download saved as "Preview.pdf";
                        // while the node has no value, the loading child is shown.
                        if (snapshot.exists()) {
                            DownloadForPreviewService.start
                                    (getActivity(), snapshot
                                            .getValue
                                                    (String.class),
                                            "Preview.pdf");
                        } else {
                            mFlipper.setDisplayedChild
                                    (LOADING_CHILD);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError
                                                    databaseError) {
                        // A read that fails or is refused shows the error child.
                        mFlipper.setDisplayedChild(ERROR_CHILD);
                    }
                });
    }

    @Subscribe
    public void onDownloadResult(DownloadForPreviewCompleteEvent
                                         event) {
        // A successful download shows the preview frame and replaces whatever renderer the
        // container held, so repeated downloads leave a single renderer.
        if (event.success) {
            mFlipper.setDisplayedChild(FLIPPER_FRAME_CHILD);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id
                                    .api_21_pdf_preview_container,
                            PdfRendererBasicFragment
                                    .instantiate(event.filename,
                                            event.fileUrl),
                            PdfRendererBasicFragment
                                    .class.getName())
                    .commit();
        } else {
            mFlipper.setDisplayedChild(ERROR_CHILD);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart, so each start registers exactly once and no bus or Firebase callback
        // touches the views while the fragment is stopped.
        InvoiceMakerBus.BUS.unregister(this);
        mPdfRef.removeEventListener(mListener);
    }
}
