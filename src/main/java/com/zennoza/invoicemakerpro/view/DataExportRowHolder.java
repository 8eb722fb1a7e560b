/*
 * Shows one data export row: its title, its creation date formatted with the admin company's
 * timezone and date format, and its status. A click handler supplied by the caller is put on the
 * row root.
 */
package com.zennoza.invoicemakerpro.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.InvoiceHelper;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.DataExport;

public class DataExportRowHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.export_list_item_title)
    TextView mTitle;
    @BindView(R.id.export_list_item_creation_date)
    TextView mDate;
    @BindView(R.id.export_list_item_status)
    TextView mStatus;
    @BindView(R.id.export_list_item_root)
    FrameLayout mRoot;

    public DataExportRowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateView(Company adminCompany, DataExport export, View.OnClickListener onClickListener) {
        mTitle.setText(export.export_title);
        // Formats export.creation_date_epoch with the company's currency_configuration timezone
        // and its invoice_settings date format. adminCompany and both nested settings objects must
        // be non-null.
        mDate.setText(InvoiceHelper.formatDate(adminCompany.currency_configuration.timezone,
                adminCompany.invoice_settings.date_format_setting,
                export.creation_date_epoch,
                1
        ));
        // Maps each of the four statuses to a string resource. A null export_status throws
        // NullPointerException, as any Java switch on a null enum does.
        switch (export.export_status) {
            case NEW:
                mStatus.setText(R.string.new_export_status);
                break;
            case PROCESSING:
                mStatus.setText(R.string.processing_export_status);
                break;
            case PROCESSED:
                mStatus.setText(R.string.complete_export_status);
                break;
            case FAILED:
                mStatus.setText(R.string.failed_export_status);
                break;
        }

        // The caller owns the click behaviour; setting it on each bind replaces the listener left
        // by an earlier row when the holder is reused.
        mRoot.setOnClickListener(onClickListener);
    }
}
