/*
 * Shows a company's products in a filterable list where several can be picked, then adds them as
 * items to one invoice. The adapter is created in onAttach over products/companyId and holds the
 * selection map. Item clicks change the selection, and checkButton shows or hides the add bar.
 * onAddToDocumentClicked counts the existing items, writes one new item for each selected product
 * in a single updateChildren, and then queues a productDeduction job for each item and one
 * document calculation job before closing the activity. The selection survives recreation through
 * onSaveInstanceState and onViewCreated, and the adapter listens only between onStart and onStop.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ActiveSortedProductAdapter;
import com.zennoza.invoicemakerpro.backend.CalcJob;
import com.zennoza.invoicemakerpro.backend.Discount;
import com.zennoza.invoicemakerpro.backend.Invoice;
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectProductFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.select_product_filter)
    EditText mFilter;
    @BindView(R.id.select_product_list)
    ListView mProductList;
    @BindView(R.id.select_product_empty_view)
    TextView mEmptyView;
    @BindView(R.id.select_product_add_container)
    View mAddContainer;
    @BindView(R.id.select_product_selected_products_line)
    TextView mSelectedProductsText;

    /**
     * Created in onAttach, so it already exists when onViewCreated restores a saved selection into
     * it.
     */
    ActiveSortedProductAdapter mListAdapter;

    /**
     * The keys must match getCompanyId and getInvoiceId, which onAttach needs before any view
     * exists.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        return new FragmentNeededEvent(SelectProductFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_product, container, false);
        return v;
    }

    @OnClick(R.id.select_product_add_button)
    public void onAddToDocumentClicked(View v) {
        // The selection as it stands when the button is tapped; it is read again inside the async
        // callbacks below.
        final Map<String, Product> productsSelected = mListAdapter.getProductsSelected();

        // Cached copy of the document the items are added to.
        final DatabaseReference rootDatabaseReference = InvoiceMakerService.makeFirebase();
        // Only type, deleted and discount_option are read from this invoice, inside onDataChange;
        // if no invoice is cached, those reads fail there.
        final Invoice invoice = InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedInvoice(getCompanyId(), getInvoiceId());

        // A single read of the existing items, used only to count them so that new items are
        // ordered after them.
        rootDatabaseReference.child("invoice_items")
                             .child(getCompanyId())
                             .child(getInvoiceId())
                             .addListenerForSingleValueEvent(new ValueEventListener() {
                                 @Override
                                 public void onDataChange(final DataSnapshot dataSnapshot) {
                                     // Starting order. For example, with 3 existing items and 2
                                     // products selected, the new items get orders 3 and 4.
                                     int order = (int) dataSnapshot.getChildrenCount();
                                     Bundle b = new Bundle();
                                     // The analytics event records only the document type, in
                                     // lower case.
                                     b.putString("document_type",
                                                 invoice.type.name().toLowerCase());
                                     InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics()
                                                                          .logEvent("products_selected",
                                                                                    b);
                                     final Map<String, Object> updates = new HashMap<>();
                                     final DatabaseReference invoiceItemsListFirebase =
                                             rootDatabaseReference
                                                     .child("invoice_items")
                                                     .child(getCompanyId())
                                                     .child(getInvoiceId());
                                     // The new items follow the map's key iteration order, not the
                                     // order in which the products were tapped.
                                     for (String productFirebaseKey : productsSelected.keySet()) {
                                         Product product = productsSelected.get(
                                                 productFirebaseKey);
                                         // push() makes a unique key on the client without writing
                                         // anything; that key becomes both the item's firebase_key
                                         // and its key in updates.
                                         DatabaseReference itemsNode =
                                                 invoiceItemsListFirebase.push();
                                         InvoiceItem newItem = new InvoiceItem();

                                         // The item copies the invoice's deleted flag, discount
                                         // option and type, so calculations can use the item
                                         // alone.
                                         newItem.invoice_deleted = invoice.deleted;
                                         // New items always start with a DOLLAR discount type.
                                         newItem.discount_type = Discount.Type.DOLLAR;
                                         newItem.description = product.description;
                                         newItem.title = product.title;
                                         newItem.tax_one_firebase_key = product.tax_one_firebase_key;
                                         newItem.tax_two_firebase_key = product.tax_two_firebase_key;
                                         newItem.invoice_discount_option = invoice.discount_option;
                                         newItem.invoice_type = invoice.type;
                                         newItem.item_code = product.item_code;
                                         // The product's client price and client quantity become
                                         // the item's rate and quantity.
                                         newItem.rate = product.client_price;
                                         newItem.quantity = product.client_quantity;
                                         newItem.firebase_key = itemsNode.getKey();
                                         // LABOR stays LABOR; PARTS, null and any other value
                                         // become PARTS.
                                         if (product.product_type == InvoiceItem.Type.PARTS) {
                                             newItem.type = InvoiceItem.Type.PARTS;
                                         } else if (product.product_type == InvoiceItem.Type.LABOR) {
                                             newItem.type = InvoiceItem.Type.LABOR;
                                         } else {
                                             newItem.type = InvoiceItem.Type.PARTS;
                                         }
                                         newItem.is_product = true;
                                         newItem.product_firebase_key = product.firebase_key;
                                         newItem.order = order;
                                         order++;

                                         updates.put(newItem.firebase_key,
                                                     newItem);
                                     }

                                     // Writes all new items in one updateChildren call, which
                                     // Firebase applies atomically; the listener runs once the
                                     // write succeeds or fails.
                                     invoiceItemsListFirebase.updateChildren(updates,
                                                                             new DatabaseReference.CompletionListener() {
                                                                                 @Override
                                                                                 public void onComplete(
                                                                                         DatabaseError databaseError,
                                                                                         DatabaseReference databaseReference) {
                                                                                     if (databaseError
                                                                                             == null) {
                                                                                         // Queues one productDeduction job per new item key,
                                                                                         // then one calculation for the whole document.
                                                                                         for (String invoiceItemCode : updates
                                                                                                 .keySet()) {
                                                                                             InvoiceMakerService
                                                                                                     .pushCalculationJob(
                                                                                                             CalcJob
                                                                                                                     .productDeduction(
                                                                                                                             getCompanyId(),
                                                                                                                             invoiceItemCode,
                                                                                                                             getInvoiceId()));
                                                                                         }
                                                                                         InvoiceMakerService
                                                                                                 .pushCalculationJob(
                                                                                                         CalcJob.documentCalculationsWithCompany(
                                                                                                                 getCompanyId(),
                                                                                                                 getInvoiceId()));
                                                                                         // The fragment may be detached when this callback
                                                                                         // runs. On success the screen shows a toast and
                                                                                         // closes only if an activity is still there.
                                                                                         Activity activity = getActivity();
                                                                                         if (activity != null) {
                                                                                             ToastUtil.showCenteredToast(activity, R.string.products_added, Toast.LENGTH_LONG);
                                                                                             activity.finish();
                                                                                         }
                                                                                     } else {
                                                                                         // On failure nothing is queued, the screen stays
                                                                                         // open and the selection is kept, so the user can
                                                                                         // retry.
                                                                                         showDatabaseError(databaseError);
                                                                                     }
                                                                                 }
                                                                             });
                                 }

                                 @Override
                                 public void onCancelled(DatabaseError databaseError) {
                                     // The count read failed, so no items were written.
                                     showDatabaseError(databaseError);
                                 }
                             });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The saved list exists only when something was selected. Each product goes back into the
        // adapter under its own firebase_key, then the list and the add bar are refreshed.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("productsSelected")) {
            // The cast matches the ArrayList<Product> stored by onSaveInstanceState.
            ArrayList<Product> productsSelected = (ArrayList<Product>) savedInstanceState.getSerializable("productsSelected");
            for (Product product : productsSelected) {
                mListAdapter.getProductsSelected().put(product.firebase_key, product);
            }
            mListAdapter.notifyDataSetChanged();
            checkButton();
        }
        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is created in onAttach, so this check only guards against a null
                // that onAttach should already have replaced.
                if (mListAdapter != null) {
                    // Runs on every text change, so the list narrows as the user types.
                    mListAdapter.filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // The empty view is shown whenever the adapter has no rows, including while the filter
        // matches nothing.
        mProductList.setEmptyView(mEmptyView);
        mProductList.setAdapter(mListAdapter);
        mProductList.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Reads the arguments during attach, so they must be set before the fragment is added.
        DatabaseReference ref = InvoiceMakerService.makeFirebase()
                                                   .child("products")
                                                   .child(getCompanyId());
        // A new adapter with an empty selection is made on each attach; an earlier selection comes
        // back only through saved state.
        mListAdapter = new ActiveSortedProductAdapter(ref, activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Map<String, Product> productsSelected = mListAdapter.getProductsSelected();
        // Nothing is saved for an empty selection, so onViewCreated's containsKey check skips the
        // restore.
        if (!productsSelected.isEmpty()) {
            ArrayList<Product> productsList = new ArrayList<>();
            // Copies the map values into an ArrayList so the whole selection is saved as one
            // Serializable entry.
            for (String key : productsSelected.keySet()) {
                productsList.add(productsSelected.get(key));
            }
            outState.putSerializable("productsSelected", productsList);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with cleanup in onStop, so the adapter listens only while the fragment is
        // visible.
        mListAdapter.listen();
    }

    @Override
    public void onStop() {
        // Cleans up the adapter before calling super, the reverse of onStart's order.
        mListAdapter.cleanup();
        super.onStop();
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getInvoiceId() {
        return getArguments().getString("invoice_id");
    }

    private void showDatabaseError(DatabaseError databaseError) {
        // Database callbacks can arrive after the fragment detaches, and then there is no context
        // for a toast.
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product clickedProduct = ((Product) parent.getItemAtPosition(position));
        // The adapter updates its selection for the tapped product, and checkButton then shows the
        // new state.
        mListAdapter.handleProductClick(clickedProduct);
        checkButton();
    }

    private void checkButton() {
        // The add bar is hidden when nothing is selected; otherwise its text comes from the
        // adapter's description before the bar is shown.
        if (mListAdapter.getProductsSelected().isEmpty()) {
            mAddContainer.setVisibility(View.GONE);
        } else {
            mSelectedProductsText.setText(mListAdapter.describeSelectedProducts());
            mAddContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the title comes back after returning to this screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.select_products));
    }
}
