/*
 * Shows label and amount rows for one database node and keeps them current while subscribed. The
 * constructor registers the adapter itself as a value listener on the reference. On each data
 * change it clears the lines, asks the subclass's onLinesNeeded for new ones when the node exists,
 * and refreshes the whole list. cleanup detaches the listener to stop these updates.
 */
package com.zennoza.invoicemakerpro.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.view.SubtotalViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SubtotalsAdapter extends RecyclerView.Adapter<SubtotalViewHolder> implements ValueEventListener {

    public class SubtotalLine {
        /**
         * A color resource id, which is turned into a color only when the row is bound.
         */
        final int labelColor;
        final String label;
        final String value;

        public SubtotalLine(int labelColor, String label, String value) {
            this.labelColor = labelColor;
            this.label = label;
            this.value = value;
        }
    }

    private final DatabaseReference mRef;
    private List<SubtotalLine> mLines = new ArrayList<>();

    private final ValueEventListener mListener;

    public SubtotalsAdapter(DatabaseReference ref) {
        mRef = ref;
        // Listening starts in the constructor, so updates can arrive as soon as the adapter
        // exists; addValueEventListener returns the listener it was given, which cleanup later
        // removes.
        mListener = mRef.addValueEventListener(this);
    }

    @Override
    public SubtotalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubtotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subtotal_view_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(SubtotalViewHolder holder, int position) {
        SubtotalLine line = mLines.get(position);
        holder.setSubtotalAmount(holder.itemView.getContext().getResources().getColor(line.labelColor),line.label,line.value);
    }

    public void cleanup() {
        mRef.removeEventListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mLines.size();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        mLines.clear();
        // When the node does not exist, the list stays empty and onLinesNeeded is not called.
        if (dataSnapshot.exists()) {
            mLines.addAll(onLinesNeeded(dataSnapshot));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public abstract List<SubtotalLine> onLinesNeeded(DataSnapshot dataSnapshot);
}
