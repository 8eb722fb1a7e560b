/*
 * Shows a title-less dialog listing ways to send one document, identified by a company id and a
 * document id that makeEvent() puts into its arguments. The list is filled from the SendOption
 * enum by position, and selections arrive as SendOptionSelectedEvent on the app's event bus, which
 * the fragment listens to only between onStart and onStop. The handler logs the choice to
 * analytics, then opens a full send screen, starts a PDF or image share service, copies a client
 * link backed by a new access token written to Firebase, or shows a coming-soon toast. Invoice,
 * client and company data come from the application's caches.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.otto.Subscribe;
import com.zennoza.invoicemakerpro.ClientAccessToken;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.Client;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.DownloadAndShareService;
import com.zennoza.invoicemakerpro.service.PngAndShareService;
import com.zennoza.invoicemakerpro.util.DividerItemDecoration;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.ToastUtil;

public class NewSendDocumentFragment extends AppCompatDialogFragment {
  @BindView(R.id.send_invoice_options_recycler)
  RecyclerView mSendOptionsRecycler;

  /**
   * Obtained in onAttach, so it is set before onStart registers for the events that use it.
   */
  ClipboardManager mClipboardManager;

  /**
   * The keys written here must match those read by getCompanyId() and getDocumentId(); the event
   * carries this class and the arguments for whoever creates the fragment.
   */
  public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
    Bundle args = new Bundle();
    args.putString("company_id", companyId);
    args.putString("document_id", invoiceId);
    return new FragmentNeededEvent(NewSendDocumentFragment.class, args);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Passing getTheme() keeps the current theme, so only the title bar is dropped.
    setStyle(STYLE_NO_TITLE, getTheme());
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_new_send_document, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Binding must come before the recycler is touched, since the field is null until then.
    ButterKnife.bind(this, view);

    mSendOptionsRecycler.addItemDecoration(new DividerItemDecoration(getActivity()));
    mSendOptionsRecycler.setAdapter(new OptionsAdapter());
  }

  @Override
  public void onStart() {
    super.onStart();

    // Paired with unregister in onStop, so events are handled only while the dialog is started and
    // the bus does not keep holding a stopped fragment.
    InvoiceMakerBus.BUS.register(this);
  }

  @Subscribe
  public void onSendOptionSelected(SendOptionSelectedEvent event) {
    Bundle firebaseBundle = new Bundle();
    SendOption option = event.getSendOption();
    // The enum constant's name is the logged value, so renaming a constant changes what analytics
    // records.
    firebaseBundle.putString("option_clicked", option.name());
    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("send_option_click", firebaseBundle);

    // Read once before any dismiss() so every branch uses the same activity reference.
    FragmentActivity activity = getActivity();

    switch (option) {
      case EMAIL_PROBOOKS:
        dismiss();

        SingleFragmentActivity.newInstance(activity,
            SendDocumentContainerFragment.makeEvent(getCompanyId(), getDocumentId()));
        break;
      case EMAIL_PDF:
        dismiss();

        onShareMyselfClicked();
        break;
      case COPY_LINK:
        dismiss();

        String subdomain = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(getCompanyId()).subdomain;
        ClientAccessToken token = new ClientAccessToken();
        // push() creates a unique key locally, so the key is known at once and serves both as the
        // token's own firebase_key and as the last path segment of the copied link.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference()
            .child("client_access_tokens")
            .child(getCompanyId())
            .push();
        token.client_id = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId()).client_firebase_key;
        token.creation_epoch = System.currentTimeMillis();
        token.firebase_key = ref.getKey();
        token.post_auth_redirect = ClientAccessToken.PostAuthRedirect.INVOICE;
        token.post_auth_redirect_entity_id = getDocumentId();
        // The write is started but not awaited; the link is copied to the clipboard right after.
        ref.setValue(token);

        // The link's host starts with the company's cached subdomain and its path ends with the
        // token key; for subdomain "acme" and key K the host begins "acme." and the path ends
        // "/in/K".
        ClipData clip = ClipData.newPlainText(
            "share_link",
            String.format("https://%s.invoice-portal.example/in/%s", subdomain, ref.getKey())
        );
        mClipboardManager.setPrimaryClip(clip);

        ToastUtil.showCenteredToast(activity, R.string.send_document_copy_link, Toast.LENGTH_LONG);
        break;
      case MAIL:
      // These cases do not call dismiss(), so the dialog stays open behind the toast.
      case FAX:
        ToastUtil.showCenteredToast(activity, R.string.feature_coming_soon, Toast.LENGTH_LONG);
        break;
      case TEXT_MMS:
        dismiss();

        onSendMmsClicked();
        break;
    }
  }

  /**
   * Sends the invoice's image render toward the client's billing phone number; the service does
   * the work, and the toast only asks the user to wait.
   */
  private void onSendMmsClicked() {
    FragmentActivity activity = getActivity();
    Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
    Client client = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClient(getCompanyId(), invoice.client_firebase_key);

    Bundle firebaseBundle = new Bundle();
    // The document type's enum name is logged in lower case.
    firebaseBundle.putString("document_type", invoice.type.name().toLowerCase());
    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_mmsd", firebaseBundle);

    ToastUtil.showCenteredToast(getActivity(), R.string.please_wait, Toast.LENGTH_LONG);

    PngAndShareService.start(activity, invoice.jpg_url, client.billing_phone_number);
  }

  /**
   * Same lookups as the MMS path, but hands the invoice's PDF url to the share service along with
   * the client's main and two additional email addresses, the invoice's display id and its type.
   */
  public void onShareMyselfClicked() {
    KeyboardUtil.hideKeyboard(getActivity());

    Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getDocumentId());
    Client client = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedClient(getCompanyId(), invoice.client_firebase_key);

    Bundle firebaseBundle = new Bundle();
    firebaseBundle.putString("document_type", invoice.type.name().toLowerCase());
    InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("document_shared", firebaseBundle);

    ToastUtil.showCenteredToast(getActivity(), R.string.please_wait, Toast.LENGTH_LONG);

    DownloadAndShareService.start(
        getActivity(),
        invoice.pdf_url,
        client.email,
        client.additional_email_one,
        client.additional_email_two,
        null,
        "",
        "",
        invoice.display_id,
        invoice.type
    );
  }

  /**
   * Reads the arguments set by makeEvent(); a fragment created without arguments fails here with a
   * NullPointerException.
   */
  private String getCompanyId() {
    return getArguments().getString("company_id");
  }

  private String getDocumentId() {
    return getArguments().getString("document_id");
  }

  @Override
  public void onStop() {
    InvoiceMakerBus.BUS.unregister(this);

    super.onStop();
  }

  /**
   * Static, so it holds no reference to the fragment; each row shows the SendOption whose ordinal
   * equals the row's position.
   */
  private static class OptionsAdapter extends RecyclerView.Adapter<SendOptionViewHolder> {
    @Override
    public SendOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.send_option_view_holder, parent, false);

      return new SendOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SendOptionViewHolder holder, int position) {
      // Position indexes values() directly, so the enum's declaration order decides the list
      // order.
      holder.setOption(SendOption.values()[position]);
    }

    /**
     * Because rows map by ordinal, only constants declared last can be hidden by shrinking the
     * count.
     */
    @Override
    public int getItemCount() {
      // The last two options are not listed.
      return SendOption.values().length - 2;
    }
  }
}
