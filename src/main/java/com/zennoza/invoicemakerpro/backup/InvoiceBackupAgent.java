package com.zennoza.invoicemakerpro.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class InvoiceBackupAgent extends BackupAgentHelper {
  // The shared preferences file, also used as the key for its set of backup data
  private static final String SHARED_PREFS_NAME = "com.zennoza.invoicemakerpro_preferences";

  @Override
  public void onCreate() {
    SharedPreferencesBackupHelper spbs = new SharedPreferencesBackupHelper(this,
        SHARED_PREFS_NAME);
    // This key identifies the data set inside a backup. Renaming it or the file leaves earlier
    // backups unrestored.
    addHelper(SHARED_PREFS_NAME, spbs);
  }
}
