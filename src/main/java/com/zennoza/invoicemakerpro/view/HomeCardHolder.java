/*
 * Shows one home-screen card. The HomeCard value decides the title, the icon and what a tap does.
 * Every value but SUPPORT builds a FragmentNeededEvent for adminCompanyFirebaseKey and wraps it in
 * AnalyticAndSingleFragmentClickListener. That listener logs an analytics event and then opens the
 * screen in SingleFragmentActivity. SUPPORT has no event and calls AppSupportUtil.giveUserSupport
 * instead.
 */
package com.zennoza.invoicemakerpro.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.data.HomeCard;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.fragment.EstimatesListFragment;
import com.zennoza.invoicemakerpro.fragment.MyAccountFragment;
import com.zennoza.invoicemakerpro.fragment.ProductsListFragment;
import com.zennoza.invoicemakerpro.fragment.ReceiptsListFragment;
import com.zennoza.invoicemakerpro.fragment.SetupCompanyFragment;
import com.zennoza.invoicemakerpro.fragment.TabbedInvoicesListFragment;
import com.zennoza.invoicemakerpro.fragment.client.ClientsListFragment;
import com.zennoza.invoicemakerpro.util.AppSupportUtil;

public class HomeCardHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.home_top_card_title)
    TextView mTitle;
    @BindView(R.id.home_top_card_card)
    CardView mCardView;
    @BindView(R.id.home_top_card_icon)
    ImageView mIcon;
    @BindView(R.id.home_top_card_frame)
    FrameLayout mFrame;

    /**
     * ButterKnife.bind fills the four view fields through HomeCardHolder_ViewBinding before
     * setCard can use them.
     */
    public HomeCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Called each time the card is bound. The listener is created inside each case, so it always
     * carries the event built in that same case.
     */
    public void setCard(String adminCompanyFirebaseKey, HomeCard homeCard) {

        FragmentNeededEvent newFragmentNeededEvent = null;
        // There is no default. A HomeCard value not listed leaves the title, icon and listener as
        // they were.
        switch (homeCard) {
            case INVOICES:
                newFragmentNeededEvent = TabbedInvoicesListFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.invoices);
                mIcon.setImageResource(R.drawable.ic_file_document_multiple_white_36dp);
                // The listener keeps homeCard for the analytics parameter and the event for
                // navigation.
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            case ESTIMATES:
                newFragmentNeededEvent = EstimatesListFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.estimates);
                mIcon.setImageResource(R.drawable.ic_file_document_multiple_outline_white_36dp);
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            case EXPENSES:
                newFragmentNeededEvent = ReceiptsListFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.receipts);
                mIcon.setImageResource(R.drawable.ic_receipt_white_36dp);
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            case CLIENTS:
                newFragmentNeededEvent = ClientsListFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.clients);
                mIcon.setImageResource(R.drawable.ic_account_group_white_36dp);
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            case PRODUCTS:
                newFragmentNeededEvent = ProductsListFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.products);
                mIcon.setImageResource(R.drawable.ic_cart_white_36dp);
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            case COMPANY_SETUP:
                // The company settings card opens SetupCompanyFragment, whose options are shown by
                // CompanySetupOptionViewHolder.
                newFragmentNeededEvent = SetupCompanyFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.company_settings);
                mIcon.setImageResource(R.drawable.ic_store_white_36dp);
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            case MY_ACCOUNT:
                newFragmentNeededEvent = MyAccountFragment.makeEvent(adminCompanyFirebaseKey);
                mTitle.setText(R.string.my_account);
                mIcon.setImageResource(R.drawable.ic_account_white_36dp);
                mCardView.setOnClickListener(new AnalyticAndSingleFragmentClickListener(homeCard, newFragmentNeededEvent));
                break;
            // Last case, so the missing break cannot fall through into another case.
            case SUPPORT:
                mTitle.setText(R.string.support);
                mIcon.setImageResource(R.drawable.ic_help_circle_white_36dp);
                mCardView.setOnClickListener(v -> {
                    // Uses the holder's itemView context, not the clicked view's, to start the
                    // support flow.
                    AppSupportUtil.giveUserSupport(itemView.getContext());
                });
        }

    }

    /**
     * A non-static inner class, so each instance also holds a reference to its HomeCardHolder.
     */
    private class AnalyticAndSingleFragmentClickListener implements View.OnClickListener {

        private final FragmentNeededEvent event;
        private final HomeCard homeCard;

        private AnalyticAndSingleFragmentClickListener(HomeCard homeCard, FragmentNeededEvent event) {
            this.homeCard = homeCard;
            this.event = event;
        }

        /**
         * Logs before navigating. For the INVOICES card, the bundle holds card = "INVOICES", the
         * enum's name(), under the event "clicked_newest_card". After that, the event opens in
         * SingleFragmentActivity.
         */
        @Override
        public void onClick(View v) {
            Bundle params = new Bundle();
            params.putString("card", homeCard.name());
            // Reaches the analytics logger through the static GLOBAL_APP_CONTEXT on
            // InvoiceApplication, which must be set before any card is clicked.
            InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("clicked_newest_card", params);
            SingleFragmentActivity.newInstance(v.getContext(), event);

        }
    }
}
