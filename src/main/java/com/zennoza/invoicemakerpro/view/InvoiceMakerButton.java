/*
 * Styles a compat button once it is inflated from a layout, with a custom background, dark-theme
 * primary text colors, all-caps text and a Roboto typeface. The constructors only pass through, so
 * onFinishInflate does all the styling.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.zennoza.invoicemakerpro.R;

public class InvoiceMakerButton extends AppCompatButton{

    public InvoiceMakerButton(Context context) {
        super(context);
    }

    public InvoiceMakerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceMakerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.drawable.custom_btn);
        setTextColor(getResources().getColorStateList(R.color.abc_primary_text_material_dark));
        setAllCaps(true);
        if(!isInEditMode()) {
            // 19 is the library's typeface index
            setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(),
                    19));
        }
    }
}
