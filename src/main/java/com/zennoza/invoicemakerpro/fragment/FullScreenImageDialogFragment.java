/*
 * Shows one image from a URL full width in a dialog without a title, loaded through the app's
 * shared Picasso instance. instantiate stores the URL in the arguments. onViewCreated binds the
 * image view and starts the load only after that view has a measured width.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;

public class FullScreenImageDialogFragment extends DialogFragment {

    @BindView(R.id.full_screen_dialog_image) ImageView mImage;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog gets the no-title style and replaces DialogFragment's default dialog.
        return new AppCompatDialog(getContext(), R.style.AlertDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_full_screen_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Before layout getWidth returns 0, so the load is posted to run once the view has been
        // measured.
        mImage.post(new Runnable() {
            @Override
            public void run() {
                // A target height of 0 makes Picasso keep the aspect ratio, so a 1000x500 image in
                // a 400-pixel-wide view loads at 400x200.
                InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso()
                        .load(getUrl())
                        .resize(mImage.getWidth(), 0)
                        .into(mImage);
            }
        });
    }

    private String getUrl() {
        return getArguments().getString("url");
    }

    /**
     * The URL goes in the arguments, not a field, so it is still there if the system recreates the
     * dialog.
     */
    public static FullScreenImageDialogFragment instantiate(String url) {
        FullScreenImageDialogFragment frag = new FullScreenImageDialogFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        frag.setArguments(b);
        return frag;
    }
}
