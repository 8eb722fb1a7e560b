/*
 * Styles a compat button after layout inflation with the delete background, dark-theme primary
 * text colors, all-caps text and a Roboto typeface. Its constructors only delegate to the
 * superclass.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.zennoza.invoicemakerpro.R;

public class InvoiceMakerDeleteButton extends AppCompatButton{

    public InvoiceMakerDeleteButton(Context context) {
        super(context);
    }

    public InvoiceMakerDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceMakerDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is set after the layout's attributes are applied, so any background given in XML is
        // overwritten by this drawable.
        setBackgroundResource(R.drawable.delete_btn);
        setTextColor(getResources().getColorStateList(R.color.abc_primary_text_material_dark));
        setAllCaps(true);
        if(!isInEditMode()) {
            // 19 is the library's typeface index
            setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(),
                    19));
        }
    }
}
