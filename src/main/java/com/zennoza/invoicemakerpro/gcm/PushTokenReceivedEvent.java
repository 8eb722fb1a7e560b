/*
 * Immutable event carrying a new messaging registration token to bus subscribers.
 */
package com.zennoza.invoicemakerpro.gcm;

public class PushTokenReceivedEvent {
  private final String mToken;

  public PushTokenReceivedEvent(String token) {
    mToken = token;
  }

  public String getToken() {
    return mToken;
  }
}
