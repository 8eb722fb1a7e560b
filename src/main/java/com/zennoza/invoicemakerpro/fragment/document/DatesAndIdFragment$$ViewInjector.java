/*
 * Binds the dates-and-id screen's creation date, due date container, due date and display id views
 * into the fragment. It also attaches click handlers for clearing the due date and for the two
 * date buttons. Both date buttons call the same onDateButtonClicked, which tells them apart by
 * view id.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

public class DatesAndIdFragment$$ViewInjector<T extends com.zennoza.invoicemakerpro.fragment.document.DatesAndIdFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manage_dates_creation_date, "field 'mCreationDate'");
    target.mCreationDate = finder.castView(view, R.id.manage_dates_creation_date, "field 'mCreationDate'");
    view = finder.findRequiredView(source, R.id.manage_dates_due_date_container, "field 'mDueDateContainer'");
    target.mDueDateContainer = finder.castView(view, R.id.manage_dates_due_date_container, "field 'mDueDateContainer'");
    view = finder.findRequiredView(source, R.id.manage_dates_due_date, "field 'mDueDate'");
    target.mDueDate = finder.castView(view, R.id.manage_dates_due_date, "field 'mDueDate'");
    view = finder.findRequiredView(source, R.id.manage_dates_display_id, "field 'mDisplayId'");
    target.mDisplayId = finder.castView(view, R.id.manage_dates_display_id, "field 'mDisplayId'");
    // The clear button only triggers a method, so no field holds it. The debouncing listener stops
    // a rapid double tap from firing the handler twice.
    view = finder.findRequiredView(source, R.id.manage_dates_clear_due_date, "method 'onClearDueDateClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearDueDateClicked(p0);
        }
      });
    // Shares its handler with the due date button below. The view passed as p0 is what lets
    // onDateButtonClicked choose which date to edit.
    view = finder.findRequiredView(source, R.id.manage_dates_select_creation_date, "method 'onDateButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDateButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.manage_dates_select_due_date, "method 'onDateButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDateButtonClicked(p0);
        }
      });
  }

  /**
   * Only the four view fields are cleared. The click listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.mCreationDate = null;
    target.mDueDateContainer = null;
    target.mDueDate = null;
    target.mDisplayId = null;
  }
}
