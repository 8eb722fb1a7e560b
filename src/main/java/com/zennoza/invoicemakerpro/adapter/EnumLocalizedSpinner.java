/*
 * Adapts an array of values to a spinner whose rows show text looked up in a label map instead of
 * each value's toString. ArrayAdapter still builds and recycles the row views, and both the closed
 * view and each drop-down row are relabelled after it does.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennoza.invoicemakerpro.R;

import java.util.Map;

/**
 * Spinner adapter over fixed values. The items are the values themselves; each row shows the
 * value's label from the given map.
 */
public class EnumLocalizedSpinner<T> extends ArrayAdapter<T> {

    /**
     * Keyed by the item values themselves; a value missing from the map gets a null label, which a
     * TextView shows as empty text.
     */
    private final Map<T, String> mLabels;

    public EnumLocalizedSpinner(Context context, T[] values, Map<T, String> labels) {
        super(context, R.layout.custom_simple_spinner_item, values);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLabels = labels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the row layout's root is a TextView, which ArrayAdapter also
        // needs since no text field id is given.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        setupTextView(getItem(position), textView);
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        setupTextView(getItem(position), textView);
        return textView;
    }

    /**
     * Shared by both view methods and protected, so a subclass can change how a row is filled.
     */
    protected void setupTextView(T value, TextView createdTextView) {
        createdTextView.setText(mLabels.get(value));
    }
}
