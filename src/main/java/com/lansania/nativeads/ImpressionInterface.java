package com.lansania.nativeads;

import android.view.View;

/**
 * An ad whose impression is recorded once its view has been visible long enough.
 */
interface ImpressionInterface {
    int getImpressionMinPercentageViewed();

    Integer getImpressionMinVisiblePx();

    int getImpressionMinTimeViewed();

    void recordImpression(View view);

    boolean isImpressionRecorded();

    void setImpressionRecorded();
}
