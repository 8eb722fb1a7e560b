/*
 * Fills the home card's title, card, icon and frame fields by ID from the item view, and nulls all
 * four on unbind.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class HomeCardHolder_ViewBinding implements Unbinder {
  private HomeCardHolder target;

  public HomeCardHolder_ViewBinding(HomeCardHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_top_card_title, "field 'mTitle'", TextView.class);
    // The card is looked up as a CardView, and the lookup throws if the view at that ID has
    // another type or is missing.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.home_top_card_card, "field 'mCardView'", CardView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.home_top_card_icon, "field 'mIcon'", ImageView.class);
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.home_top_card_frame, "field 'mFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeCardHolder target = this.target;
    // Calling unbind a second time throws, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCardView = null;
    target.mIcon = null;
    target.mFrame = null;
  }
}
