/*
 * Dialog-styled activity where the user draws a signature and saves or cancels it. Save snapshots
 * the SignatureView into a bitmap on the UI thread. The bitmap is compressed to PNG in the
 * background, and the bytes go to InvoiceMakerService.saveSignature. A non-null string result
 * comes back to the calling activity as the "sig_url" extra with result code 100, and the activity
 * finishes. Cancel finishes without setting a result. A progress dialog covers the save from
 * onPreExecute until onFinally.
 */
package com.zennoza.invoicemakerpro.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.view.SignatureView;

import java.io.ByteArrayOutputStream;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class CaptureSignature extends RoboActivity implements View.OnClickListener {

	public static final String INVOICE_ID_EXTRA_KEY = "invoice_id";

	@InjectView(R.id.signature_signature) private SignatureView signatureView;
	@InjectView(R.id.signature_save) private Button saveButton;
	@InjectView(R.id.signature_cancel) private Button cancelButton;

	@Inject private InvoiceMakerService invoiceMakerService;

    @InjectExtra(INVOICE_ID_EXTRA_KEY) private Long invoiceId;

    private ProgressDialog savingSignatureDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // From Ice Cream Sandwich on, a device-default light dialog theme without an action bar is
        // used. Older releases use Theme_Dialog and drop the title with requestWindowFeature,
        // which must run before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(android.R.style.Theme_Dialog);
        }

		setContentView(R.layout.signature);
		// Runs after setContentView, so the dialog window is stretched to fill the screen instead
		// of wrapping its content.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view is told apart by identity.
        if(v == saveButton) {
            new SaveSignatureAsyncTask().execute();
        } else if(v == cancelButton){
            finish();
        }
    }

	/**
	 * SafeAsyncTask runs onPreExecute, onSuccess, onException and onFinally on the UI thread and
	 * call() on a background thread. An exception thrown in onPreExecute, call or onSuccess is
	 * routed to onException, and onFinally always runs.
	 */
	private class SaveSignatureAsyncTask extends SafeAsyncTask<String> {
        private Bitmap signatureBitmap;

        @Override
        protected void onPreExecute() throws Exception {
            savingSignatureDialog = ProgressDialog.show(CaptureSignature.this, "", getString(R.string.saving_signature_text));
            // Drawing a view must happen on the UI thread, so the bitmap is captured here; call()
            // only compresses it.
            signatureBitmap = getBitmapFromView(signatureView);
        }

        @Override
        public String call() throws Exception {
            Bitmap b = signatureBitmap;
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect for this format.
			b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return invoiceMakerService.saveSignature(outputStream.toByteArray());
        }

        @Override
        protected void onSuccess(String signatureUrl) throws Exception {
            // Throwing here routes a null result to onException, which shows the error toast and
            // leaves the activity open with no result set.
            if(signatureUrl == null) {
                throw new IllegalStateException();
            }
            Toast.makeText(CaptureSignature.this, R.string.signature_saved, Toast.LENGTH_LONG).show();

            Intent data = new Intent();
            data.putExtra("sig_url", signatureUrl);
            // The caller must check result code 100 and read the "sig_url" extra to get the saved
            // signature's string.
            setResult(100, data);

			finish();
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Toast.makeText(CaptureSignature.this, R.string.error_saving_signature, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFinally() throws RuntimeException {
            // The dialog was created in onPreExecute and is dismissed after both success and
            // failure.
            savingSignatureDialog.dismiss();
        }

    }

	/**
	 * RGB_565 has no alpha channel, so the background, or white when there is none, is painted
	 * before the view itself. createBitmap rejects a zero width or height, so the view must
	 * already be laid out.
	 */
	public static Bitmap getBitmapFromView(View view) {
		//Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		//Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable!=null) {
			//has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		}   else{
			//does not have background drawable, then draw white background on the canvas
			canvas.drawColor(Color.WHITE);
		}
		// draw the view on the canvas
		view.draw(canvas);
		//return the bitmap
		return returnedBitmap;
	}
}
