/*
 * Lists the attachments stored under attachments/companyId/documentId and opens dialogs to add one
 * or view one. onCreate makes the reference. Each onStart creates a fresh AttachmentsAdapter over
 * it and sets it on the list, and onStop cleans it up. Views and the add-button click are bound in
 * onViewCreated. Tapping a row passes the attachment's firebase_key, together with both ids from
 * the arguments, to ViewAttachmentDialogFragment.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.AttachmentsAdapter;
import com.zennoza.invoicemakerpro.backend.Attachment;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

public class AttachmentsFragment extends Fragment {
  @BindView(R.id.document_attachments_no_attachments)
  TextView mEmptyView;
  @BindView(R.id.document_attachments_list)
  ListView mListView;

  /**
   * Set once in onCreate; every adapter made in onStart reads from it.
   */
  DatabaseReference mDatabaseReference;
  AttachmentsAdapter mAdapter;

  public static FragmentNeededEvent makeEvent(String companyId, String documentId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", documentId);
    return new FragmentNeededEvent(AttachmentsFragment.class, args);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_document_attachments, container, false);
  }

  @Override public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.attachments_option_title));
  }

  @OnClick(R.id.document_attachments_add_new)
  public void onAddNewClicked(View view) {
    NewAttachmentDialogFragment.instantiate(getCompanyId(), getDocumentId())
        .show(getFragmentManager(), NewAttachmentDialogFragment.class.getName());
  }

  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mDatabaseReference = InvoiceMakerService.makeFirebase()
        .child("attachments")
        .child(getCompanyId())
        .child(getDocumentId());
  }

  @Override
  public void onStart() {
    super.onStart();

    // A new adapter is made on every start because onStop calls cleanup on the previous one.
    // mListView is already bound, since onViewCreated runs before onStart.
    mAdapter = new AttachmentsAdapter(mDatabaseReference, getActivity());

    mListView.setAdapter(mAdapter);
  }

  @Override
  public void onStop() {
    super.onStop();
    mAdapter.cleanup();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);
    // The list shows mEmptyView in its place while the adapter has no items.
    mListView.setEmptyView(mEmptyView);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are cast to Attachment, so the adapter's getItem must return Attachment objects.
        Attachment attachment = (Attachment) parent.getItemAtPosition(position);

        ViewAttachmentDialogFragment.instantiate(getCompanyId(), getDocumentId(),
            attachment.firebase_key)
            .show(getFragmentManager(), ViewAttachmentDialogFragment.class.getName());
      }
    });
  }
}
