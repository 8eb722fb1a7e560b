/*
 * Lists the stored static invoice items, loaded in the background through InvoiceMakerService, and
 * forwards a tapped item to the hosting activity, which must implement
 * InvoiceScreenRequestedListener. A long press opens an action mode with a delete action; the
 * delete removes the item by id in the background and then reloads the list. update is called once
 * the view exists and is also reachable through UpdateableFragment. Each call reruns the load and
 * replaces the adapter with a new one.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.InvoiceItemAdapter;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;
import com.zennoza.invoicemakerpro.iface.InvoiceScreenRequestedListener;
import com.zennoza.invoicemakerpro.iface.UpdateableFragment;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.RoboAsyncTask;

/**
 * A class for showing the static invoice items list fragment.  Long pressing on an item here
 * will allow you to delete the static invoice item.
 */
public class StaticInvoiceItemsListFragment extends RoboSherlockListFragment implements AdapterView.OnItemLongClickListener, UpdateableFragment {

    /**
     * Injected by RoboGuice. Both tasks use it in their background call methods, and it supplies
     * the state manager given to the adapter.
     */
    @Inject
    private InvoiceMakerService invoiceMakerService;

    public static StaticInvoiceItemsListFragment instantiate() {
        return new StaticInvoiceItemsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached to the container. getListView relies on it
        // containing a list with the standard list id.
        return inflater.inflate(R.layout.static_invoice_items_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts an asynchronous load; the list stays empty until the task's onSuccess installs an
        // adapter.
        update();

        // Long clicks go to onItemLongClick below, while plain clicks reach onListItemClick
        // through the list fragment.
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast relies on InvoiceItemAdapter returning InvoiceItem objects for its positions.
        InvoiceItem invoiceItem = (InvoiceItem) l.getItemAtPosition(position);
        ((InvoiceScreenRequestedListener) getSherlockActivity()).onStaticInvoiceItemRequested(invoiceItem);
    }

    @Override
    public void update() {
        new LoadInvoiceItemsAsyncTask().execute();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the action-mode callback can still read it after this method has
        // returned.
        final InvoiceItem invoiceItem = (InvoiceItem) parent.getItemAtPosition(position);
        getSherlockActivity().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.setTitle(invoiceItem.getItemName());
                // Add the delete item button
                menu.add(R.string.delete_product_menu_text).
                        setIcon(R.drawable.ic_action_trash).
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The menu never changes after it is created, so there is nothing to refresh.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The menu has a single entry, so any click is taken as delete. The toast appears
                // before the background delete has run.
                mode.finish();
                Toast.makeText(getActivity(),R.string.product_deleted_toast,Toast.LENGTH_SHORT).show();
                new DeleteInvoiceItemAsyncTask(invoiceItem.getInvoiceItemId()).execute();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // Returning true consumes the long press, so it does not also fire a normal item click.
        return true;
    }

    /**
     * A new task is created for each load. onSuccess runs on the UI thread and swaps in a new
     * adapter built from a copy of the loaded list.
     */
    private class LoadInvoiceItemsAsyncTask extends RoboAsyncTask<List<InvoiceItem>> {

        protected LoadInvoiceItemsAsyncTask() {
            super(getActivity());
        }

        @Override
        public List<InvoiceItem> call() throws Exception {
            // Runs off the UI thread; if it throws, onSuccess is skipped and the current adapter
            // stays.
            return invoiceMakerService.loadAllStaticInvoiceItems();
        }

        @Override
        protected void onSuccess(List<InvoiceItem> invoiceItems) throws Exception {
            setListAdapter(new InvoiceItemAdapter(context,
                    new ArrayList<InvoiceItem>(invoiceItems),
                    invoiceMakerService.getStateManager(),
                    AddInvoiceItemDialog.InvoiceItemType.STATIC));
        }
    }

    private class DeleteInvoiceItemAsyncTask extends RoboAsyncTask<Boolean> {

        /**
         * Taken from the item when delete is pressed. Passing getInvoiceItemId into this long
         * parameter unboxes it, so the id must not be null.
         */
        long invoiceItemId;

        public DeleteInvoiceItemAsyncTask(long invoiceItemId) {
            super(getActivity());
            this.invoiceItemId = invoiceItemId;
        }

        @Override
        public Boolean call() throws Exception {
            invoiceMakerService.deleteStaticInvoiceItemById(invoiceItemId);
            // The result only signals that the delete completed; onSuccess ignores its value.
            return Boolean.TRUE;
        }

        @Override
        protected void onSuccess(Boolean aBoolean) throws Exception {
            // Item deleted, reload
            new LoadInvoiceItemsAsyncTask().execute();
        }
    }
}
