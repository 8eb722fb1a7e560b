/*
 * Builds a vertical LinearLayout for a single tax row, with a name field, a rate field and a
 * "compounded" checkbox. All three constructors funnel into init, so the child views are inflated
 * and bound before any caller can query them. The Firemap annotations attach a firebase path key
 * to each widget field. isIncomplete lets a form reject a row in which only one of name and rate
 * is filled.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapCheckBox;
import com.zennoza.invoicemakerpro.util.firemapper.annotations.FiremapEditText;

/**
 * A container view that holds a row from our list of taxes. Must have both rate and name filled if there's a
 * tax row.
 */
public class TaxRowContainerView extends LinearLayout {

    @FiremapEditText(firebasePath = "tax_name")
    @BindView(R.id.tax_row_name)
    EditText mTaxName;

    @FiremapEditText(firebasePath = "tax_rate")
    @BindView(R.id.tax_row_rate)
    EditText mTaxRate;

    @FiremapCheckBox(firebasePath = "compounded")
    @BindView(R.id.tax_row_compounded)
    CheckBox mCompounded;


    public TaxRowContainerView(final Context context) {
        super(context);
        init(context, null);
    }

    public TaxRowContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaxRowContainerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * inflate must run before ButterKnife.bind. Attaching the layout to this view makes its ids
     * findable among this view's children.
     */
    private void init(final Context context, final AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Keeps the row at least as wide as the shared minimum dialog width dimension.
        setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.minimum_dialog_width));

        LayoutInflater.from(context).inflate(R.layout.tax_row_container, this, true);
        ButterKnife.bind(this);
        // The row reads its attributes from the TaxRowContainerView styleable. An unset boolean
        // falls back to false, which hides the checkbox, and an unset string comes back as null,
        // which leaves that hint empty.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TaxRowContainerView, 0, 0);
        try {
            // Styleable indices: 0 = show compound checkbox, 1 = name hint, 2 = rate hint
            final boolean showCompound = typedArray.getBoolean(0, false);
            final String nameHint = typedArray.getString(1);
            final String rateHint = typedArray.getString(2);
            mCompounded.setVisibility(showCompound ? View.VISIBLE : View.GONE);
            mTaxName.setHint(nameHint);
            mTaxRate.setHint(rateHint);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters throws.
            typedArray.recycle();
        }
    }

    /**
     * XOR of the two trimmed emptiness checks is true only when exactly one field is blank. For
     * example, "VAT" with a rate of "  " gives false ^ true = true (incomplete). Two blank fields
     * count as no row, and two filled fields count as complete; both give false.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(mTaxName.getText().toString().trim())
                ^ TextUtils.isEmpty(mTaxRate.getText().toString().trim());
    }
}
