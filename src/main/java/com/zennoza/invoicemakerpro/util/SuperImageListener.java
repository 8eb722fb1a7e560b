/*
 * Callback for image uploads, reporting the link and uid or a failure, which also receives
 * permission request results and supplies a maximum side length.
 */
package com.zennoza.invoicemakerpro.util;

import androidx.core.app.ActivityCompat;

public interface SuperImageListener extends ActivityCompat.OnRequestPermissionsResultCallback {

    void onImageUploadSuccess(String link, String uid);

    void onImageUploadFailure(Throwable t);

    int getMaxSideLength();

}
