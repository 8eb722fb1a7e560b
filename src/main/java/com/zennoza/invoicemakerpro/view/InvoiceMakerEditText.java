/*
 * A TextInputEditText that, once inflated from XML, switches to the app's almost_black text colour
 * and a typeface from RobotoTypefaceManager. The styling lives only in onFinishInflate, so
 * instances built directly in code keep their default look.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.zennoza.invoicemakerpro.R;

public class InvoiceMakerEditText extends TextInputEditText {
  public InvoiceMakerEditText(Context context) {
    super(context);
  }

  public InvoiceMakerEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InvoiceMakerEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Skipped in the layout editor preview, where the colour and typeface are not applied.
    if (!isInEditMode()) {
      setTextColor(getResources().getColor(R.color.almost_black));
      setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 14));
    }
  }
}
