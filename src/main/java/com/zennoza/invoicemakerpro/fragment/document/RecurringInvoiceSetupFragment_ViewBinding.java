/*
 * Looks up the seven views of RecurringInvoiceSetupFragment by id in its inflated view, assigns
 * them to the fragment's fields, and clears them again in unbind. Each lookup fails if the id is
 * missing, and every lookup except the one for mCopyMyselfContainer also checks the view's class,
 * because that field is a plain View. unbind nulls target before anything else, so a repeated call
 * throws.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class RecurringInvoiceSetupFragment_ViewBinding implements Unbinder {
  private RecurringInvoiceSetupFragment target;

  @UiThread
  public RecurringInvoiceSetupFragment_ViewBinding(RecurringInvoiceSetupFragment target,
      View source) {
    this.target = target;

    // The description string names the field, so a failure shows which binding had an absent view
    // or a view of another type.
    target.mAutomaticallySendToClient = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_setup_auto_email, "field 'mAutomaticallySendToClient'", SwitchCompat.class);
    target.mCopyMyself = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_setup_copy_myself, "field 'mCopyMyself'", SwitchCompat.class);
    // Uses the untyped lookup because the field is declared as View and is only shown or hidden.
    target.mCopyMyselfContainer = Utils.findRequiredView(source, R.id.recurring_invoice_setup_copymyself_section, "field 'mCopyMyselfContainer'");
    target.mHowManyTimes = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_setup_how_many_times, "field 'mHowManyTimes'", EditText.class);
    target.mHowOften = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_setup_how_often, "field 'mHowOften'", Spinner.class);
    target.mStartWhen = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_setup_start_when, "field 'mStartWhen'", TextView.class);
    target.mAutobillInfo = Utils.findRequiredViewAsType(source, R.id.recurring_invoice_setup_autobill_info, "field 'mAutobillInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecurringInvoiceSetupFragment target = this.target;
    // This guard makes a second unbind fail straight away instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's hold on views that no longer belong to a live
    // layout; any code that reads them afterwards sees null.
    target.mAutomaticallySendToClient = null;
    target.mCopyMyself = null;
    target.mCopyMyselfContainer = null;
    target.mHowManyTimes = null;
    target.mHowOften = null;
    target.mStartWhen = null;
    target.mAutobillInfo = null;
  }
}
