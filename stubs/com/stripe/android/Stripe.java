// Stand-in for the Stripe Android SDK's client: checks the publishable key and turns a card into a local token.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    public Stripe(Context context, String publishableKey) throws AuthenticationException {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new AuthenticationException("No publishable key given");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new AuthenticationException("A secret key cannot create tokens");
        }
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checks the card on the device and invents a random id, whereas Stripe sends the
                // card to its API to get a token.
                if (card.validateCard()) {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
                } else {
                    callback.onError(new IllegalArgumentException("Invalid card"));
                }
            }
        });
    }
}
