/*
 * Shows a company's data exports in a RecyclerView, newest first. The base adapter listens to a
 * query ordered by creation_date_epoch, but row positions come from the comparator given here
 * rather than from the query order. Each snapshot is read field by field into a DataExport. Each
 * bound row uses the cached company, found by the exports node's key, and opens the export's
 * management screen when clicked.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.SingleFragmentActivity;
import com.zennoza.invoicemakerpro.backend.DataExport;
import com.zennoza.invoicemakerpro.fragment.ManageExportFragment;
import com.zennoza.invoicemakerpro.view.DataExportRowHolder;

public class DataExportListAdapter extends CustomSortFirebaseRecyclerAdapter<DataExport, DataExportRowHolder> {
    public DataExportListAdapter(DatabaseReference exportsFirebase) {
        // Every export is included. Identity is the firebase_key field, and an item counts as
        // changed only when DataExport.equals reports a difference.
        super(exportsFirebase.orderByChild("creation_date_epoch"), DataExport.class, new RecyclerQuestionAnswerer<DataExport>() {
            @Override
            public boolean include(DataExport model) {
                return true;
            }

            @Override
            public int compare(DataExport o1, DataExport o2) {
                Long o1CreationDateEpoch = o1.creation_date_epoch;
                Long o2CreationDateEpoch = o2.creation_date_epoch;
                // Compares o2 to o1 so the list sorts in descending order: with epochs 100 and
                // 200, the 200 record comes first.
                return o2CreationDateEpoch.compareTo(o1CreationDateEpoch);
            }

            @Override
            public boolean areContentsTheSame(DataExport oldItem, DataExport newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(DataExport item1, DataExport item2) {
                return item1.firebase_key.equals(item2.firebase_key);
            }
        });
        this.mExportFirebase = exportsFirebase;

    }

    @Override
    public DataExportRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final DataExportRowHolder holder = new DataExportRowHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.export_list_item, viewGroup, false));
        return holder;
    }

    @Override
    protected DataExport deserializeDataSnapshot(DataSnapshot snapshot) {
        DataExport dataExport = new DataExport();
        dataExport.export_title = snapshot.child("export_title").getValue(String.class);
        // Enum.valueOf throws if export_status or export_type is missing or does not exactly match
        // a constant name.
        dataExport.export_status = DataExport.Status.valueOf(snapshot.child("export_status").getValue(String.class));
        dataExport.firebase_key = snapshot.child("firebase_key").getValue(String.class);
        dataExport.export_type = DataExport.Type.valueOf(snapshot.child("export_type").getValue(String.class));
        dataExport.creation_date_epoch = snapshot.child("creation_date_epoch").getValue(Long.class);
        // A missing or null copy_owner becomes false rather than null.
        dataExport.copy_owner = Boolean.TRUE.equals(snapshot.child("copy_owner").getValue(Boolean.class));
        return dataExport;
    }

    @Override
    public void onBindViewHolder(final DataExportRowHolder holder, int position) {
        final DataExport dataExport = mModels.get(position);
        // The key of the exports reference serves as the company id, both for the cached company
        // lookup and for the click event.
        final String companyId = mExportFirebase.getKey();
        holder.updateView(InvoiceApplication.GLOBAL_APP_CONTEXT.getCachedCompany(companyId),
                dataExport,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleFragmentActivity.newInstance(holder.itemView.getContext(),
                                ManageExportFragment.makeEvent(companyId, dataExport.firebase_key)
                        );
                    }
                });
    }

    /**
     * Kept so that binding can read the company id from the reference's key.
     */
    final DatabaseReference mExportFirebase;
}
