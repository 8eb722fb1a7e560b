/*
 * Immutable event carrying one chosen SendOption; class and constructor are package-private, so
 * only this package creates it.
 */
package com.zennoza.invoicemakerpro.fragment.document;

class SendOptionSelectedEvent {
    private final SendOption sendOption;

    SendOptionSelectedEvent(SendOption sendOption) {
        this.sendOption = sendOption;
    }

    public SendOption getSendOption() {
        return sendOption;
    }
}
