/*
 * Looks up each view field of AdvancedOptionsFragment by id in the inflated layout and assigns it,
 * then clears those fields again on unbind. The constructor runs when ButterKnife.bind is called
 * from onViewCreated, and unbind may be called only once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class AdvancedOptionsFragment_ViewBinding implements Unbinder {
  private AdvancedOptionsFragment target;

  public AdvancedOptionsFragment_ViewBinding(AdvancedOptionsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field description, when the
    // id is absent. A layout missing any of these views therefore fails at bind time.
    target.mSeparatePartsLabor = Utils.findRequiredViewAsType(source,
        R.id.advanced_options_separate_parts_labor, "field 'mSeparatePartsLabor'",
        SwitchCompat.class);
    target.mShowRateQuantiy = Utils.findRequiredViewAsType(source,
        R.id.advanced_options_show_rate_quantiy, "field 'mShowRateQuantiy'", SwitchCompat.class);
    target.mDiscountSpinner = Utils.findRequiredViewAsType(source,
        R.id.advanced_options_discount_spinner, "field 'mDiscountSpinner'", Spinner.class);
    target.mTemplateNameSpinner = Utils.findRequiredViewAsType(source,
        R.id.advanced_options_template_name_spinner, "field 'mTemplateNameSpinner'",
        Spinner.class);
    target.mTemplateColorSpinner = Utils.findRequiredViewAsType(source,
        R.id.advanced_options_template_color_spinner, "field 'mTemplateColorSpinner'",
        Spinner.class);
    target.mDateFormatSpinner = Utils.findRequiredViewAsType(source,
        R.id.advanced_options_date_format_option, "field 'mDateFormatSpinner'", Spinner.class);
    // The containers are only shown or hidden, so they are looked up as plain View without a type
    // cast.
    target.mColorContainer =
        Utils.findRequiredView(source, R.id.advanced_options_color_container, "field 'mColorContainer'");
    target.mTemplateContainer =
        Utils.findRequiredView(source, R.id.advanced_options_template_container, "field 'mTemplateContainer'");
  }

  /**
   * Nulls every field so the fragment keeps no views after teardown. Target is cleared last, which
   * makes a second call throw.
   */
  @Override public void unbind() {
    AdvancedOptionsFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.mSeparatePartsLabor = null;
    target.mShowRateQuantiy = null;
    target.mDiscountSpinner = null;
    target.mTemplateNameSpinner = null;
    target.mTemplateColorSpinner = null;
    target.mDateFormatSpinner = null;
    target.mColorContainer = null;
    target.mTemplateContainer = null;

    this.target = null;
  }
}
