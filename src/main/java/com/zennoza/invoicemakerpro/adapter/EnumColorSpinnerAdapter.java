/*
 * Spinner adapter for color strings that, on top of the base text setup, shows a square swatch of
 * each color to the left of its label.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.zennoza.invoicemakerpro.R;

import java.util.Map;

public class EnumColorSpinnerAdapter extends EnumLocalizedSpinner<String> {


    /**
     * @param context              The context used to display this data.
     * @param modelClass           The color strings to show.
     * @param supportedLocaleNames
     */
    public EnumColorSpinnerAdapter(Context context, String[] modelClass, Map<String, String> supportedLocaleNames) {
        super(context, modelClass, supportedLocaleNames);
    }

    @Override
    protected void setupTextView(String colorString, TextView createdTextView) {
        super.setupTextView(colorString, createdTextView);
        Resources resources = getContext().getResources();
        int colorSize = resources.getDimensionPixelSize(R
                .dimen.color_preview_size);
        // Builds a square bitmap color_preview_size pixels on each side and fills every pixel with
        // the parsed color. Color.parseColor throws IllegalArgumentException for strings it cannot
        // parse.
        Bitmap colorDrawBitmap = Bitmap.createBitmap(colorSize, colorSize, Bitmap.Config.ARGB_8888);
        colorDrawBitmap.eraseColor(Color.parseColor(colorString));
        createdTextView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(resources,
                colorDrawBitmap), null, null, null);
        // Adds control_padding_material of space between the swatch and the label.
        createdTextView.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.control_padding_material));
    }

}
