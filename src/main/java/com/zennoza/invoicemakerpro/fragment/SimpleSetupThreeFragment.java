/*
 * Edits the third setup step: a logo upload area and dropdowns for the invoice template name and
 * color, stored under simple_setups/<user id>/step_three. The dropdowns show localized labels,
 * while the database keeps hex color strings and the template keys "Modern", "Classic" and "Lite".
 * Text watchers convert labels back to those values on every change. A value listener added in
 * onStart and removed in onStop switches the upload flipper among three children and writes a
 * default template name and color when either is missing. onCreate must create the reference
 * before onViewCreated and onStart use it.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.SuperImageUploader;
import com.zennoza.invoicemakerpro.util.firemapper.Firemapper;
import com.zennoza.invoicemakerpro.util.firemapper.FiremapperValueEventListener;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FirebaseSpinnerIndexValueCalculator;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleSetupThreeFragment extends Fragment {
    /**
     * Maps a stored value to a dropdown position with indexOf, which gives -1 for a value not in
     * INVOICE_COLORS or AVAILABLE_TEMPLATES.
     */
    private static final Map<Integer, FirebaseSpinnerIndexValueCalculator> INDEX_VALUE_CALCULATOR =
            ImmutableMap.of(
                    R.id.simple_setup_screen_three_color_spinner, input -> InvoiceTemplate.INVOICE_COLORS.indexOf(input),
                    R.id.simple_setup_screen_three_template_spinner, input -> InvoiceTemplate.AVAILABLE_TEMPLATES.indexOf(input)
            );
    @BindView(R.id.simple_setup_screen_three_flipper)
    ViewFlipper mUploadFlipper;
    @BindView(R.id.simple_setup_screen_three_logo)
    ImageView mLogo;
    @BindView(R.id.simple_setup_screen_three_template_spinner)
    TextInputLayout mTemplateName;
    @BindView(R.id.simple_setup_screen_three_color_spinner)
    TextInputLayout mTemplateColor;

    /**
     * Built in onCreate and then shared by the watchers, Firemapper.bind, the listener and onStop.
     */
    DatabaseReference mStepThreeFirebase;
    /**
     * Kept so onStop can remove the same listener that onStart added.
     */
    ValueEventListener mStepThreeListener;

    public static SimpleSetupThreeFragment instantiate() {
        return new SimpleSetupThreeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_simple_setup_screen_three, parent, false);
    }

    /**
     * The logo image and the upload button both start the same flow; the parent fragment, not this
     * one, is passed to SuperImageUploader, and the clicked view is not used.
     */
    @OnClick({R.id.simple_setup_screen_three_upload_button, R.id.simple_setup_screen_three_logo})
    public void onUploadButtonClicked(View clickedView) {
        SuperImageUploader.selectAndUpload(getParentFragment());
    }

    /**
     * Shows the localized name for the stored hex color; a hex not among the six keys yields null,
     * which setText shows as empty text. setText is called without an equality check, so the color
     * watcher fires and writes the looked-up hex back to template_color.
     */
    @FiremapMethod(firebasePath = "template_color")
    public void onColorChanged(DataSnapshot snapshot) {
        Map<String, String> localizedColorNames = new HashMap<>();
        localizedColorNames.put("#000000", getString(R.string.black));
        localizedColorNames.put("#2196F3", getString(R.string.blue));
        localizedColorNames.put("#F44336", getString(R.string.red));
        localizedColorNames.put("#E91E63", getString(R.string.pink));
        localizedColorNames.put("#9C27B0", getString(R.string.purple));
        localizedColorNames.put("#4CAF50", getString(R.string.green));
        mTemplateColor.getEditText().setText(localizedColorNames.get(snapshot.getValue(
                String.class)));
    }

    /**
     * Only the three known keys change the field; any other value, including a missing one, leaves
     * the current text as it is.
     */
    @FiremapMethod(firebasePath = "template_name")
    public void onTemplateChanged(DataSnapshot snapshot) {
        String newTemplate = snapshot.getValue(String.class);
        if ("Modern".equals(newTemplate)) {
            mTemplateName.getEditText().setText(R.string.modern);
        } else if ("Classic".equals(newTemplate)) {
            mTemplateName.getEditText().setText(R.string.classic);
        } else if ("Lite".equals(newTemplate)) {
            mTemplateName.getEditText().setText(R.string.lite);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Called right after ButterKnife.bind so the bound views exist, and it uses the reference
        // set in onCreate.
        Firemapper.bind(this, mStepThreeFirebase);
        List<InvoiceTemplateSettingsFragment.TemplateColor> templateColors = new ArrayList<>();
        // Keys are the stored hex values and values are localized labels; the flipped map inverts
        // them for the watcher, so if two colors shared a label, the later one in iteration order
        // would win.
        Map<String, String> localizedColorNames = new HashMap<>();
        localizedColorNames.put("#000000", getString(R.string.black));
        localizedColorNames.put("#2196F3", getString(R.string.blue));
        localizedColorNames.put("#F44336", getString(R.string.red));
        localizedColorNames.put("#E91E63", getString(R.string.pink));
        localizedColorNames.put("#9C27B0", getString(R.string.purple));
        localizedColorNames.put("#4CAF50", getString(R.string.green));
        Map<String, String> flippedLocalizedColorNames = new HashMap<>();
        // The adapter list follows HashMap key iteration order, not the order of the put calls
        // above.
        for (String color : localizedColorNames.keySet()) {
            templateColors.add(new InvoiceTemplateSettingsFragment.TemplateColor(
                    color,
                    localizedColorNames.get(color)
            ));
            flippedLocalizedColorNames.put(localizedColorNames.get(color), color);
        }
        ArrayAdapter<InvoiceTemplateSettingsFragment.TemplateColor> colorSpinnerAdapter =
                new ArrayAdapter<InvoiceTemplateSettingsFragment.TemplateColor>(
                        view.getContext(),
                        R.layout.exposed_dropdown_row, templateColors
                ) {
                    // Filtering is disabled so the dropdown always lists every option.
                    @Override
                    public Filter getFilter() {
                        return new Filter() {
                            @Override
                            protected FilterResults performFiltering(CharSequence charSequence) {
                                return null;
                            }

                            @Override
                            protected void publishResults(
                                    CharSequence charSequence,
                                    FilterResults filterResults
                            ) {

                            }
                        };
                    }
                };
        ((AutoCompleteTextView) mTemplateColor.getEditText()).setAdapter(colorSpinnerAdapter);
        mTemplateColor.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that matches no label, such as a partly typed string, gives null, and
                // setValue(null) removes template_color; the listener in onStart then writes
                // INVOICE_COLORS.get(0) as the default.
                mStepThreeFirebase.child("template_color")
                        .setValue(flippedLocalizedColorNames.get(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The order Modern, Classic, Lite sets dropdown positions 0, 1 and 2, and the flipped map
        // ties each of those labels to its stored key.
        List<String> localizedTemplateNames = new ArrayList<>();
        localizedTemplateNames.add(getString(R.string.modern));
        localizedTemplateNames.add(getString(R.string.classic));
        localizedTemplateNames.add(getString(R.string.lite));
        Map<String, String> flippedLocalizedTemplateNames = new HashMap<>();
        flippedLocalizedTemplateNames.put(localizedTemplateNames.get(0), "Modern");
        flippedLocalizedTemplateNames.put(localizedTemplateNames.get(1), "Classic");
        flippedLocalizedTemplateNames.put(localizedTemplateNames.get(2), "Lite");
        ArrayAdapter<String> templateNamesAdapter = new ArrayAdapter<String>(
                view.getContext(),
                R.layout.exposed_dropdown_row, localizedTemplateNames
        ) {
            // Filtering is disabled so the dropdown always lists every option.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence charSequence) {
                        return null;
                    }

                    @Override
                    protected void publishResults(
                            CharSequence charSequence,
                            FilterResults filterResults
                    ) {

                    }
                };
            }
        };
        ((AutoCompleteTextView) mTemplateName.getEditText()).setAdapter(templateNamesAdapter);
        mTemplateName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same lookup as for colors: an unmatched label writes null, which removes
                // template_name until the listener restores AVAILABLE_TEMPLATES.get(1).
                mStepThreeFirebase.child("template_name")
                        .setValue(flippedLocalizedTemplateNames.get(s.toString()));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mStepThreeListener = mStepThreeFirebase.addValueEventListener(new FiremapperValueEventListener(
                this,
                INDEX_VALUE_CALCULATOR
        ) {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // super.onDataChange runs first, so the mapped views are updated before the
                // flipper and defaults are handled.
                super.onDataChange(snapshot);
                // Boolean.TRUE.equals treats a missing or null uploading flag as false. Uploading
                // takes priority, so uploading=true with a logo_url present still shows child 2.
                if (Boolean.TRUE.equals(snapshot.child("uploading").getValue(Boolean.class))) {
                    mUploadFlipper.setDisplayedChild(2);
                } else if (snapshot.hasChild("logo_url")) {
                    String logoUrl = snapshot.child("logo_url").getValue(String.class);
                    // Picasso fits and centers the image inside mLogo, and then child 1 is shown.
                    InvoiceApplication.GLOBAL_APP_CONTEXT
                            .getPicasso()
                            .load(logoUrl)
                            .fit()
                            .centerInside()
                            .into(mLogo);
                    mUploadFlipper.setDisplayedChild(1);
                } else {
                    mUploadFlipper.setDisplayedChild(0);
                }

                // Fill in default template settings that are missing.
                Map<String, Object> childMap = new HashMap<>();
                // Only missing children are added, and updateChildren runs only when at least one
                // is missing. The write raises another onDataChange, which finds both children and
                // writes nothing, so the cycle ends.
                if (!snapshot.hasChild("template_name")) {
                    childMap.put("template_name", InvoiceTemplate.AVAILABLE_TEMPLATES.get(1));
                }
                if (!snapshot.hasChild("template_color")) {
                    childMap.put("template_color", InvoiceTemplate.INVOICE_COLORS.get(0));
                }
                if (!childMap.isEmpty()) {
                    mStepThreeFirebase.updateChildren(childMap);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onStop() {
        // Removes the listener added in onStart.
        mStepThreeFirebase.removeEventListener(mStepThreeListener);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated and onStart, so both see this reference already set.
        mStepThreeFirebase = InvoiceMakerService.makeFirebase()
                .child("simple_setups")
                .child(InvoiceMakerService.getUserId())
                .child("step_three");
    }
}
