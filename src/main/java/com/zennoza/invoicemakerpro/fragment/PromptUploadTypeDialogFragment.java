/*
 * Presents a title-less dialog with three buttons: pick a file, take a photo, or cancel. The
 * choice is forwarded to the target fragment given to instantiate. That target must be a
 * ReceiptsListFragment, because onSelection casts it. onCreateView inflates the layout and
 * onViewCreated binds the buttons with ButterKnife.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.R;

public class PromptUploadTypeDialogFragment extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_prompt_upload_type, container, false);
	}

	public static PromptUploadTypeDialogFragment instantiate(Fragment targetFragment) {
		PromptUploadTypeDialogFragment ret = new PromptUploadTypeDialogFragment();
		// The fragment manager keeps the target fragment, and onSelection later reads it back with
		// getTargetFragment.
		ret.setTargetFragment(targetFragment, 0);
		return ret;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);
	}

	@OnClick({ R.id.prompt_upload_type_select, R.id.prompt_upload_type_photo, R.id.prompt_upload_type_cancel })
	public void onSelection(View v) {
		// Dismissal happens before dispatch, so the dialog closes for every choice. The cancel id
		// matches no case and therefore only dismisses.
		dismiss();
		switch (v.getId()) {
			case R.id.prompt_upload_type_select:
				((ReceiptsListFragment) getTargetFragment()).uploadReceipt();
				break;
			case R.id.prompt_upload_type_photo:
				((ReceiptsListFragment) getTargetFragment()).takeReceiptPhoto();
				break;
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// A plain AppCompatDialog with a no-title style leaves the whole window to the layout
		// returned by onCreateView.
		return new AppCompatDialog(getContext(), R.style.AlertDialog_NoTitle);
	}
}
