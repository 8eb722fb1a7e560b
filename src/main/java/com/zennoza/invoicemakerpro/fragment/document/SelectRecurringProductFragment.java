/*
 * Lets the user pick products from the company's product list and appends them as line items to
 * one recurring invoice in Firebase. The adapter is created in onAttach against
 * products/<company>, handed to the list in onViewCreated, and listens only between onStart and
 * onStop. The filter box and item clicks feed the adapter, and checkButton shows the add bar once
 * anything is selected. Tapping add reads the invoice's existing items, then the invoice itself,
 * builds one item per selected product and writes them all in one update. On success a
 * recalculation job is queued and the activity closes.
 */
package com.zennoza.invoicemakerpro.fragment.document;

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
import com.zennoza.invoicemakerpro.backend.InvoiceItem;
import com.zennoza.invoicemakerpro.backend.Product;
import com.zennoza.invoicemakerpro.backend.RecurringInvoice;
import com.zennoza.invoicemakerpro.backend.RecurringInvoiceItem;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SelectRecurringProductFragment extends Fragment implements AdapterView.OnItemClickListener {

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
     * Created in onAttach, so it exists before onViewCreated gives it to the list and before
     * onStart starts listening; it also holds the current selection read by checkButton and the
     * add handler.
     */
    ActiveSortedProductAdapter mListAdapter;

    /**
     * Builds the request to show this fragment; the two argument keys must match the ones read by
     * getCompanyId and getInvoiceId.
     */
    public static FragmentNeededEvent makeEvent(String companyId, String invoiceId) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putString("invoice_id", invoiceId);
        return new FragmentNeededEvent(SelectRecurringProductFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_product, container, false);
    }

    /**
     * The two single reads are nested so that both the existing item count and the invoice's
     * discount option are known before any new item is built.
     */
    @OnClick(R.id.select_product_add_button)
    public void onAddToDocumentClicked(View v) {
        // Taken once at click time, so selection changes made while the reads are running do not
        // alter what this click writes.
        final Map<String, Product> productsSelected = mListAdapter.getProductsSelected();

        DatabaseReference rootDatabaseReference = InvoiceMakerService.makeFirebase();

        Bundle bundle = new Bundle();
        bundle.putString("document_type", "recurring invoice");
        // Logged before the database reads, so the event is recorded even if those reads fail.
        InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("products_selected", bundle);

        rootDatabaseReference
                .child("recurring_invoice_items")
                .child(getCompanyId())
                .child(getInvoiceId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        final DataSnapshot oldRecurringInvoiceItems = dataSnapshot;

                        rootDatabaseReference
                                .child("recurring_invoices")
                                .child(getCompanyId())
                                .child(getInvoiceId())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // New items continue numbering after the current ones:
                                        // with 3 existing items and 2 selected products they get
                                        // order 3 and 4. Which product gets which number follows
                                        // the map's iteration order.
                                        int lastUsedOrderNum = (int) oldRecurringInvoiceItems.getChildrenCount();

                                        // The invoice's discount option is copied into every new
                                        // item below.
                                        RecurringInvoice invoice = dataSnapshot.getValue(RecurringInvoice.class);


                                        Map<String, Object> itemsToUpdate = new HashMap<>();

                                        for (String productKey : productsSelected.keySet()) {
                                            Product product = productsSelected.get(productKey);
                                            Map<String, Object> item = new HashMap<>();

                                            // default should be dollar
                                            item.put("order", lastUsedOrderNum++);
                                            item.put("discount_type", Discount.Type.DOLLAR.name());
                                            item.put("description", product.description);
                                            item.put("title", product.title);
                                            item.put("tax_one_firebase_key", product.tax_one_firebase_key);
                                            item.put("tax_two_firebase_key", product.tax_two_firebase_key);
                                            item.put("invoice_discount_option", invoice.discount_option.name());
                                            item.put("item_code", product.item_code);
                                            item.put("rate", product.client_price);
                                            item.put("quantity", product.client_quantity);
                                            // push() generates a fresh unique key on the client;
                                            // it is used both as the child key in the update map
                                            // and as the item's stored firebase_key, so the two
                                            // always match.
                                            String uniqueKey = rootDatabaseReference.push().getKey();
                                            item.put("firebase_key", uniqueKey);

                                            // Labor stays labor; parts and any other product type,
                                            // including none, become a parts item.
                                            if (product.product_type == InvoiceItem.Type.PARTS) {
                                                item.put("type", RecurringInvoiceItem.Type.PARTS.name());
                                            } else if (product.product_type == InvoiceItem.Type.LABOR) {
                                                item.put("type", RecurringInvoiceItem.Type.LABOR.name());
                                            } else {
                                                item.put("type", RecurringInvoiceItem.Type.PARTS.name());
                                            }

                                            // Marks the item as product-based and keeps a link
                                            // back to the source product.
                                            item.put("is_product", true);
                                            item.put("product_firebase_key", product.firebase_key);

                                            itemsToUpdate.put(uniqueKey, item);
                                        }

                                        // updateChildren writes all new items in one call and
                                        // leaves the invoice's existing items untouched, because
                                        // only the newly pushed keys are in the map.
                                        rootDatabaseReference
                                                .child("recurring_invoice_items")
                                                .child(getCompanyId())
                                                .child(getInvoiceId())
                                                .updateChildren(itemsToUpdate, new DatabaseReference.CompletionListener() {
                                                    @Override
                                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                        // Only on success are totals recalculated, the user
                                                        // told and the activity closed; on a write error
                                                        // nothing happens and the screen stays open.
                                                        if (databaseError == null) {
                                                            InvoiceMakerService.pushCalculationJob(CalcJob.recurringInvoiceCalculation(getCompanyId(), getInvoiceId()));
                                                            ToastUtil.showCenteredToast(getActivity(), R.string.products_added, Toast.LENGTH_LONG);
                                                            getActivity().finish();
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // A failed invoice read shows the database message and
                                        // stops before anything is written.
                                        Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read of the existing items shows the database message and stops
                        // before the invoice is read.
                        Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Every keystroke refilters the adapter; the null check covers calls made before onAttach
        // has created it.
        mFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListAdapter != null) {
                    mListAdapter.filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The empty view shows whenever the adapter has no rows, for example before data arrives
        // or when the filter matches nothing.
        mProductList.setEmptyView(mEmptyView);
        mProductList.setAdapter(mListAdapter);
        mProductList.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the adapter's database listening; it is paired with cleanup in onStop so the
        // listener is only active while the fragment is started.
        mListAdapter.listen();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Calls getCompanyId, so the arguments from makeEvent must already be set when the
        // fragment is attached.
        mListAdapter = new ActiveSortedProductAdapter(InvoiceMakerService.makeFirebase()
                .child("products")
                .child(getCompanyId()), context);
    }

    @Override
    public void onStop() {
        super.onStop();
        mListAdapter.cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so the action bar shows this screen's title again after returning
        // from another screen.
        InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.select_products));
    }

    private String getCompanyId() {
        return getArguments().getString("company_id");
    }

    private String getInvoiceId() {return getArguments().getString("invoice_id");}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows are Product objects; the adapter updates its selection, then the add bar is
        // refreshed to match.
        Product clickedProduct = (Product) parent.getItemAtPosition(position);
        mListAdapter.handleProductClick(clickedProduct);
        checkButton();
    }

    /**
     * Hides the add bar when the selection is empty; otherwise refreshes the summary line and
     * shows the bar.
     */
    private void checkButton() {
        if (mListAdapter.getProductsSelected().isEmpty()) {
            mAddContainer.setVisibility(View.GONE);
        } else {
            mSelectedProductsText.setText(mListAdapter.describeSelectedProducts());
            mAddContainer.setVisibility(View.VISIBLE);
        }
    }
}
