/*
 * Wraps analytics logging so that each event carries the company email read from saved settings
 * through InvoiceMakerService. makeCompanyEmailMap builds that base map, and the other loggers add
 * their own keys before sending. startSession opens the analytics session that callers later close
 * with FlurryAgent.onEndSession.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {

    public static final String NEW_INVOICE_BUTTON_PRESSED = "new_invoice_button_pressed";
    public static final String SUBSCRIPTION_ACTIVITY_BUTTON_CLICKED = "subscription_activity_button";

    public static void logNewInvoiceButtonPressed(InvoiceMakerService invoiceMakerService) {
        Map<String, String> params = makeCompanyEmailMap(invoiceMakerService);
        FlurryAgent.logEvent(NEW_INVOICE_BUTTON_PRESSED, params);
    }

    /**
     * Loads the saved settings again on every call, passing null to loadSavedSettings. The map
     * returned is a fresh, mutable HashMap, so callers may add entries such as Button_Clicked.
     */
    public static Map<String, String> makeCompanyEmailMap(InvoiceMakerService invoiceMakerService) {
        String companyEmail = invoiceMakerService.getStateManager()
                .loadSavedSettings(null).getEmailAddress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("company_email", companyEmail);
        return params;
    }

    public static void logSubscriptionButtonClicked(Button button, InvoiceMakerService invoiceMakerService) {
        Map<String, String > clickParams = makeCompanyEmailMap(invoiceMakerService);
        clickParams.put("Button_Clicked", button.getText().toString());
        FlurryAgent.logEvent(FlurryUtil.SUBSCRIPTION_ACTIVITY_BUTTON_CLICKED, clickParams);
    }

    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }
}
