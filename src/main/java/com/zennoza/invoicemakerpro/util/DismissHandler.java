/*
 * Handler that finishes the activity hosting a dialog fragment whenever any message arrives. It
 * holds the fragment weakly, so the message has no effect if the fragment has been collected or
 * has no activity.
 */
package com.zennoza.invoicemakerpro.util;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DismissHandler extends Handler {

    WeakReference<DialogFragment> mFrag;

    public DismissHandler(DialogFragment frag) {
        mFrag = new WeakReference<>(frag);
    }

    @Override
    public void handleMessage(Message msg) {
        DialogFragment dialogFrag = mFrag.get();
        if (dialogFrag != null && dialogFrag.getActivity() != null) {
            dialogFrag.getActivity().finish();
        }
    }

}
