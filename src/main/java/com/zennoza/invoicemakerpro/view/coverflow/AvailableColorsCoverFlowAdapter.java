/*
 * Shows each color string from the shared invoice color list as a plain colored square in the
 * cover flow, using each position as its id.
 */
package com.zennoza.invoicemakerpro.view.coverflow;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;

public class AvailableColorsCoverFlowAdapter extends FancyCoverFlowAdapter{
	
	@Override
	public int getCount() {
		return InvoiceTemplate.INVOICE_COLORS.size();
	}
	
	@Override
	public String getItem(int i) {
		return InvoiceTemplate.INVOICE_COLORS.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		int logoSize = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.logo_size);
		// A new view is built and sized to the logo dimension only when none is offered; a reused
		// view keeps its size and is just recolored.
		if(reuseableView == null) {
			reuseableView = new View(viewGroup.getContext());
			reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(logoSize, logoSize));
		}
		
		// Color.parseColor throws IllegalArgumentException for an entry it cannot parse.
		reuseableView.setBackgroundColor(Color.parseColor(getItem(i)));
		return reuseableView;
	}
	
}
