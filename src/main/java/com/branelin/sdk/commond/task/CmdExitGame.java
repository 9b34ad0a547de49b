/*
 * Picks the exit flow by the configured distributor and leaves completion to the channel SDK, so
 * on the OPPO and VIVO paths onStart returns before the callback fires.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskStartInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import sdk.info.SdkInfo;
import app.task.ExitFinishMessage;

/**
 * Runs the channel-specific exit flow; the callback fires from the OPPO or VIVO SDK callbacks, and
 * other distributors, which have no exit flow, fail at once with code 4.
 */
public class CmdExitGame extends BaseTask<TaskStartInfo, ExitFinishMessage> {
    @Override
    protected void onStart(final TaskStartInfo startInfo, final TaskCallback callback) {
        // Both channel exit calls take an Activity, so a null or non-Activity context stops here
        // with code 4 before the distributor is read.
        if (startInfo.getContext() == null || !(startInfo.getContext() instanceof Activity)) {
            callback.onError(BranelinSDKError.newBuilder(4)
                    .setMessage("contextError").build());
            return;
        }
        String distributor = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, startInfo.getContext());
        // A null distributor counts as any distributor other than OPPO or VIVO.
        if ("OPPO".equals(distributor)) {
            Log.e("LManager","OPPO exit game");
            // The OPPO path has only a finish route: the task ends only if GameCenterSDK calls
            // exitGame.
            GameCenterSDK.getInstance().onExit((Activity) startInfo.getContext(), new GameExitCallback() {
                @Override
                public void exitGame() {
                    callback.onFinish(new ExitFinishMessage("Oppo game exit finish"));
                }
            });
        } else if ("VIVO".equals(distributor)) {
            VivoUnionSDK.exit((Activity) startInfo.getContext(), new VivoExitCallback() {
                // ajY ends the task with error 10048 and ajZ finishes it; which one runs is left
                // to VivoUnionSDK.
                @Override public void ajY() {
                    callback.onError(BranelinSDKError.newBuilder(10048)
                            .setMessage("User cancels vivo game exit").build());
                }

                @Override public void ajZ() {
                    callback.onFinish(new ExitFinishMessage("Vivo game exit finish"));
                }
            });
        } else {
            callback.onError(BranelinSDKError.newBuilder(4)
                    .setMessage("distributorError").build());
        }
    }

    @Override
    public String getTaskName() {
        return "CmdExitGame";
    }
}
