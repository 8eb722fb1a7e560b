/*
 * Holds a PIN number and a password set once in the constructor; there are no setters, so both
 * stay as given, null included.
 */
package com.zennoza.invoicemakerpro.backup;

public class DataBackupResponse {
  private Integer pinNumber;
  private String password;

  public DataBackupResponse(Integer pinNumber, String password) {
    this.pinNumber = pinNumber;
    this.password = password;
  }

  public Integer getPinNumber() {
    return pinNumber;
  }

  public String getPassword() {
    return password;
  }
}
