/*
 * Immutable event holding one Choice value, MANUAL or SELECT_PRODUCTS, set at construction and
 * read back through getChoice.
 */
package com.zennoza.invoicemakerpro.event;

public class ManualOrPredefinedChoiceMadeEvent {
    public static enum Choice {
        MANUAL,
        SELECT_PRODUCTS
    }

    private final Choice mChoice;

    public ManualOrPredefinedChoiceMadeEvent(Choice choice) {
        mChoice = choice;
    }

    public Choice getChoice() {
        return mChoice;
    }
}
