/*
 * Subject and plain-text body of one email message.
 */
package com.zennoza.invoicemakerpro.backend;

public class Email {
    public String text_body;
    public String subject;
}
