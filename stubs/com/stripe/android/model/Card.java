// Stand-in for the Stripe Android SDK's card: number, expiry and CVC, checked before tokenising.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String mNumber;
    private final Integer mExpMonth;
    private final Integer mExpYear;
    private final String mCvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        mNumber = number == null ? "" : number.replaceAll("[\\s-]", "");
        mExpMonth = expMonth;
        mExpYear = expYear;
        mCvc = cvc;
    }

    public boolean validateCard() {
        // Accepts any 12 to 19 digit number and a 3 or 4 digit CVC for every card, unlike Stripe,
        // which checks these lengths by card brand.
        if (mExpMonth == null || mExpYear == null || mExpMonth < 1 || mExpMonth > 12
                || mCvc == null || !mCvc.matches("\\d{3,4}") || !mNumber.matches("\\d{12,19}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = mExpYear < 100 ? 2000 + mExpYear : mExpYear;
        if (year < now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && mExpMonth < now.get(Calendar.MONTH) + 1) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < mNumber.length(); i++) {
            int digit = mNumber.charAt(mNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
