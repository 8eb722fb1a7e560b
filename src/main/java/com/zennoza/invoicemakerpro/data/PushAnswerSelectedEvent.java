package com.zennoza.invoicemakerpro.data;

import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;

/**
 * The user's answer to a push dialog: the screen to open, or null when it was dismissed.
 */
public class PushAnswerSelectedEvent {

    private final FragmentNeededEvent mEvent;

    public PushAnswerSelectedEvent(FragmentNeededEvent event) {
        mEvent = event;
    }

    public FragmentNeededEvent getEvent() {
        return mEvent;
    }
}
