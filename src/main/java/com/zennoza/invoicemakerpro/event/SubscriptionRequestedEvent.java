/*
 * Immutable event holding an UpgradeFragment subscription term; UpgradeFragment posts it on the
 * bus when its subscribe button is tapped.
 */
package com.zennoza.invoicemakerpro.event;

import com.zennoza.invoicemakerpro.fragment.UpgradeFragment;

public class SubscriptionRequestedEvent {
    private final UpgradeFragment.SubscriptionTerm mTerm;

    public SubscriptionRequestedEvent(UpgradeFragment.SubscriptionTerm term) {
        mTerm = term;
    }

    public UpgradeFragment.SubscriptionTerm getTerm() {
        return mTerm;
    }
}
