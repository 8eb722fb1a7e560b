/*
 * Binds the client picker's filter field, list and empty-state text by id and hooks the add-new
 * button to onAddClientClicked. reset nulls the three fields but leaves the button listener in
 * place.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;

public class SelectClientFragment$$ViewInjector<T extends SelectClientFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the three field lookups below fails with the quoted field name if the layout lacks
    // that id.
    view = finder.findRequiredView(source, R.id.select_client_filter, "field 'mFilter'");
    target.mFilter = finder.castView(view, R.id.select_client_filter, "field 'mFilter'");
    view = finder.findRequiredView(source, R.id.select_client_list, "field 'mClientList'");
    target.mClientList = finder.castView(view, R.id.select_client_list, "field 'mClientList'");
    view = finder.findRequiredView(source, R.id.select_client_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.select_client_empty_view, "field 'mEmptyView'");
    // The add-new button has no field; it is looked up only so the debounced click listener can
    // forward taps to onAddClientClicked.
    view = finder.findRequiredView(source, R.id.select_client_add_new, "method 'onAddClientClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddClientClicked(view);
      }
    });
  }

  @Override public void reset(T target) {
    target.mFilter = null;
    target.mClientList = null;
    target.mEmptyView = null;
  }
}
