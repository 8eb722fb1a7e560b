/*
 * RecyclerView decoration that adds right-side spacing after every item except the last.
 */
package com.zennoza.invoicemakerpro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennoza.invoicemakerpro.R;

public class RightDividerDecoration extends RecyclerView.ItemDecoration {
    private final int decorationHeight;

    public RightDividerDecoration(Context c) {
        final Resources resources = c.getResources();
        // The spacing is the sum of two dimension resources, in pixels.
        decorationHeight = resources.getDimensionPixelSize(R.dimen.control_padding_material) +
                resources.getDimensionPixelSize(R.dimen.control_corner_material);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Holds the last index, not the count: with 5 items it is 4, so positions 0 to 3 get the
        // offset and the last item gets none; a view being removed reports NO_POSITION (-1) and
        // also gets none.
        int itemCount = parent.getAdapter().getItemCount() - 1;

        if (position >= 0 && position < itemCount) {
            outRect.right = decorationHeight;
        }
    }

}
