/*
 * Immutable event holding the SKU string given at construction.
 */
package com.zennoza.invoicemakerpro.event;

public class IapRequestedEvent {
  private final String mSku;

  public IapRequestedEvent(String sku) {
    mSku = sku;
  }

  public String getSku() {
    return mSku;
  }
}
