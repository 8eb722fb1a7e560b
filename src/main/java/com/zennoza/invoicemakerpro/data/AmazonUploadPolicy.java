/*
 * Carries four public strings, policy, signature, awsKey and bucket, with no behavior.
 */
package com.zennoza.invoicemakerpro.data;

public class AmazonUploadPolicy {
    public String policy;
    public String signature;
    public String awsKey;
    public String bucket;
}
