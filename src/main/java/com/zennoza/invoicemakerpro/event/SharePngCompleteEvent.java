package com.zennoza.invoicemakerpro.event;

import java.io.File;

/**
 * Result of downloading a document picture to share, with the recipient to send it to.
 */
public class SharePngCompleteEvent {

    public final boolean success;

    public final File outputFile;

    public String to;

    public SharePngCompleteEvent(boolean success, File outputFile) {
        this.success = success;
        this.outputFile = outputFile;
    }
}
