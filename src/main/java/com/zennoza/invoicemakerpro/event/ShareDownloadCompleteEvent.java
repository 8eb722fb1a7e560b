package com.zennoza.invoicemakerpro.event;

import java.io.File;

/**
 * Result of downloading a document to share, with the e-mail fields to share it with.
 */
public class ShareDownloadCompleteEvent {

    public final boolean success;

    public final File outputFile;

    public String to;

    public String ccOne;

    public String ccTwo;

    public String bccOne;

    public String subject;

    public String message;

    public ShareDownloadCompleteEvent(boolean success, File outputFile) {
        this.success = success;
        this.outputFile = outputFile;
    }
}
