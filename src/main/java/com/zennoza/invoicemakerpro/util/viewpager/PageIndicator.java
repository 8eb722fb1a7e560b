/*
 * Contract for an indicator that binds to a ViewPager, listens for its page changes, sets its
 * current item and can forward page events onward.
 */
package com.zennoza.invoicemakerpro.util.viewpager;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);
    
    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    public void notifyDataSetChanged();
}
