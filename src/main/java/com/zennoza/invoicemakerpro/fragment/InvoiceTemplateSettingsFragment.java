/*
 * Lets the user edit a company's invoice template node: the template and its colour are chosen
 * with spinners, and a logo is uploaded or removed. Firemapper.bind ties this fragment to the
 * node, and the annotations name the child paths that the two spinners and onLogoChanged follow. A
 * listener added in onStart and removed in onStop passes snapshots on, with SPINNER_CALCS turning
 * stored values into spinner positions. Logo uploads go through SuperImageUploader, which calls
 * back into this fragment for permission results, activity results, the size limit and the upload
 * outcome.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.EnumColorSpinnerAdapter;
import com.zennoza.invoicemakerpro.adapter.EnumLocalizedSpinner;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.SuperImageListener;
import com.zennoza.invoicemakerpro.util.SuperImageUploader;
import com.zennoza.invoicemakerpro.util.ToastUtil;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapSpinner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

/**
 * Edits companies/<company>/invoice_template: the logo, the template and its colour, which new
 * documents copy.
 */
public class InvoiceTemplateSettingsFragment extends Fragment implements SuperImageListener {

    /**
     * Returned by getMaxSideLength to the image uploader.
     */
    private static final int MAX_LOGO_SIDE_LENGTH = 600;

    /**
     * Maps each spinner's view id to a function giving a stored value's position in the same list
     * that spinner's adapter is built from, so position and value line up. "Modern" maps to its
     * index in AVAILABLE_TEMPLATES, and a value not in the list gives indexOf's -1.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> SPINNER_CALCS = ImmutableMap.of(
            R.id.invoice_template_settings_template_spinner, input -> InvoiceTemplate.AVAILABLE_TEMPLATES.indexOf(input),
            R.id.invoice_template_settings_color_spinner, input -> InvoiceTemplate.INVOICE_COLORS.indexOf(input));

    /**
     * Relative to the invoice_template node passed to Firemapper.bind.
     */
    @FiremapSpinner(firebasePath = "template_name")
    Spinner mTemplateNameSpinner;
    @FiremapSpinner(firebasePath = "template_html_color")
    Spinner mTemplateColorSpinner;
    /**
     * The logo and its delete button are shown only while logo_url is non-empty.
     */
    ImageView mLogo;
    View mDeleteLogoButton;

    /**
     * Created in onCreate, before any view exists, since onViewCreated, onStart and the upload
     * callback all use it.
     */
    private DatabaseReference mTemplateFirebase;
    /**
     * Kept so onStop removes exactly the listener onStart added.
     */
    private ValueEventListener mTemplateListener;

    /**
     * A colour and its localized name, which is what a list of colours shows.
     */
    public static class TemplateColor {
        public final String color;
        public final String name;

        public TemplateColor(String color, String name) {
            this.color = color;
            this.name = name;
        }

        /**
         * Returns the name, so adapters that display toString show the localized name, not the
         * colour code.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The company id is the only argument; getCompanyId reads it back under the same key.
     */
    public static FragmentNeededEvent makeEvent(String companyId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        return new FragmentNeededEvent(InvoiceTemplateSettingsFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTemplateFirebase = InvoiceMakerService.makeFirebase().child("companies").child(getCompanyId()).child("invoice_template");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invoice_template_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTemplateNameSpinner = view.findViewById(R.id.invoice_template_settings_template_spinner);
        mTemplateColorSpinner = view.findViewById(R.id.invoice_template_settings_color_spinner);
        mLogo = view.findViewById(R.id.invoice_template_settings_logo);
        mDeleteLogoButton = view.findViewById(R.id.invoice_template_settings_delete_logo);

        // Keys must match the entries of AVAILABLE_TEMPLATES exactly; an entry with no key here
        // gets an empty row.
        Map<String, String> templateNames = new HashMap<>();
        templateNames.put("Classic", getString(R.string.classic));
        templateNames.put("Modern", getString(R.string.modern));
        templateNames.put("Lite", getString(R.string.lite));
        // Built from the same list SPINNER_CALCS indexes, so a stored name resolves to the row
        // that shows it.
        mTemplateNameSpinner.setAdapter(new EnumLocalizedSpinner<>(getActivity(), InvoiceTemplate.AVAILABLE_TEMPLATES.toArray(
                new String[InvoiceTemplate.AVAILABLE_TEMPLATES.size()]), templateNames));

        // Keys are the stored colour codes in INVOICE_COLORS; the spinner shows the localized name
        // for each.
        Map<String, String> colorNames = new HashMap<>();
        colorNames.put("#000000", getString(R.string.black));
        colorNames.put("#2196F3", getString(R.string.blue));
        colorNames.put("#F44336", getString(R.string.red));
        colorNames.put("#E91E63", getString(R.string.pink));
        colorNames.put("#9C27B0", getString(R.string.purple));
        colorNames.put("#4CAF50", getString(R.string.green));
        mTemplateColorSpinner.setAdapter(new EnumColorSpinnerAdapter(getActivity(), InvoiceTemplate.INVOICE_COLORS.toArray(
                new String[InvoiceTemplate.INVOICE_COLORS.size()]), colorNames));

        // Starts picking and uploading an image; the outcome comes back through
        // onImageUploadSuccess or onImageUploadFailure.
        view.findViewById(R.id.invoice_template_settings_upload_logo).setOnClickListener(v -> SuperImageUploader.selectAndUpload(this));
        // The deletion is left to ConfirmDeleteLogoDialog, given the company id; this fragment
        // only opens it.
        mDeleteLogoButton.setOnClickListener(v -> ConfirmDeleteLogoDialog.instantiate(getCompanyId())
                .show(getFragmentManager(), ConfirmDeleteLogoDialog.class.getName()));

        // Bound after the views are looked up, so the annotated fields are set before data can
        // reach them.
        Firemapper.bind(this, mTemplateFirebase);
    }

    @FiremapMethod(firebasePath = "logo_url")
    public void onLogoChanged(DataSnapshot snapshot) {
        // A missing value reads as null, which isEmpty treats like an empty string, so both hide
        // the logo and its delete button.
        String logoUrl = snapshot.getValue(String.class);
        if (TextUtils.isEmpty(logoUrl)) {
            mLogo.setVisibility(View.GONE);
            mDeleteLogoButton.setVisibility(View.GONE);
        } else {
            mLogo.setVisibility(View.VISIBLE);
            mDeleteLogoButton.setVisibility(View.VISIBLE);
            // fit waits until the view is measured, then scales the image to it while keeping its
            // aspect ratio.
            InvoiceApplication.GLOBAL_APP_CONTEXT.getPicasso().load(logoUrl).fit().centerInside().into(mLogo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens to the whole node only between onStart and onStop; the listener is given this
        // fragment and SPINNER_CALCS.
        mTemplateListener = mTemplateFirebase.addValueEventListener(new FiremapperValueEventListener(this, SPINNER_CALCS));
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, so no further snapshots arrive once the fragment is
        // stopping.
        mTemplateFirebase.removeEventListener(mTemplateListener);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the title is set again when the user returns from another
        // screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.invoice_template_label));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so the uploader can continue once the user answers its permission request.
        SuperImageUploader.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader reports whether the result was one of its own requests; any other result
        // gets the default handling.
        if (!SuperImageUploader.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageUploadSuccess(String url, String filePath) {
        // The application context is used, so the toast does not depend on this fragment's
        // activity.
        ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.logo_uploaded_text, Toast.LENGTH_LONG);
        // While the listener is active, this write comes back as a logo_url change and
        // onLogoChanged shows the new logo.
        mTemplateFirebase.child("logo_url").setValue(url);
    }

    @Override
    public void onImageUploadFailure(Throwable throwable) {
        // A cancelled upload gets no error toast; any other failure does.
        if (!(throwable instanceof CancellationException)) {
            ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.error_uploading_image, Toast.LENGTH_LONG);
        }
    }

    @Override
    public int getMaxSideLength() {
        return MAX_LOGO_SIDE_LENGTH;
    }

    private String getCompanyId() {
        // Reads the argument set by makeEvent.
        return getArguments().getString("company_id");
    }
}
