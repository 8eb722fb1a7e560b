/*
 * Styles a compat button after layout inflation with dark-theme primary text colors, all-caps text
 * and a Roboto typeface. It sets no background, so the one from the layout or theme stays.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.zennoza.invoicemakerpro.R;

public class InvoiceMakerClearButton extends AppCompatButton{

    public InvoiceMakerClearButton(Context context) {
        super(context);
    }

    public InvoiceMakerClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceMakerClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTextColor(getResources().getColorStateList(R.color.abc_primary_text_material_dark));
        setAllCaps(true);
        // The layout editor preview skips the typeface lookup and shows the default font.
        if(!isInEditMode()) {
            // 19 is the library's typeface index
            setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(),
                    19));
        }
    }
}
