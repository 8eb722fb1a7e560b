/*
 * Dialog for choosing a monthly or yearly subscription and requesting it. instantiate stores the
 * two price strings in the arguments, and onViewCreated shows them on the term buttons and wires
 * the clicks. onClick records the selected term and swaps the button backgrounds. The subscribe
 * button dismisses the dialog and posts a SubscriptionRequestedEvent carrying the current term on
 * the bus.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.SubscriptionRequestedEvent;

public class UpgradeFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = UpgradeFragment.class.getCanonicalName();
    public static final String MONTHLY_PRICE = "monthly_price";
    public static final String YEARLY_PRICE = "yearly_price";

    @InjectView(R.id.buy_dialog_monthly_button)
    Button mMonthlyButton;

    @InjectView(R.id.buy_dialog_yearly_button)
    Button mYearlyButton;

    @InjectView(R.id.buy_dialog_subscribe_button)
    FloatingActionButton mSubscribeButton;

    /**
     * Starts as MONTHLY, so tapping subscribe without touching either term button requests
     * monthly; onClick is the only place the backgrounds are changed.
     */
    SubscriptionTerm mSelectedTerm = SubscriptionTerm.MONTHLY;

    public static UpgradeFragment instantiate(String monthlyPrice, String yearlyPrice) {
        UpgradeFragment purchaseFragmentDialog = new UpgradeFragment();

        Bundle args = new Bundle();
        args.putString(MONTHLY_PRICE, monthlyPrice);
        args.putString(YEARLY_PRICE, yearlyPrice);
        purchaseFragmentDialog.setArguments(args);

        return purchaseFragmentDialog;
    }

    private String getMonthlyPrice() {
        return getArguments().getString(MONTHLY_PRICE);
    }

    private String getYearlyPrice() {
        return getArguments().getString(YEARLY_PRICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        mMonthlyButton.setOnClickListener(this);
        mYearlyButton.setOnClickListener(this);
        // Dismisses before posting, so whatever handles the event runs after the dialog has been
        // asked to close.
        mSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                InvoiceMakerBus.BUS.post(new SubscriptionRequestedEvent(mSelectedTerm));
            }
        });

        // Example: a monthly price of "$4.99" renders as a large "$4.99" line above a small
        // per-month label; the price string is placed inside HTML markup.
        mMonthlyButton.setText(Html.fromHtml(String.format("<big>%s</big><br/><small>%s</small>", getMonthlyPrice(), getString(R.string.per_month))));
        mYearlyButton.setText(Html.fromHtml(String.format("<big>%s</big><br/><small>%s</small>", getYearlyPrice(), getString(R.string.yearly))));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the default title bar; the feature has to be requested before the dialog's
        // content is set, so it is done right after creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the two term buttons use this listener; any other id leaves the term unchanged but
        // still reapplies the backgrounds.
        switch (v.getId()) {
            case R.id.buy_dialog_monthly_button:
                mSelectedTerm = SubscriptionTerm.MONTHLY;
                break;
            case R.id.buy_dialog_yearly_button:
                mSelectedTerm = SubscriptionTerm.YEARLY;
                break;
        }

        // Exactly one button gets a selected background: the left one for monthly, the right one
        // for yearly.
        if (mSelectedTerm == SubscriptionTerm.MONTHLY) {
            mMonthlyButton.setBackgroundResource(R.drawable.left_cornered_background_selected);
            mYearlyButton.setBackgroundResource(R.drawable.right_cornered_background);
        } else if (mSelectedTerm == SubscriptionTerm.YEARLY) {
            mMonthlyButton.setBackgroundResource(R.drawable.left_cornered_background);
            mYearlyButton.setBackgroundResource(R.drawable.right_cornered_background_selected);
        }
    }

    public static enum SubscriptionTerm {
        YEARLY,
        MONTHLY
    }
}
