/*
 * Support screen. It inflates the support layout and binds the contact-us click, which logs an
 * analytics event and hands the activity to AppSupportUtil. On every resume it posts bus events
 * that set the action bar title and the nav drawer highlight. makeEvent builds the request that
 * asks for this screen, with no arguments.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.event.NavDrawerHighlightNeeded;
import com.zennoza.invoicemakerpro.util.AppSupportUtil;

public class SupportFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
    }

    @OnClick(R.id.support_contact_us)
    public void onButtonClicked(View view) {
        // The event is logged with an empty parameter bundle before support is opened.
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("contact_us_clicked", new Bundle());
        AppSupportUtil.giveUserSupport(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, not just once, so returning to this screen restores its title
        // and drawer highlight.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.support));
        InvoiceMakerBus.BUS.post(new NavDrawerHighlightNeeded(NavDrawerHighlightNeeded.Type.SUPPORT));
    }

    public static FragmentNeededEvent makeEvent() {
        return new FragmentNeededEvent(SupportFragment.class, null);
    }
}
