/*
 * Background service that downloads a file from a URL into the app's private pdf directory and
 * reports the outcome on BUS. start packs the URL and the email fields into Intent extras.
 * onHandleIntent runs on the IntentService worker thread, streams the response to disk, and posts
 * a ShareDownloadCompleteEvent with the file and the email fields copied back from the intent. Any
 * exception instead posts an event with success false and no file.
 */
package com.zennoza.invoicemakerpro.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ShareDownloadCompleteEvent;
import com.zennoza.invoicemakerpro.util.guava.ByteStreams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAndShareService extends IntentService {
  public DownloadAndShareService() {
    super(DownloadAndShareService.class.getName());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    String urlToDownload = intent.getStringExtra("url");
    try {
      URL url = new URL(urlToDownload);
      // The connection is wrapped by Firebase Performance so the request is measured. A URL with a
      // scheme whose connection is not an HttpURLConnection fails this cast, and the catch reports
      // it as a failed download.
      HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

      File externalDirectory = new File(getFilesDir(), "pdf");
      // The result of mkdir is ignored; a directory that already exists is fine.
      externalDirectory.mkdir();

      // The URL path becomes the file's path under pdf, so /a/b.pdf lands at pdf/a/b.pdf, and a
      // later download with the same URL path overwrites it.
      File downloadedFile = new File(externalDirectory, url.getPath());
      // Creates the intermediate directories that the URL path implies.
      downloadedFile.getParentFile().mkdirs();

      // Both streams close before finally disconnects the connection, even when the copy throws.
      try (FileOutputStream fileOutputStream = new FileOutputStream(downloadedFile);
           BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream())) {
        ByteStreams.copy(inputStream, fileOutputStream);
      } finally {
        conn.disconnect();
      }

      // The email fields are echoed from the intent so the subscriber can compose the share from
      // the event alone.
      ShareDownloadCompleteEvent shareDownloadCompleteEvent = new ShareDownloadCompleteEvent(true, downloadedFile);
      shareDownloadCompleteEvent.to = intent.getStringExtra("to");
      shareDownloadCompleteEvent.ccOne = intent.getStringExtra("ccOne");
      shareDownloadCompleteEvent.ccTwo = intent.getStringExtra("ccTwo");
      shareDownloadCompleteEvent.subject = intent.getStringExtra("subject");
      shareDownloadCompleteEvent.message = intent.getStringExtra("message");
      shareDownloadCompleteEvent.bccOne = intent.getStringExtra("bccOne");

      InvoiceMakerBus.BUS.post(shareDownloadCompleteEvent);
    } catch (Exception e) {
      // On failure the event carries false and a null file.
      InvoiceMakerBus.BUS.post(new ShareDownloadCompleteEvent(false, null));
      Log.e(DownloadAndShareService.class.getName(), "Error downloading and sharing file", e);
    }
  }

  /**
   * Static entry point. Every argument travels as an intent extra, and IntentService processes
   * queued intents one at a time on its worker thread.
   */
  public static void start(Context context,
                           String urlToDownload,
                           String to,
                           String ccOne,
                           String ccTwo,
                           String bccOne,
                           String subject,
                           String message,
                           String displayId,
                           Invoice.Type type) {
    Intent intent = new Intent(context, DownloadAndShareService.class);
    intent.putExtra("url", urlToDownload);
    intent.putExtra("to", to);
    intent.putExtra("ccOne", ccOne);
    intent.putExtra("ccTwo", ccTwo);
    intent.putExtra("bccOne", bccOne);
    intent.putExtra("subject", subject);
    intent.putExtra("message", message);
    intent.putExtra("displayId", displayId);
    // The enum is stored through the Serializable overload of putExtra.
    intent.putExtra("type", type);
    context.startService(intent);
  }
}
