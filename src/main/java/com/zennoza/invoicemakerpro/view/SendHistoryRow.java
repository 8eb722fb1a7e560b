/*
 * Shows one entry of an item's sending history: the recipient, a second line describing the
 * delivery stage and an opened or unread badge. setSendHistory picks the second line from the
 * status and the relevant timestamp. It sets the badge only from whether an open time is present.
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.SendHistory;

public class SendHistoryRow extends FrameLayout {

    @BindView(R.id.send_history_sent_to) TextView mSentTo;
    @BindView(R.id.send_history_sent_time) TextView mSecondLine;
    @BindView(R.id.send_history_status) TextView mStatus;

    /**
     * The layout is inflated and bound here, so setSendHistory can be called as soon as the row
     * exists.
     */
    public SendHistoryRow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.send_history_list_item, this, true);
        ButterKnife.bind(this);
    }

    public void setSendHistory(SendHistory sendHistory) {
        // SENT and DELIVERED share one branch, and OPENED shows its own time; a status with no
        // case leaves the second line unchanged.
        switch (sendHistory.status) {
            case SENDING:
                mSecondLine.setText(R.string.sending);
                break;
            case SENT:
            case DELIVERED:
                if (sendHistory.time_sent != null) {
                    // Math.min clamps a timestamp later than now to now, so a clock ahead of the
                    // device shows a time up to now instead of one in the future.
                    CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(Math.min(System.currentTimeMillis(), sendHistory.time_sent.longValue()));
                    mSecondLine.setText(String.format("%s %s", getResources().getString(R.string.sent), timeSpan));
                } else {
                    // Writing an empty string clears any earlier text when no send time is
                    // recorded.
                    mSecondLine.setText("");
                }
                break;
            case FAILED:
                mSecondLine.setText(R.string.failed_sending);
                break;
            case OPENED:
                if (sendHistory.time_opened != null) {
                    CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(Math.min(System.currentTimeMillis(), sendHistory.time_opened.longValue()));
                    mSecondLine.setText(String.format("%s %s", getResources().getString(R.string.opened), timeSpan));
                } else {
                    mSecondLine.setText("");
                }
        }

        // The badge depends only on time_opened, not on status, so a SENT entry that has an open
        // time is still marked as opened.
        if (sendHistory.time_opened != null) {
            mStatus.setText(R.string.opened);
            mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_drafts_black_18dp, 0, 0, 0);
        } else {
            mStatus.setText(R.string.unread);
            mStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_local_post_office_black_18dp, 0, 0, 0);
        }
        mSentTo.setText(sendHistory.sent_to);

    }
}
