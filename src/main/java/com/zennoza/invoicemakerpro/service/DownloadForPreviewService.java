/*
 * Downloads a PDF from a URL into private app storage on the IntentService worker thread and
 * reports the result on the event bus. start packs the URL and the file name into an intent.
 * onHandleIntent fetches the file with a plain GET and writes it to files/pdf/<filename>. It then
 * posts a DownloadForPreviewCompleteEvent that carries the success flag, the file name and the
 * URL.
 */
package com.zennoza.invoicemakerpro.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.DownloadForPreviewCompleteEvent;
import com.zennoza.invoicemakerpro.util.guava.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class DownloadForPreviewService extends IntentService {

    public DownloadForPreviewService() {
        // The class name becomes the name of the IntentService worker thread.
        super(DownloadForPreviewService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String pdfLocation = intent.getStringExtra("url");
        String filename = intent.getStringExtra("filename");

        //Download the file through Retrofit's OkClient.
        try {
            // The empty header list and null body make this a bare GET request.
            Response response = new OkClient().execute(new Request("GET", pdfLocation, Collections.<Header>emptyList(), null));
            File pdfFolder = new File(getFilesDir(), "pdf");
            // mkdir's result is not checked; it returns false when the folder already exists, as
            // it does after the first download.
            pdfFolder.mkdir();

            File outputFile = new File(pdfFolder, filename);
            // try-with-resources closes both streams even if the copy throws, and the outer catch
            // then reports failure.
            try (InputStream inputStream = response.getBody().in();
                 FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                ByteStreams.copy(inputStream, outputStream);
            }

            DownloadForPreviewCompleteEvent downloadEvent = new DownloadForPreviewCompleteEvent(true, filename, pdfLocation);
            InvoiceMakerBus.BUS.post(downloadEvent);

        } catch (Exception e) {
            // Any exception, such as a bad URL, a network error or a write error, posts a failure
            // event with the same file name and URL so listeners can match it to the request.
            InvoiceMakerBus.BUS.post(new DownloadForPreviewCompleteEvent(false, filename, pdfLocation));
            Log.e(DownloadForPreviewService.class.getName(), "Error downloading file", e);
        }
    }

    public static void start(Context context, String pdfUrl, String outputFilename) {
        Intent downloadPdfForPreiewIntent = new Intent(context, DownloadForPreviewService.class);
        downloadPdfForPreiewIntent.putExtra("url", pdfUrl);
        downloadPdfForPreiewIntent.putExtra("filename", outputFilename);

        context.startService(downloadPdfForPreiewIntent);
    }
}
