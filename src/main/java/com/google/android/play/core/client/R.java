package com.google.android.play.core.client;

public final class R {

    private R() {
    }

    public static final class style {
        public final static int Theme_PlayCore_Transparent = 2131821199;

        private style() {
        }
    }
}
