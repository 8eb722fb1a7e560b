/*
 * Binds the image view of ViewAttachmentDialogFragment and routes the delete button's clicks to
 * onDeleteClicked, then undoes both in unbind. The button view is kept in a field only so that
 * unbind can detach its listener. unbind works once.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.invoicemakerpro.R;

public class ViewAttachmentDialogFragment_ViewBinding implements Unbinder
{
    private ViewAttachmentDialogFragment target;

    private View view7f09053a;

    @UiThread
    public ViewAttachmentDialogFragment_ViewBinding(final ViewAttachmentDialogFragment target, View source)
    {
        this.target = target;

        target.mAttachmentImage = Utils.findRequiredViewAsType(source, R.id.view_attachment_image, "field 'mAttachmentImage'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.view_attachment_delete, "method 'onDeleteClicked'");
        view7f09053a = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled. A fast double tap therefore calls onDeleteClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onDeleteClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ViewAttachmentDialogFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAttachmentImage = null;

        // Removing the listener drops the button's reference to the fragment through the anonymous
        // class.
        view7f09053a.setOnClickListener(null);
        view7f09053a = null;
    }
}
