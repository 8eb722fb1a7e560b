/*
 * Shows one sample picture for each name in the shared template list in the cover flow, using each
 * position as its id. getCoverFlowItem reads the name at a position, maps it to a bundled drawable
 * through getTemplateSampleDrawableId, and puts that drawable into a reused or new ImageView.
 */
package com.zennoza.invoicemakerpro.view.coverflow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.InvoiceTemplate;

import java.util.List;

public class InvoiceTemplatesCoverFlowAdapter extends FancyCoverFlowAdapter{
	
	public static final List<String> AVAILABLE_TEMPLATES = InvoiceTemplate.AVAILABLE_TEMPLATES;
	
	@Override
	public int getCount() {
		return AVAILABLE_TEMPLATES.size();
	}
	
	@Override
	public String getItem(int i) {
		return AVAILABLE_TEMPLATES.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		// What template name is this
		String templateName = getItem(i);
		
		// Get the drawable that matches this index
		Drawable d = viewGroup.getContext().getResources().getDrawable(getTemplateSampleDrawableId(templateName));
		
		
		// A reused view is cast to ImageView and keeps the layout size it was first given; only a
		// new view is sized to the drawable's intrinsic width and height.
		ImageView invoiceTemplateView = null;
        if (reuseableView != null) {
        	invoiceTemplateView = (ImageView)reuseableView;
        } else {
        	invoiceTemplateView = new ImageView(viewGroup.getContext());
        	invoiceTemplateView.setLayoutParams(new FancyCoverFlow.LayoutParams(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
        }
        
        invoiceTemplateView.setImageDrawable(d);
		
		return invoiceTemplateView;
	}
	
	// Get the resource id that matches a given template name
	private int getTemplateSampleDrawableId(String templateName) {
		// Matching is exact and case-sensitive; any other name, including null, yields -1.
		if ("Classic".equals(templateName)) {
			return R.drawable.sample_classic_100dp_128dp;
		} else if ("Modern".equals(templateName)) {
			return R.drawable.sample_modern_100dp_128dp;
		} else if ("Lite".equals(templateName)) {
			return R.drawable.sample_lite_100dp_128dp;
		} else {
			return -1;
		}
	}
	
}
