/*
 * Chooses a login type from the distributor config, Google Play services availability, cached
 * WeChat auth, the last login type and the caller's preferred type, then logs in with it.
 * onSdkinitFinish first rejects a non-Activity context, a login disabled by config and a missing
 * distributor. It then derives a bind type and a final login type in steps that later steps
 * revise. If that login fails or is cancelled, it falls back to a device login. After a fallback
 * caused by failure, it also tries to bind the bind type to the device account, and the callback
 * receives only the login result.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;
import android.content.Context;

import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import app.task.LoginTypeStartInfo;
import account.LoginAccountInfo;
import sdk.info.SdkInfo;

public class CmdLogin extends SdkinitDependentSingleTask<LoginTypeStartInfo, LoginAccountInfo> {

    @Override
    public String getTaskName() {
        return "CmdLogin";
    }

    @Override
    protected void onSdkinitFinish(final LoginTypeStartInfo startInfo, final TaskCallback callbackHelper) {
        LogUtil.e("testLog CmdLogin start");
        if (startInfo.getContext() != null && startInfo.getContext() instanceof Activity) {

            // Because this runs before the distributor check, a disabled login reports 10050 even
            // when no distributor is configured.
            if(SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_DISABLE_LOGIN, false, startInfo.getContext())) {
                LogUtil.d("testLog CmdLogin---disable login");
                callbackHelper.onError(BranelinSDKError.newBuilder(10050).setMessage("SDKNotAllowLogin").setDomain("SDKErrorDomainSDKClient").build());
                return;
            }

            String distributor = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, startInfo.getContext());
            if(distributor == null) {
                callbackHelper.onError(BranelinSDKError.newBuilder(4).setMessage("distributor is null").setDomain("SDKErrorDomainSDKClient").build());
                return;
            }


            String squareDistributor = "";
            // A prefix is taken only when a colon follows at least one character: "JUA:x" gives
            // "JUA", while ":x" or a bare "JUA" leave it empty. A bare "JUA" therefore matches
            // neither JUA branch below and falls to DEVICE.
            if(distributor.indexOf(':') > 0) {
                String arr[] = distributor.split(":");
                squareDistributor = arr[0];
            }

            boolean isGooglePlayServiceAvailable = false;
            boolean isPlayStore = (distributor.equals("GOOGLE_PLAY") || squareDistributor.equals("JUAOS"));
            // Play services are queried only for GOOGLE_PLAY and JUAOS-prefixed distributors. For
            // every other distributor, the empty one included, the flag stays false, so a
            // GOOGLE_PLAY_GAME choice is later replaced by DEVICE.
            if(isPlayStore){
                // Google services are only checked for Play Store distributions
                int googlePlayAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(startInfo.getContext());
                isGooglePlayServiceAvailable = (googlePlayAvailable == ConnectionResult.SUCCESS);
                LogUtil.e("Check whether Google services are normal:"+isGooglePlayServiceAvailable);
            }

            Activity activity = (Activity) startInfo.getContext();
            BaseLoginResult.LoginType lastLoginType;
            BaseLoginResult.LoginType preferredLoginType;


            CommonLoginManager commonLoginManager = CommonLoginManager.getInstance();
            lastLoginType = commonLoginManager.getLastLoginType(activity);
            preferredLoginType = startInfo.getLoginType();
            LogUtil.e("startLoginType:"+preferredLoginType);

            // google game client id
            String googleGameClientId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_GOOGLE_PLAY_GAMES_CLIENT_ID, startInfo.getContext());
            BaseLoginResult.LoginType bindLoginType;
            // With an empty, GOOGLE_PLAY or JUAOS distributor, the bind type is DEVICE unless a
            // Games client id is configured. With one it is GOOGLE_PLAY_GAME, or FACEBOOK when the
            // caller prefers Facebook, so a Facebook preference counts only when a client id is
            // present.
            if(distributor.length() == 0 || distributor.equals("GOOGLE_PLAY") || squareDistributor.equals("JUAOS")) {
                // check sdkinfo, base on google game client id
                bindLoginType = BaseLoginResult.LoginType.DEVICE;
                if(googleGameClientId != null) {
                    bindLoginType = BaseLoginResult.LoginType.GOOGLE_PLAY_GAME;
                    if(preferredLoginType == BaseLoginResult.LoginType.FACEBOOK) {
                        bindLoginType = BaseLoginResult.LoginType.FACEBOOK;
                    }
                }
            } else if(distributor.equals("OPPO")) {
                bindLoginType = BaseLoginResult.LoginType.OPPO_NET;
            } else if(distributor.equals("VIVO")) {
                bindLoginType = BaseLoginResult.LoginType.VIVO_NET;
            } else if (distributor.equals("CHN_ANDROID") || squareDistributor.equals("JUA")) {
                    // when wechat auth info cached, we will choose wechat account
                String wechatOpenId = startInfo.getContext()
                        .getSharedPreferences("wechat_login", Context.MODE_PRIVATE)
                        .getString("openid","");
                // A non-blank cached openid picks WECHAT whatever type the caller preferred, and
                // an explicit WECHAT preference picks it even with nothing cached.
                bindLoginType = (!StringUtil.isBlank(wechatOpenId) || preferredLoginType == BaseLoginResult.LoginType.WECHAT)
                    ? BaseLoginResult.LoginType.WECHAT : BaseLoginResult.LoginType.DEVICE;
            } else {
                bindLoginType = BaseLoginResult.LoginType.DEVICE;
            }


            // Google login falls back to device login without Google Play services
            BaseLoginResult.LoginType availableBindLoginType = bindLoginType;
            // availableBindLoginType differs from bindLoginType only here, when GOOGLE_PLAY_GAME
            // without Play services becomes DEVICE.
            if(!isGooglePlayServiceAvailable) {
                if(bindLoginType == BaseLoginResult.LoginType.GOOGLE_PLAY_GAME) {
                    availableBindLoginType = BaseLoginResult.LoginType.DEVICE;
                }
            }

            // choose the login type from the bind type, the last login type, or device
            BaseLoginResult.LoginType finalLoginType;
            // The first branch takes bindLoginType, not the reduced form, and the second may take
            // a GOOGLE_PLAY_GAME last type, so GOOGLE_PLAY_GAME can reach finalLoginType without
            // services; the check below catches that.
            if(BaseLoginResult.LoginType.isBindable(availableBindLoginType)) {
                finalLoginType = bindLoginType;
            } else if(BaseLoginResult.LoginType.isBindable(lastLoginType)) {
                finalLoginType = lastLoginType;
            } else if(BaseLoginResult.LoginType.isBindable(bindLoginType)) {
                finalLoginType = availableBindLoginType;
            } else {
                finalLoginType = BaseLoginResult.LoginType.DEVICE;
            }

            if(!isGooglePlayServiceAvailable && finalLoginType == BaseLoginResult.LoginType.GOOGLE_PLAY_GAME) {
                finalLoginType = BaseLoginResult.LoginType.DEVICE;
            }

            // type to bind after a fallback device login
            if(BaseLoginResult.LoginType.DEVICE != finalLoginType || !BaseLoginResult.LoginType.isBindable(bindLoginType)) {
                if((BaseLoginResult.LoginType.DEVICE == finalLoginType && BaseLoginResult.LoginType.isBindable(availableBindLoginType)) ||
                        finalLoginType == BaseLoginResult.LoginType.UNKNOWN) {
                    bindLoginType = availableBindLoginType;
                } else {
                    bindLoginType = finalLoginType;
                }
            }

            LogUtil.e("finalBindLoginType:"+bindLoginType);
            // Copied into finals because the anonymous callbacks capture them and both originals
            // are reassigned above.
            final boolean googleAvailable =  isGooglePlayServiceAvailable;
            final BaseLoginResult.LoginType finalBindType = bindLoginType;
                // Passes false and null where the single-type login tasks pass LoginInfo's
                // account-creation flag and active code.
                commonLoginManager.login(activity, finalLoginType, false, null, new CommonLoginManager.LoginCallback() {
                    @Override
                    public void onSucceed(LoginAccountInfo loginResult) {
                        LogUtil.i("CmdLogin---loginAdditionAccount---onSucceed");
                        callbackHelper.onFinish(loginResult);
                    }

                    @Override
                    public void onFail(BranelinSDKError error) {
                        LogUtil.e("CmdLogin---loginAdditionAccount---onFail:"+error.toString());
                        // Clearing the openid on 5001 means the next run on a CHN_ANDROID or JUA
                        // distributor no longer picks WECHAT from the cache alone.
                        if (error.getDomainCode() == 5001) {
                            // clear cached wechat auth info
                            startInfo.getContext().getSharedPreferences("wechat_login", Context.MODE_PRIVATE).edit().remove("openid").commit();
                        }
                        // 获取其他第三方登录失败时,尝试设备登录一次,如果失败则报错
                        CommonLoginManager.getInstance().loginWithDevice(activity, new CommonLoginManager.LoginCallback() {
                            @Override
                            public void onSucceed(LoginAccountInfo loginResult) {
                                LogUtil.i("CmdLogin---loginDeviceAccount---onSucceed");
                                // The task finishes with the device account before the bind
                                // starts; the bind's outcome is only logged and never reaches the
                                // callback.
                                callbackHelper.onFinish(loginResult);
                                // && binds tighter than ||, so googleAvailable guards only the
                                // GOOGLE_PLAY_GAME case; OPPO_NET, VIVO_NET, FACEBOOK and WECHAT
                                // are bound whenever they are the bind type, and DEVICE skips the
                                // bind.
                                if(googleAvailable && finalBindType == BaseLoginResult.LoginType.GOOGLE_PLAY_GAME ||
                                        finalBindType == BaseLoginResult.LoginType.OPPO_NET ||
                                        finalBindType == BaseLoginResult.LoginType.VIVO_NET ||
                                        finalBindType == BaseLoginResult.LoginType.FACEBOOK ||
                                        finalBindType == BaseLoginResult.LoginType.WECHAT) {
                                    CommonLoginManager.getInstance().bindAdditionAccount(activity, finalBindType, new CommonLoginManager.BindCallback() {
                                        @Override
                                        public void onSucceed() {
                                            LogUtil.i("CmdLogin---bindAdditionAccount---onSucceed");
                                        }

                                        @Override
                                        public void onFail(BranelinSDKError e) {
                                            LogUtil.e("CmdLogin---bindAdditionAccount---onFail"+e.toString());
                                        }

                                        @Override
                                        public void onCancel() {
                                            LogUtil.e("CmdLogin---bindAdditionAccount---onCancel");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(BranelinSDKError e) {
                                LogUtil.e("CmdLogin---loginDeviceAccount---onFail:"+e.toString());
                                callbackHelper.onError(e);
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.e("CmdLogin---loginDeviceAccount---onCancel");
                                callbackHelper.onError(BranelinSDKError.newBuilder(2).setMessage("cancel").setDomain("SDKErrorDomainSDKClient").build());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("CmdLogin---loginAdditionAccount---onCancel");
                        // Unlike the failure path, cancelling the first login falls back to a
                        // device login with no follow-up bind.
                        CommonLoginManager.getInstance().loginWithDevice(activity, new CommonLoginManager.LoginCallback() {
                            @Override
                            public void onSucceed(LoginAccountInfo loginResult) {
                                callbackHelper.onFinish(loginResult);
                            }

                            @Override
                            public void onFail(BranelinSDKError e) {
                                callbackHelper.onError(e);
                            }

                            @Override
                            public void onCancel() {
                                callbackHelper.onError(BranelinSDKError.newBuilder(2).setMessage("cancel").setDomain("SDKErrorDomainSDKClient").build());
                            }
                        });
                    }
                });
        } else {
            callbackHelper.onError(BranelinSDKError.newBuilder(4).setMessage("contextError").setDomain("SDKErrorDomainSDKClient").build());
        }
    }


    @Override
    protected boolean onSdkinitError(LoginTypeStartInfo arg, BranelinSDKError error) {
        return false;
    }
}
