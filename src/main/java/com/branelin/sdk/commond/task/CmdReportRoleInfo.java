/*
 * Reports the player's role to the distributor's game-center SDK after SDK initialization. The
 * distributor is read from the SDK config. For "OPPO" the role is sent through GameCenterSDK, and
 * the task finishes with the string that SDK returns or fails with code 10047 carrying its message
 * and result code. For "VIVO" the role goes to VivoUnionSDK.reportRoleInfo and the task finishes
 * at once with a fixed message. A null context fails with code 4 before the config is read.
 */
package com.branelin.sdk.commond.task;

import com.base.util.LogUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.branelin.authcore.info.BranelinSDKRoleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import sdk.info.SdkInfo;

import app.task.KeyHolder;

/**
 * 上报角色信息
 */
public class CmdReportRoleInfo extends SdkinitDependentSingleTask<BranelinSDKRoleInfo, KeyHolder> {


    @Override
    protected boolean onSdkinitError(BranelinSDKRoleInfo branelinSDKRoleInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return "CmdReportRoleInfo";
    }

    @Override
    protected void onSdkinitFinish(BranelinSDKRoleInfo branelinSDKRoleInfo, final BaseTask<BranelinSDKRoleInfo, KeyHolder>.TaskCallback callbackHelper) {
        LogUtil.e("testLog CmdReportRoleInfo start");
        if (branelinSDKRoleInfo.getContext() == null ) {
            callbackHelper.onError(
                    BranelinSDKError.newBuilder(4)
                            .setMessage("contextError")
                            .setDomain("SDKErrorDomainSDKClient")
                            .build());
            return;
        }
        String distributor = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, branelinSDKRoleInfo.getContext());
        if (distributor.equals("OPPO")) {
            // A level that is not a plain integer, such as "Lv5" or null, is logged and sent as 0
            // so the report still goes out; "42" is sent as 42.
            int level = 0;
            try {
                level = Integer.parseInt(branelinSDKRoleInfo.getRoleLevel());
            } catch (NumberFormatException e) {
                LogUtil.e("角色等级 类型转换出错");
            }
            GameCenterSDK.getInstance().doReportUserGameInfoData(
                    new ReportUserGameInfoParam(
                            branelinSDKRoleInfo.getRoleId(),
                            branelinSDKRoleInfo.getRoleName(),
                            level,
                            branelinSDKRoleInfo.getRealmId(),
                            branelinSDKRoleInfo.getRealmName(),
                            branelinSDKRoleInfo.getChapter(),
                            branelinSDKRoleInfo.getExt()), new ApiCallback() {

                        @Override
                        public void onSuccess(String s) {
                            // The string the game-center SDK passes back becomes the task result,
                            // wrapped in a KeyHolder.
                            callbackHelper.onFinish(new KeyHolder(s));
                        }

                        @Override
                        public void onFailure(String msg, int resultCode) {
                            callbackHelper.onError(
                                    BranelinSDKError.newBuilder(10047)
                                            .setMessage("onRoleLoadedError")
                                            .setRawResponse(msg)
                                            .setDomainCode(resultCode)
                                            .setDomain("SDKErrorDomainSDKServer")
                                            .build());
                        }
                    });
        } else if (distributor.equals("VIVO")){
            // The VIVO call takes the level as the original string without parsing, and sends no
            // chapter or extra data.
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(branelinSDKRoleInfo.getRoleId(),branelinSDKRoleInfo.getRoleLevel(),
                    branelinSDKRoleInfo.getRoleName(), branelinSDKRoleInfo.getRealmId(), branelinSDKRoleInfo.getRealmName()));
            // Finishes right after the call, without waiting for any reply from the VIVO SDK.
            callbackHelper.onFinish(new KeyHolder("vivo role info load finish"));
        }
    }
}
