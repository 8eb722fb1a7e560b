/*
 * Binds ClientsListFragment's three view fields from a layout and wires its add button. inject
 * finds each required view by id, casts it to the field's type and assigns it. It then attaches a
 * debouncing click listener to the add-client button, and that listener forwards the tapped view
 * to onAddNewClientButtonClicked. reset nulls the same three fields. ButterKnife.inject and
 * ButterKnife.reset in the fragment reach these methods, and because this class assigns the fields
 * directly, they must stay non-private.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.EmptyRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ClientsListFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.ClientsListFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.client_list_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.client_list_recycler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.client_list_empty, "field 'mEmpty'");
        target.mEmpty = finder.castView(view, R.id.client_list_empty, "field 'mEmpty'");
        // This one view serves both the mFab field and the click handler, so the message names
        // both.
        view = finder.findRequiredView(source, R.id.clients_list_add_new, "field 'mFab' and method 'onAddNewClientButtonClicked'");
        target.mFab = finder.castView(view, R.id.clients_list_add_new, "field 'mFab'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onAddNewClientButtonClicked(
                                p0
                        );
                    }
                });
    }

    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.mEmpty = null;
        target.mFab = null;
    }
}
