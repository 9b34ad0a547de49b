package com.branelin.sdk.purchase;

import com.base.IPublic;
import com.branelin.core.info.BranelinSDKError;

/**
 * The end of one startPayment: paid and validated, cancelled (not paid), or failed.
 */
public interface BranelinSDKPaymentCallback extends IPublic {
    void onPaymentSuccess(BranelinSDKPaymentInfo paymentInfo);

    void onPaymentCancel(BranelinSDKPaymentInfo paymentInfo);

    void onPaymentFailure(BranelinSDKError error);
}
