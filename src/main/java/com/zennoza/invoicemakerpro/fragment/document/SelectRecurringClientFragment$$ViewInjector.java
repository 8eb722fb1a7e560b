/*
 * Binds the views of the client picker layout onto a SelectRecurringClientFragment, wires its
 * add-new button, and later clears those bindings. inject runs once the layout exists. It fills
 * three fields from their view ids and attaches a click listener that calls back into the
 * fragment. reset nulls the same three fields so the fragment no longer holds those views after
 * teardown.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

public class SelectRecurringClientFragment$$ViewInjector<T extends SelectRecurringClientFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field is looked up by id and then cast to its declared widget type; the quoted text
        // names the member for ButterKnife's error messages.
        view = (View) finder.findRequiredView(source, R.id.select_client_filter, "field 'mFilter'");
        target.mFilter = (EditText) finder.castView(view, R.id.select_client_filter, "field 'mFilter'");
        view = (View) finder.findRequiredView(source, R.id.select_client_list, "field 'mClientList'");
        target.mClientList = (ListView) finder.castView(view, R.id.select_client_list, "field 'mClientList'");
        view = (View) finder.findRequiredView(source, R.id.select_client_empty_view, "field 'mEmptyView'");
        target.mEmptyView = (TextView) finder.castView(view, R.id.select_client_empty_view, "field 'mEmptyView'");
        view = (View) finder.findRequiredView(source, R.id.select_client_add_new, "method 'onAddClientClicked'");
        // DebouncingOnClickListener filters rapid repeat clicks, so a burst of taps leads to one
        // onAddClientClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onAddClientClicked(view);
            }
        });
    }

    /**
     * Only the three view fields are cleared; the click listener stays on the button view.
     */
    @Override public void reset(T target) {
        target.mFilter = null;
        target.mClientList = null;
        target.mEmptyView = null;
    }
}
