/*
 * Shows the given invoice items as a multi-choice list and, when the add button is pressed, hands
 * a copy of each checked item to the hosting activity. The items travel through the fragment
 * arguments as a serialized list. The checked positions live in selectedIndices, which the
 * checkbox listener edits and onSaveInstanceState stores so that onCreateDialog can restore the
 * ticks after recreation. The hosting activity must implement InvoiceItemAddable, because the add
 * handler casts it to that type.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.entity.InvoiceItem;
import com.zennoza.invoicemakerpro.iface.InvoiceItemAddable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectProductsDialog extends RoboSherlockDialogFragment {

    /**
     * Holds row positions into the argument list, not item ids. Because it is a set, checking the
     * same row twice keeps one entry. The checkbox listener, the add handler and the saved state
     * all share it.
     */
    final HashSet<Integer> selectedIndices = new HashSet<Integer>();

    /**
     * Wrapping the list in an ArrayList puts a serializable ArrayList into the bundle whatever
     * List type the caller passed, and onCreateDialog casts it back to ArrayList.
     */
    public static SelectProductsDialog instantiate(List<InvoiceItem> staticInvoiceItems) {
        SelectProductsDialog selectProductsDialog = new SelectProductsDialog();
        Bundle args = new Bundle();
        args.putSerializable("items", new ArrayList<InvoiceItem>(staticInvoiceItems));
        selectProductsDialog.setArguments(args);
        return selectProductsDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<InvoiceItem> existingItems = (ArrayList<InvoiceItem>) getArguments().getSerializable("items");
        // Restores the positions written by onSaveInstanceState. On a first creation there is no
        // saved state, so the set starts empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("selected")) {
            selectedIndices.addAll((HashSet<Integer>) savedInstanceState.getSerializable("selected"));
        }


        // Builds one flag per row for the builder, all false at first. For three items with saved
        // index 2 the array becomes {false, false, true}. Every saved index must be below the list
        // size, so the argument list must stay the same across recreation.
        boolean[] checkedItems = new boolean[existingItems.size()];
        for (Integer selected : selectedIndices) {
            checkedItems[selected] = true;
        }

        return new AlertDialog.Builder(getActivity()).setMultiChoiceItems(makeItemDescriptions(existingItems), checkedItems,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the row position, so it lines up with the indices of
                        // existingItems and checkedItems.
                        if (isChecked) {
                            selectedIndices.add(which);
                        } else {
                            selectedIndices.remove(which);
                        }
                    }
                }).setPositiveButton(R.string.add_items_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Items are added in HashSet iteration order, not list order. Clearing the id
                // on the copy means each copy is added without the stored product's id.
                for (Integer index : selectedIndices) {
                    InvoiceItem invoiceItem = existingItems.get(index).deepCopy();
                    invoiceItem.setInvoiceItemId(null);
                    ((InvoiceItemAddable) getActivity()).onAddInvoiceItemRequest(invoiceItem);
                }
            }
        }).create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live set so the checks made so far survive recreation; onCreateDialog reads
        // it back under the same key.
        outState.putSerializable("selected", selectedIndices);
    }

    /**
     * Builds one label per item in list order; for example, a name Widget and a cost 9.99 give
     * "Widget - 9.99". toString is called on the cost, so getItemCost must not be null.
     */
    private static CharSequence[] makeItemDescriptions(ArrayList<InvoiceItem> existingItems) {
        String[] descriptions = new String[existingItems.size()];
        for (int index = 0; index < existingItems.size(); index++) {
            InvoiceItem item = existingItems.get(index);
            descriptions[index] = String.format("%s - %s", item.getItemName(), item.getItemCost().toString());
        }
        return descriptions;
    }
}
