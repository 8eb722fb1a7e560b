/*
 * Binds the send-document dialog's options recycler by id and clears it again in unbind(), which
 * throws if the bindings were already cleared.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class NewSendDocumentFragment_ViewBinding implements Unbinder {
  private NewSendDocumentFragment target;

  public NewSendDocumentFragment_ViewBinding(NewSendDocumentFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming this field if the id is missing or the view is not a
    // RecyclerView.
    target.mSendOptionsRecycler =
        Utils.findRequiredViewAsType(source, R.id.send_invoice_options_recycler, "field 'mSendOptionsRecycler'",
            RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewSendDocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendOptionsRecycler = null;
  }
}
