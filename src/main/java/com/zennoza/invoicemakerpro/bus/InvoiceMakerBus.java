package com.zennoza.invoicemakerpro.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's Otto buses. Subscribers run on the main thread; a post from another thread is handed
 * to the main looper.
 */
public class InvoiceMakerBus extends Bus {

    public static final InvoiceMakerBus BUS = new InvoiceMakerBus();

    public static final InvoiceMakerBus PUSH_BUS = new InvoiceMakerBus();

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> InvoiceMakerBus.super.post(event));
        }
    }
}
