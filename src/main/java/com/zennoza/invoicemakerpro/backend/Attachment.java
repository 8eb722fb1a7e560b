/*
 * Plain data holder: an attachment's name, description, url, a Long epoch value and a key, all as
 * public fields.
 */
package com.zennoza.invoicemakerpro.backend;

public class Attachment {

    public String          name;
    public String          description;
    public String          url;
    public Long            attachment_epoch;

    public String          firebase_key;

}
