/*
 * A yes/no confirmation dialog that reports button presses to a ResultListener, along with an
 * optional string map passed in at creation. The factories store the title, message and extras in
 * the arguments and may set a target fragment. When a button is pressed, the target fragment is
 * tried first and then the hosting activity. If neither implements ResultListener, the press is
 * ignored.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zennoza.invoicemakerpro.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class YesNoDialogFragment extends DialogFragment {

  public static YesNoDialogFragment instantiateCompat(String title, String message) {
    YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    dialogFragment.setArguments(args);
    return dialogFragment;
  }

  private String getTitle() {
    return getArguments().getString("title");
  }

  private String getMessage() {
    return getArguments().getString("message");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
    // A null title is simply not set, while the message is set either way.
    if (getTitle() != null) {
      alertDialog.setTitle(getTitle());
    }
    DialogInterface.OnClickListener clicker = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The value of which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, and listeners
        // tell yes from no by that value.
        if (getTargetFragment() != null && getTargetFragment() instanceof ResultListener) {
          ((ResultListener) getTargetFragment()).onDialogButtonSelected(which, getExtras());
        } else if (getActivity() instanceof ResultListener) {
          ((ResultListener) getActivity()).onDialogButtonSelected(which, getExtras());
        }
      }
    };
    return alertDialog.setMessage(getMessage())
        .setPositiveButton(R.string.yes, clicker)
        .setNegativeButton(R.string.no, clicker)
        .create();
  }

  private Map<String,String> getExtras() {
    // When the key is absent, as with the two factories that take no extras, an empty immutable
    // map is returned instead.
    return getArguments().containsKey("extras") ? (Map<String,String>) getArguments().getSerializable("extras") : Collections.<String,String>emptyMap();
  }

  public static YesNoDialogFragment instantiateCompat(Fragment target, String title, String message) {
    YesNoDialogFragment dialogFragment = instantiateCompat(title, message);
    // The request code 0 is passed here, and the listener callback never receives it.
    dialogFragment.setTargetFragment(target, 0);
    return dialogFragment;
  }

  public static YesNoDialogFragment instantiateCompat(Fragment target, String title, String message,
      HashMap<String,String> extras) {
    YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    // Extras are typed as a HashMap so they can be stored as a Serializable and read back by
    // getExtras.
    args.putSerializable("extras", extras);
    dialogFragment.setTargetFragment(target, 0);
    dialogFragment.setArguments(args);
    return dialogFragment;
  }

  /**
   * Implemented by the target fragment or the host activity to learn which button was pressed and
   * with which extras.
   */
  public interface ResultListener {
    void onDialogButtonSelected(int which, Map<String,String> extras);
  }
}
