/*
 * A horizontal row with a label, a value and an arrow icon. Its label text, label color, hint and
 * text size come from the KeyValueView styleable in XML. initView reads those attributes first,
 * then inflates and binds the layout, then applies the values. Callers set the value through
 * setValueText and can reach the arrow through getArrow.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class KeyValueView extends LinearLayout {

    @BindView(R.id.key_value_label)
    TextView mLabel;

    @BindView(R.id.key_value_value)
    TextView mValue;

    @BindView(R.id.key_value_arrow)
    ImageView mArrow;

    Context mContext;

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public KeyValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public View getArrow() {
        return mArrow;
    }

    private void initView(Context context, AttributeSet attrsSet) {
        mContext = context;
        setOrientation(HORIZONTAL);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.small_padding);
        // The same small_padding dimension is used on all four sides.
        setPadding(spacing, spacing, spacing, spacing);
        setGravity(Gravity.CENTER_VERTICAL);
        setBaselineAligned(false);

        //Custom properties
        TypedArray a = context.obtainStyledAttributes(attrsSet, R.styleable.KeyValueView, 0, 0);
        String label = a.getString(1);
        String hint = a.getString(3);
        // Attribute index 0 is read as the label color. When it is unset, the label falls back to
        // material light blue 600.
        int titleColor = a.getColor(0,
                getResources().getColor(R.color.material_light_blue_600));
        // The default of 0 means no size was given. The pixel size is kept as a float for
        // setTextSize.
        float textSize = a.getDimensionPixelSize(2, 0);
        // It is safe to recycle the array before inflating, because every value has already been
        // copied into a local.
        a.recycle();


        LayoutInflater.from(context).inflate(R.layout.view_key_value, this, true);

        ButterKnife.bind(this);
        mLabel.setText(label);
        mLabel.setTextColor(titleColor);
        mValue.setHint(hint);
        // The value starts empty, so the hint from the attributes is what shows.
        setValueText(null);
        // Only a positive size overrides the layout's own text sizes, and the same size is applied
        // in pixels to both label and value.
        if (textSize > 0) {
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }


    }

    public void setValueText(String text) {
        mValue.setText(text);
    }

}
