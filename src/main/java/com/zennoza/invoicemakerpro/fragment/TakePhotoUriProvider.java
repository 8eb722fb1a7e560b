/*
 * Lets a holder store and hand back the Uri used for a photo capture.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.net.Uri;

public interface TakePhotoUriProvider {
  void setUri(Uri uri);

  Uri getUri();
}
