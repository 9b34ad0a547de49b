// Stand-in for the Oppo game center SDK (com.nearme.game.sdk): exit and role report answer at once; login
// answers with the account signed in to the game center (token, ssoid), or fails when there is none.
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
    /** The game center account signed in on the device; null when there is none. */
    public static String ssoid;
    public static String token;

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

    public void doLogin(Context context, ApiCallback callback) {
        if (ssoid == null) {
            callback.onFailure("no game center account", 1010);
        } else {
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (ssoid == null) {
            callback.onFailure("not logged in", 1012);
        } else {
            callback.onSuccess("{\"token\":\"" + token + "\",\"ssoid\":\"" + ssoid + "\"}");
        }
    }
}
