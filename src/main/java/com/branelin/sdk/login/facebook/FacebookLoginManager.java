/*
 * Runs Facebook sign-in as a single-instance task and turns its outcome into a FacebookAuthResult
 * for the caller's LoginCallback. Both login and silentLogin go through startLogin, which queues
 * FacebookLoginTask. The task either reuses the current unexpired AccessToken or registers a
 * callback with the Facebook LoginManager and starts a login. The CallbackManager created for that
 * login is stored on the shared singleton, so the host has to forward activity results through
 * onActivityResult for the Facebook callback to fire. After a successful login, a Graph "me"
 * request fills the current Profile before the task finishes, and FacebookAuthResult later reads
 * the nickname from that Profile.
 */
package com.branelin.sdk.login.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.base.util.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.AbstractLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginManager extends AbstractLoginManager<FacebookAuthResult> {

    /**
     * State shared between the task and onActivityResult. It is null until the first fresh login
     * and is replaced by each later one.
     */
    private CallbackManager callbackManager = null;

    public static FacebookLoginManager getInstance() {
        // Holder idiom: the instance is built when SingletonHolder is first loaded, on the first
        // getInstance call, and the JVM's class initialization makes that thread safe.
        return SingletonHolder.instance;
    }

    @Override
    public void login(Activity activity, LoginCallback<FacebookAuthResult> callback) {
        startLogin(activity, false, callback);
    }

    @Override
    public void silentLogin(Activity activity, LoginCallback<FacebookAuthResult> callback) {
        startLogin(activity, true, callback);
    }

    @Override
    public void logout(Activity activity, LogoutCallback callback) {

    }

    public void setCallbackManager(CallbackManager mCallbackManager) {
        this.callbackManager = mCallbackManager;
    }

    public CallbackManager getCallbackManager() {
        return this.callbackManager;
    }

    /**
     * The silent flag is passed into LoginParams; a silent login without a live cached token fails
     * instead of opening the login screen.
     */
    private void startLogin(Activity activity, boolean silent, final LoginCallback<FacebookAuthResult> callback) {
        // 使用单任务，保证不出现两个登录同时执行
        BaseTask.runTask(FacebookLoginTask.class, new LoginParams(activity, silent), new BaseTask.TaskListener<LoginResult>() {
            @Override
            public void onResult(TaskResult<LoginResult> result) {
                // A null callback still runs the task; its result is simply dropped.
                if (callback == null) {
                    return;
                }

                // error, cancellation, or success with the obtained token
                if (result.isFailed()) {
                    // Failure is checked before getResult() is read, because an error finish
                    // carries no LoginResult from this task.
                    callback.onFailure(result.getError());
                } else if (result.getResult().isCancelled()) {
                    callback.onCancel();
                } else {
                    // Any finish that is neither an error nor a cancellation carries a token here,
                    // either the cached one or the one from the Facebook login.
                    callback.onSuccess(new FacebookAuthResult(result.getResult().getToken()));
                }
            }
        });
    }

    /**
     * 转交 activity result
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // callbackManager is set only when a fresh login starts; before that there is no Facebook
        // result to take (CmdActivityResult hands every activity result here).
        if (callbackManager == null) {
            return false;
        }
        // Returning true only means a CallbackManager exists, not that this request belonged to
        // Facebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    private static class SingletonHolder {
        static FacebookLoginManager instance = new FacebookLoginManager();
    }

    /**
     * Each call takes one of four exits: the cached token, the outcome of a new login, an error for
     * a silent login without a cached token, or an error for a missing or non-Activity context.
     */
    public static class FacebookLoginTask extends FacebookAccountBaseTask<LoginParams, LoginResult> {
        @Override
        public String getTaskName() {
            return "FacebookLoginTask";
        }

        @Override
        protected void onStart(LoginParams params, BaseTask<LoginParams, LoginResult>.TaskCallback finisher) {
            // Both context checks use error code 4 and end before any Facebook call, so a bad
            // context never registers a callback.
            if (params.getContext() == null) {
                BranelinSDKError error = BranelinSDKError
                        .newBuilder(4)
                        .setMessage("contextEmpty")
                        .setDomain("SDKErrorDomainSDKClient")
                        .build();
                finisher.onError(error);
                return;
            }

            // An Activity is required because the login call below is given one; an application
            // context ends here with its class name in the message.
            if (!(params.getContext() instanceof Activity)) {
                BranelinSDKError error = BranelinSDKError
                        .newBuilder(4)
                        .setMessage("contextNotActivity:" + params.getContext().getClass().getName())
                        .setDomain("SDKErrorDomainSDKClient")
                        .build();
                finisher.onError(error);
                return;
            }
            BranelinSDKEvents.logSDKInfo("SDK_FacebookLogin", new BranelinSDKModuleInfo("sdk", "facebooklogin"));
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // An expired token counts as logged out and starts a fresh login (a silent one fails),
            // while a live token finishes at once with no network call.
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            // Example: a silent login with an expired token gives isLoggedIn false and ends with
            // error 10058 "silentLoginNoToken" without showing any UI. Facebook login errors below
            // use the same code 10058, so only the message tells the two apart.
            if (!isLoggedIn && params.isSilent()) {
                finisher.onError(BranelinSDKError.newBuilder(10058)
                        .setMessage("silentLoginNoToken")
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
            } else if (!isLoggedIn) {
                // A new CallbackManager is made for each fresh login; registering it on the shared
                // LoginManager ties this task's finisher to the next Facebook login result.
                CallbackManager callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleLoginResult((com.facebook.login.LoginResult) o);
                    }
                    public void handleLoginResult(com.facebook.login.LoginResult loginResult) {
                        final AccessToken accessToken = loginResult.getAccessToken();
                        LogUtil.i("Facebook Login onSuccess---" + accessToken.getToken());
                        // The task finishes only in onCompleted, after the Graph response arrives,
                        // whether or not it held a user object, so the token is still reported
                        // when the profile request fails.
                        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (object != null) {
                                    // optString returns "" for absent keys, so none of these
                                    // strings is null. The profileUrl check below therefore always
                                    // passes, and a missing link parses to an empty Uri.
                                    String userid = object.optString("id");//Facebook User Id
                                    // Retrieve the profile data you need
                                    String first_name = object.optString("first_name");
                                    String middle_name = object.optString("middle_name");
                                    String last_name = object.optString("last_name");
                                    String username = object.optString("name");
                                    String gender = object.optString("gender");
                                    String email = object.optString("email");
                                    String avatar = object.optJSONObject("picture").optJSONObject("data").optString("url");
                                    String profileUrl = object.optString("link");
                                    String locale = object.optString("locale");
                                    Uri bigPictureUri = null;
                                    if (profileUrl != null) {
                                        bigPictureUri = Uri.parse(profileUrl);
                                    }
                                    Profile mProfile = new Profile(userid, first_name, middle_name, last_name, username, bigPictureUri);
                                    // Setting the current Profile here is what lets
                                    // FacebookAuthResult.getAccountName return the Graph "name" as
                                    // the nickname.
                                    Profile.setCurrentProfile(mProfile);
                                }
                                finisher.onFinish(new LoginResult().withToken(accessToken));
                            }
                        });
                        Bundle parameters = new Bundle();
                        // This list decides which keys the callback above can read; a field that
                        // is not listed comes back absent and is read as "".
                        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,middle_name,last_name");
                        request.setParameters(parameters);
                        request.ir();
                    }
                    @Override
                    public void onCancel() {
                        // A cancellation finishes normally rather than as an error, and startLogin
                        // routes it to callback.onCancel.
                        finisher.onFinish(new LoginResult()
                                .withCancelled(true));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.e("Facebook Login onError:" + error.toString());
                        // Facebook's exception is wrapped with code 10058 and keeps both its
                        // message and the exception itself.
                        BranelinSDKError mError = BranelinSDKError.newBuilder(10058)
                                .setMessage(error.getMessage())
                                .setException(error)
                                .setDomain("SDKErrorDomainSDKClient")
                                .build();
                        finisher.onError(mError);
                    }
                });
                // This has to be stored before the login call below, since the result comes back
                // through onActivityResult, which does nothing while callbackManager is null.
                FacebookLoginManager.getInstance().setCallbackManager(callbackManager);
                // Login request..
                LoginManager.getInstance().a((Activity)params.getContext(), Arrays.asList("public_profile"));
            } else {
                LogUtil.i("Facebook Logged AccessToken---" + accessToken.getToken());
                // No Profile refresh happens on this path, so the nickname depends on whatever
                // Profile is already current.
                finisher.onFinish(new LoginResult().withToken(accessToken));
            }
        }
    }

    public static abstract class FacebookAccountBaseTask<StartInfo extends TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {
        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            // Returning the base class rather than getClass() gives every subclass the same tag,
            // so SingleTask groups all Facebook account tasks together.
            return FacebookAccountBaseTask.class;
        }
    }

    /**
     * A result is either cancelled with no token or carries a token; startLogin checks cancelled
     * first.
     */
    private static class LoginResult {
        private AccessToken token;
        boolean cancelled = false;

        public LoginResult withToken(AccessToken token) {
            this.token = token;
            return this;
        }

        public AccessToken getToken() {
            return this.token;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public LoginResult withCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }
    }

    static class LoginParams extends TaskStartInfo {
        boolean silent = false;

        public LoginParams(Context context, boolean isSilent) {
            super(context);
            silent = isSilent;
        }

        public LoginParams(Context context) {
            // The one-argument form is a plain interactive login, since silent defaults to false.
            this(context, false);
        }

        public boolean isSilent() {
            return silent;
        }
    }
}
