/*
 * Read-only snapshot of the user's billing state: the usage type, the three product prices as
 * display strings, and the remaining token count. It is Serializable so it can travel as an intent
 * extra, which is how SubscriptionRequiredActivity receives it and puts the prices on its buttons.
 */
package com.zennoza.invoicemakerpro.util;

import java.io.Serializable;

public class SubscriptionStatus implements Serializable {

    private UsageType usageType;
    private String yearlyUnlockPrice;
    private String unlimitedUsagePrice;
    private String tokensPackPrice;
    /**
     * Boxed Integer, so unlike a primitive int the count may be null.
     */
    private Integer tokensAvailable;

    public SubscriptionStatus(UsageType usageType, String yearlyUnlockPrice, String unlimitedUsagePrice,
                              String tokensPackPrice, Integer tokensAvailable) {
        this.usageType = usageType;
        this.yearlyUnlockPrice = yearlyUnlockPrice;
        this.unlimitedUsagePrice = unlimitedUsagePrice;
        this.tokensPackPrice = tokensPackPrice;
        this.tokensAvailable = tokensAvailable;
    }

    public UsageType getUsageType() {
        return usageType;
    }

    public String getYearlyUnlockPrice() {
        return yearlyUnlockPrice;
    }

    public String getUnlimitedUsagePrice() {
        return unlimitedUsagePrice;
    }

    public String getTokensPackPrice() {
        return tokensPackPrice;
    }

    public Integer getTokensAvailable() {
        return tokensAvailable;
    }
}
