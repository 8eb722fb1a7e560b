/*
 * Turns a received PushNotification into user-visible title and body text. For a send-history
 * update it reads the send-history record and then the matching invoice from the Realtime
 * Database, each with a one-shot listener. The listeners are nested so both snapshots are in scope
 * together. It then picks strings by history status and document type and posts a
 * PushInterpretedEvent on BUS. Other push types match no case and do nothing.
 */
package com.zennoza.invoicemakerpro.gcm;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.PushNotification;
import com.zennoza.invoicemakerpro.backend.SendHistory;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.PushInterpretedEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class PushHandler {

  /**
   * push.push_type must be non-null, because switching on a null enum throws NullPointerException.
   */
  public static void handlePush(final PushNotification push) {
    switch (push.push_type) {
      case SEND_HISTORY_UPDATE: {
        final DatabaseReference root = InvoiceMakerService.makeFirebase();
        // The path send_histories/company/entity/extra_string_id addresses one send record of the
        // document.
        root
            .child("send_histories")
            .child(push.company_id)
            .child(push.entity_id)
            .child(push.extra_string_id)
            .addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(final DataSnapshot sendHistorySnapshot) {
                // The invoice is fetched only after the send history has arrived, so the inner
                // callback sees both snapshots.
                root
                    .child("invoices")
                    .child(push.company_id)
                    .child(push.entity_id)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                      @Override
                      public void onDataChange(DataSnapshot snapshot) {
                        SendHistory sendHistory = sendHistorySnapshot.getValue(SendHistory.class);
                        Invoice invoice = snapshot.getValue(Invoice.class);
                        // If either record is missing, handling ends silently with no event.
                        if (sendHistory == null || invoice == null) {
                          return;
                        }

                        String title = null;
                        String body = null;

                        // Only OPENED and FAILED produce text; any other status leaves title and
                        // body null.
                        if (sendHistory.status == SendHistory.Status.OPENED) {
                          if (invoice.type == Invoice.Type.INVOICE) {
                            title = InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.invoice_opened_title);
                            // Format arguments are the document's display id and then the
                            // recipient, in that order.
                            body = String.format(InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.invoice_opened_body), invoice.display_id, sendHistory.sent_to);
                          } else if (invoice.type == Invoice.Type.ESTIMATE) {
                            title = InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.estimate_opened_title);
                            body = String.format(InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.estimate_opened_body), invoice.display_id, sendHistory.sent_to);
                          }
                        } else  if (sendHistory.status == SendHistory.Status.FAILED) {
                          // The failure title is set for every type, but a body only for INVOICE
                          // or ESTIMATE; for any other type the body stays null and the check
                          // below posts nothing.
                          title = InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.delivery_failure);
                          if (invoice.type == Invoice.Type.INVOICE) {
                            body = String.format(InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.failed_to_send_invoice_body), invoice.display_id, sendHistory.sent_to);
                          } else if (invoice.type == Invoice.Type.ESTIMATE) {
                            body = String.format(InvoiceApplication.GLOBAL_APP_CONTEXT.getString(R.string.failed_to_send_estimate_body), invoice.display_id, sendHistory.sent_to);
                          }
                        }

                        // Posts only when both strings are non-empty, so unsupported status and
                        // type combinations produce no event.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
                          InvoiceMakerBus.BUS.post(new PushInterpretedEvent(title, body, push.company_id, push.entity_id));
                        }
                      }

                      // A failed read is ignored, and no event is posted.
                      @Override
                      public void onCancelled(DatabaseError databaseError) {

                      }
                    });
              }

              @Override
              public void onCancelled(DatabaseError databaseError) {

              }
            });
      }
    }
  }
}
