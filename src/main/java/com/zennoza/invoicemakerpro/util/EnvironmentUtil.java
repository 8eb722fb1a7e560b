package com.zennoza.invoicemakerpro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class EnvironmentUtil {

    /**
     * Helper function to get access to the internal/external storage
     * @param c The context.
     * @return The file object for the external or internal storage directory (the external downloads dir if it's available, else internal).
     */
    public static File getStoragePath(Context c) {
        File dir;
        if (isExternalStorageMounted()) {
            dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } else {
            dir=c.getFilesDir();
        }

        return dir;
    }

    /**
     * Helper function to determine if the external storage is mounted at the moment.
     * @return true if the external storage is mounted
     */
    public static boolean isExternalStorageMounted() {
        return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
