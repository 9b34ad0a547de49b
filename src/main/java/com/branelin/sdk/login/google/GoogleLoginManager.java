/*
 * Signs players in with Google through a GoogleSignInClient that is rebuilt from config on each
 * call. login starts Google's sign-in activity and parks its callback until the host forwards the
 * result to onActivityResult. silentLogin waits on a Task instead. Both paths end in deliver,
 * which maps each outcome to a GoogleLoginResult, a cancel or a BranelinSDKError.
 */
package com.branelin.sdk.login.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.util.StringUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.AbstractLoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import sdk.info.SdkInfo;

/**
 * Google Play Games sign-in, with the OAuth client id google_play_games_client_id from the SDK
 * config. login shows Google's sign-in screen, whose answer comes back through onActivityResult.
 */
public class GoogleLoginManager extends AbstractLoginManager<GoogleLoginResult> {
    /**
     * The request code set on the sign-in intent. onActivityResult handles only results that carry
     * it.
     */
    static final int REQUEST_SIGN_IN = 9001;

    /**
     * Holds the callback of the one login in flight. A second login before the first result
     * replaces it, and the first callback then gets no answer.
     */
    private LoginCallback<GoogleLoginResult> pendingCallback;

    public static GoogleLoginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a fresh client per call from the current config. With a blank client id no id token
     * is requested, so GoogleLoginResult sends none.
     */
    private static GoogleSignInClient client(Activity activity) {
        String clientId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_GOOGLE_PLAY_GAMES_CLIENT_ID, activity);
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        if (!StringUtil.isBlank(clientId)) {
            options.requestIdToken(clientId);
        }
        // The Context cast selects the getClient overload that takes a Context.
        return GoogleSignIn.getClient((Context) activity, options.build());
    }

    @Override
    public void login(Activity activity, LoginCallback<GoogleLoginResult> callback) {
        BranelinSDKEvents.logSDKInfo("SDK_GoogleLogin", new BranelinSDKModuleInfo("sdk", "googlelogin"));
        // Stored before the intent starts, so onActivityResult can find it.
        pendingCallback = callback;
        // The host activity must forward onActivityResult here, or this callback is never
        // answered.
        activity.startActivityForResult(client(activity).getSignInIntent(), REQUEST_SIGN_IN);
    }

    @Override
    public void silentLogin(Activity activity, final LoginCallback<GoogleLoginResult> callback) {
        // Silent sign-in shows no UI and reports through the task, bypassing pendingCallback.
        client(activity).silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                deliver(task, callback);
            }
        });
    }

    @Override
    public void logout(Activity activity, final LogoutCallback callback) {
        // The sign-out task is not awaited, so success is reported at once whatever its outcome.
        client(activity).signOut();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Takes the sign-in screen's answer; false for other request codes.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return false;
        }
        // Taken and cleared first, so a repeated result finds no callback and deliver drops it.
        LoginCallback<GoogleLoginResult> callback = pendingCallback;
        pendingCallback = null;
        deliver(GoogleSignIn.getSignedInAccountFromIntent(data), callback);
        return true;
    }

    private static void deliver(Task<GoogleSignInAccount> task, LoginCallback<GoogleLoginResult> callback) {
        // With no waiting callback, as after a repeated activity result, the outcome is dropped.
        if (callback == null) {
            return;
        }
        if (task.isSuccessful()) {
            callback.onSuccess(new GoogleLoginResult(task.getResult()));
            return;
        }
        Exception e = task.getException();
        // A failure that is not an ApiException gets status -1, which leads to client code 10034
        // with domainCode -1.
        int status = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
        // A cancel by the user goes to onCancel without an error object.
        if (status == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            callback.onCancel();
        } else {
            // A network failure gets 10012, which lets CommonLoginManager relogin with the stored account.
            callback.onFailure(BranelinSDKError.newBuilder(status == CommonStatusCodes.NETWORK_ERROR ? 10012 : 10034).setMessage("GoogleLoginError")
                    .setDomain("SDKErrorDomainSDKClient").setDomainCode(status).setException(e).build());
        }
    }

    /**
     * Holder class: the instance is created the first time getInstance runs, and class
     * initialization guards it across threads.
     */
    private static class InstanceHolder {
        static GoogleLoginManager instance = new GoogleLoginManager();
    }
}
