/*
 * A two-method callback in which onSuccess receives one String result and onFail receives a
 * BranelinSDKError.
 */
package com.branelin.authcore.invite;

import com.base.IPublic;
import com.branelin.core.info.BranelinSDKError;

public interface BranelinSDKUploadInviteCodeCallback extends IPublic {
    void onSuccess(String result);

    void onFail(BranelinSDKError error);
}
