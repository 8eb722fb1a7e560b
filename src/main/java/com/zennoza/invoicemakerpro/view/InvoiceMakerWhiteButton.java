/*
 * Styles a compat button after layout inflation with the white background drawable, light blue
 * text colors, all-caps text and a Roboto typeface.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.zennoza.invoicemakerpro.R;

public class InvoiceMakerWhiteButton extends AppCompatButton{

    public InvoiceMakerWhiteButton(Context context) {
        super(context);
    }

    public InvoiceMakerWhiteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceMakerWhiteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.drawable.custom_white_btn);
        // A color state list lets the text color follow states such as pressed or disabled, where
        // the resource defines them.
        setTextColor(getResources().getColorStateList(R.color.material_light_blue_800));
        setAllCaps(true);
        // isInEditMode is true only in the layout editor preview, where the typeface lookup is
        // skipped.
        if(!isInEditMode()) {
            // 19 is the library's typeface index
            setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(),
                    19));
        }
    }
}
