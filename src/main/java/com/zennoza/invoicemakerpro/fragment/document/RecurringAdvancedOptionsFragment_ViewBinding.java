/*
 * Finds each bound view of RecurringAdvancedOptionsFragment by id in the inflated layout, checks
 * its type, and stores it in the matching field; unbind clears those fields again.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

/**
 * One instance serves one fragment view; the target it holds is the only record of whether
 * unbinding has happened.
 */
public class RecurringAdvancedOptionsFragment_ViewBinding implements Unbinder {
  private RecurringAdvancedOptionsFragment target;

  public RecurringAdvancedOptionsFragment_ViewBinding(RecurringAdvancedOptionsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has a
    // different type. The quoted field name appears in that error.
    target.mDefaultTerms = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_terms, "field 'mDefaultTerms'", EditText.class);
    target.mSeparatePartsLabor = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_separate_parts_labor, "field 'mSeparatePartsLabor'", SwitchCompat.class);
    // The id's spelling must match the layout resource exactly.
    target.mShowRateQuantiy = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_show_rate_quantiy, "field 'mShowRateQuantiy'", SwitchCompat.class);
    target.mDiscountSpinner = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_discount_spinner, "field 'mDiscountSpinner'", Spinner.class);
    target.mTemplateNameSpinner = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_template_name_spinner, "field 'mTemplateNameSpinner'", Spinner.class);
    target.mTemplateColorSpinner = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_template_color_spinner, "field 'mTemplateColorSpinner'", Spinner.class);
    target.mDateFormatSpinner = Utils.findRequiredViewAsType(source, R.id.recurring_advanced_options_date_format_option, "field 'mDateFormatSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    RecurringAdvancedOptionsFragment target = this.target;
    // A second unbind throws. The target is cleared before the fields, so this object no longer
    // refers to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment must not use these fields until a new binding fills them.
    target.mDefaultTerms = null;
    target.mSeparatePartsLabor = null;
    target.mShowRateQuantiy = null;
    target.mDiscountSpinner = null;
    target.mTemplateNameSpinner = null;
    target.mTemplateColorSpinner = null;
    target.mDateFormatSpinner = null;
  }
}
