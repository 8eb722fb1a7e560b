package com.zennoza.invoicemakerpro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.google.firebase.database.Query;

import java.util.Comparator;

/**
 * @param <T> The class type to use as a model for the data contained in the children of the given Firebase location
 */
public abstract class CustomSortFirebaseSpinnerAdapter<T> extends CustomSortFirebaseListAdapter<T> implements SpinnerAdapter {

    /**
     * @param mRef              The Firebase location to watch for data changes.
     *                          Can also be a slice of a location, using some combination of
     *                          {@code limit()}, {@code startAt()}, and {@code endAt()}.
     * @param modelClass        Firebase will marshall the data at a location into
     *                          an instance of a class that you provide
     * @param activity          The activity containing the ListView
     * @param comparator        The order in which the items are shown
     */
    public CustomSortFirebaseSpinnerAdapter(Query mRef, Class<T> modelClass, Activity activity, Comparator<T> comparator) {
        // The comparator alone sets the display order, whatever order the query delivers.
        super(mRef, modelClass, activity, comparator);
    }

    /**
     * Rows use the platform's single-line text layout. The row is inflated unattached because the
     * list attaches the returned view itself.
     */
    @Override
    protected View makeRowView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(android.R
                .layout.simple_list_item_1, parent, false);
    }

}
