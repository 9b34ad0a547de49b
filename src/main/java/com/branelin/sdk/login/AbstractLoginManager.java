/*
 * Base for one login provider: subclasses implement a silent login, an interactive login and a
 * logout. Each takes the calling Activity and reports through a callback. The type parameter fixes
 * which BaseLoginResult subclass a successful login hands to LoginCallback.onSuccess, and
 * LogoutCallback reports either success or a BranelinSDKError.
 */
package com.branelin.sdk.login;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;

public abstract class AbstractLoginManager <AdditionAccount extends BaseLoginResult> {

    /**
     * 静默登录
     */
    public abstract void silentLogin(Activity activity, LoginCallback<AdditionAccount> callback);

    /**
     * 主动登录
     */
    public abstract void login(Activity activity, LoginCallback<AdditionAccount> callback);

    /**
     * 登出操作
     */
    public abstract void logout(Activity activity, LogoutCallback callback);

    /**
     * A login attempt reports its outcome through onSuccess, onFailure or onCancel.
     */
    public interface LoginCallback<AdditionAccount extends BaseLoginResult> {
        /**
         * 登录成功
         */
        void onSuccess(AdditionAccount account);

        /**
         * 登录失败
         */
        void onFailure(BranelinSDKError error);

        /**
         * 取消登录
         */
        void onCancel();


    }


    public interface LogoutCallback {
        public void onSuccess();

        public void onError(BranelinSDKError error);
    }
}
