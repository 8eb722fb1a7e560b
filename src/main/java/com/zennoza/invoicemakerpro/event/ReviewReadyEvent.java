package com.zennoza.invoicemakerpro.event;

import com.google.android.play.core.review.ReviewInfo;

/**
 * Carries the ReviewInfo needed to launch the in-app review flow.
 */
public class ReviewReadyEvent {

    private final ReviewInfo mReviewInfo;

    public ReviewReadyEvent(ReviewInfo reviewInfo) {
        mReviewInfo = reviewInfo;
    }

    public ReviewInfo getReviewInfo() {
        return mReviewInfo;
    }
}
