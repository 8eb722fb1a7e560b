/*
 * Downloads the file at a URL passed in an intent into a "jpg" folder under the app's private
 * files directory, on the IntentService worker thread, then reports the outcome on the app bus.
 * start builds the intent with a "url" extra and an optional "to" extra. onHandleIntent reads
 * both, writes the response body to a file that mirrors the URL path, and posts a
 * SharePngCompleteEvent carrying success and the file, or failure with no file.
 */
package com.zennoza.invoicemakerpro.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.SharePngCompleteEvent;
import com.zennoza.invoicemakerpro.util.guava.ByteStreams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PngAndShareService extends IntentService {

    public PngAndShareService() {
        super(PngAndShareService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String urlToPng = intent.getStringExtra("url");
        try
        {
            URL url = new URL(urlToPng);
            HttpURLConnection connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());

            File path = new File(PngAndShareService.this.getFilesDir(), "jpg");
            path.mkdir();

            // The local file reuses the URL path, so "/a/b.png" becomes jpg/a/b.png; a path such
            // as "/../x" canonicalizes outside the jpg folder, is rejected by the check below and
            // ends in the failure event.
            File file = new File(path, url.getPath());
            if (!file.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                throw new IOException("Download path is outside of " + path);
            }
            // The URL path may contain subfolders, so they are created before the output stream
            // opens the file.
            file.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedInputStream in = new BufferedInputStream(connection.getInputStream())) {
                ByteStreams.copy(in, fos);
            } finally {
                // Disconnect runs whether or not the copy succeeds, after try-with-resources has
                // closed both streams.
                connection.disconnect();
            }

            SharePngCompleteEvent event = new SharePngCompleteEvent(true, file);
            event.to = intent.getStringExtra("to");
            InvoiceMakerBus.BUS.post(event);
        }
        catch(Exception e) {
            // Any exception, including a malformed or missing URL, becomes a failure event, so bus
            // listeners still get a reply.
            InvoiceMakerBus.BUS.post(new SharePngCompleteEvent(false, null));
            Log.e(PngAndShareService.class.getName(), "Error downloading and sharing PNG", e);
        }
    }

    public static void start(Context context, String urlToSignRoute, String to) {
        Intent intent = new Intent(context, PngAndShareService.class);
        intent.putExtra("url", urlToSignRoute);
        // "to" is stored only when non-empty, so the event's to field is null otherwise.
        if (!TextUtils.isEmpty(to)) {
            intent.putExtra("to", to);
        }

        context.startService(intent);
    }

}
