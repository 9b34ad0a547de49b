// Stand-in for the Oppo game center SDK (com.nearme.game.sdk): exit and role report answer at once.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

public class GameCenterSDK {
    private static final GameCenterSDK instance = new GameCenterSDK();
    private static String appSecret;

    public static void init(String secret, Context context) {
        appSecret = secret;
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    /** Fails when init was not called; else reports the role as received. */
    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        if (appSecret == null) {
            callback.onFailure("GameCenterSDK not initialized", -1);
        } else {
            callback.onSuccess("reported role " + param.roleId);
        }
    }

    /** Pay (issue 8): the player never pays here, so it answers cancelled (1004). */
    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        callback.onFailure("pay cancelled", 1004);
    }
}
