/*
 * Shows a customer-service web page in a WebView and answers the page's requests for device,
 * account and player details. onCreate builds the WebView and then loads the home URL from
 * HostManager. The page calls the JsBridge registered as "customer", which hands off to
 * sendSdkInfo on the main thread. sendSdkInfo replies only when the current page shares the home
 * URL's origin. Uploads run from onShowFileChooser through a permission request, a
 * camera-or-gallery dialog and onActivityResult, and the WebView's pending callback stays in
 * filePathCallback until one path answers and clears it.
 */
package com.branelin.sdk.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.base.id.Puid;
import com.base.permission.PermissionFactory;
import com.base.permission.inteface.IPermRequestCallBack;
import com.base.util.LogUtil;
import com.base.util.ResourceUtil;
import com.base.util.StringUtil;
import com.base.util.io.PreferencesUtil;
import com.lansania.common.util.Json;
import com.branelin.sdk.R;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountStore;
import account.LoginAccountInfo;
import net.obnelia.HostManager;
import sdk.info.SdkInfo;

public class CSerWebActivity extends Activity implements SdkInfoListener {
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_PICK_IMAGE = 2;
    private WebView webView;
    /**
     * Pending upload callback from the WebView. Every path that answers it also sets it to null,
     * so it is answered at most once, and a new chooser request overwrites it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * The camera is told to write its photo here. It is read back by deliverFileResult because the
     * camera's result Intent is not consulted.
     */
    private Uri cameraUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branelin_activity_cser_webview);
        initWebView();
        loadHomeUrl();
    }

    private void initWebView() {
        webView = findViewById(R.id.cus_ser_web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript解析
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);//设置是否支持变焦
        webSettings.setDisplayZoomControls(true);//设置是否显示变焦控制按钮
        webView.addJavascriptInterface(new JsBridge(this), "customer");//添加js监听 这样html就能调用客户端
        // Errors are only logged. The two overrides cover the request-based callback of newer
        // Android versions and the older code-based one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("CSerWebActivity----onReceivedError---" + error.toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e("CSerWebActivity----onReceivedError---" + description);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                 // Allows location only to the home URL's origin, like the SDK info. The false third
                 // argument means the choice is not retained, so the prompt comes back next time.
                 callback.invoke(origin, isHomeOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept so the dialog's cancel handler and onActivityResult can answer it later.
                CSerWebActivity.this.filePathCallback = filePathCallback;
                String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionFactory.create(CSerWebActivity.this, 0, permissions).askPermission(CSerWebActivity.this, new IPermRequestCallBack() {
                    @Override
                    public void onFinishPermissionAsk() {
                        LogUtil.e("CSerWebActivity---权限已获取");
                        showImageChooserDialog();
                    }
                });
                // Returning true tells the WebView that this activity will answer filePathCallback
                // itself later.
                return true;
            }
        });
        ImageView closeView = findViewById(R.id.cus_ser_btn_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing ends the activity, and the WebView is released in onDestroy.
                finish();
            }
        });
    }

    private void loadHomeUrl() {
        String customUrl = HostManager.getCrmUrl();
        webView.loadUrl(customUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    private void showImageChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Backing out of the dialog answers null so the page's file input is not left waiting, and
        // it clears the callback for the next request.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
        String dialog_title = ResourceUtil.getResourceString(CSerWebActivity.this, "branelin_play_dialog_choose_file_title");
        builder.setTitle(dialog_title);
        // Item 0 of R.array.options starts the camera, and any other item opens the gallery
        // picker.
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//camera
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Stored before the camera starts so that onActivityResult can hand this same
                    // URI to the page.
                    cameraUri = createImageUri();
                    LogUtil.d("CSerWebActivity---fileUri=" + cameraUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {//picture
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent1, REQUEST_CODE_PICK_IMAGE);
                }
            }
        });
        builder.show();
    }

    private Uri createImageUri() {
        Uri fileUri;
        // Below API 24 a plain file URI is used. From 24 on, the file is shared through
        // FileProvider with the package name plus ".CustomerProvider" as authority, so package p
        // gives p.CustomerProvider, and that must match the provider the app declares.
        if (Build.VERSION.SDK_INT < 24) {
            fileUri = Uri.fromFile(CacheFileUtil.createImageFile(CSerWebActivity.this));
        } else {
            fileUri = FileProvider.getUriForFile(CSerWebActivity.this, getPackageName() + ".CustomerProvider", CacheFileUtil.createImageFile(CSerWebActivity.this));
        }
        return fileUri;
    }

    private boolean isHomeOrigin(String url) {
        String homeUrl = HostManager.getCrmUrl();
        if (url == null || homeUrl == null) return false;
        Uri home = Uri.parse(homeUrl);
        Uri page = Uri.parse(url);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getPort() == page.getPort();
    }

    @Override
    public void sendSdkInfo() {
        LogUtil.i("CSerWebActivity----notifyGetSDKInfo");
        // Checks the URL shown now, so a page reached by navigating away from the home origin gets
        // nothing.
        if (!isHomeOrigin(webView.getUrl())) {
            LogUtil.e("CSerWebActivity---SDKInfo not sent to page: " + webView.getUrl());
            return;
        }
        // Starts from the identity JSON and adds login, player and language fields to it.
        JSONObject object = SdkInfo.getIdentityJson(this);
        // A JSONException, for example from malformed stored player info, stops the remaining
        // puts. In that case is_login and language can be missing from what is still sent.
        try {
            object.put("puid", Puid.getPuid(this));
            LoginAccountInfo accountInfo = AccountStore.from(this).getCurrentAccount();
            // Account fields appear only while an account is signed in.
            if (accountInfo != null) {
                object.put("account_id", accountInfo.getUserId());
                object.put("access_token", accountInfo.getSessionToken());
            }
            // Stored as a JSON array of player records, and only the last record is used, so with
            // three records index 2 is read. Keys missing from that record give null, and
            // JSONObject.put with a null value leaves the field out.
            String playerLoginInfo = PreferencesUtil.getString(this, "player_info_key");
            if (!StringUtil.isBlank(playerLoginInfo)) {
                JSONArray jsonArray = new JSONArray(playerLoginInfo);
                if (jsonArray.length() >= 1) {
                    String lastPlayer = jsonArray.get(jsonArray.length() - 1).toString();
                    Map<String, String> playerInfo = Json.jsonStringToMap(lastPlayer);
                    object.put("character_name",playerInfo.get("characterName"));
                    object.put("character_id",playerInfo.get("characterID"));
                    object.put("character_level",playerInfo.get("characterLevel"));
                    object.put("server_name",playerInfo.get("serverName"));
                    object.put("server_id",playerInfo.get("serverID"));
                }
            }
            // Sent as the strings "true" or "false", not as JSON booleans.
            object.put("is_login",accountInfo != null?"true":"false");
            object.put("language",getLanguageCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 日志中不输出access_token
        Object accessToken = object.remove("access_token");
        LogUtil.e("CSerWebActivity---SDKInfo---" + object.toString());
        // Puts the token back so the page still receives it, and only the log line above lacks it.
        if (accessToken != null) {
            try {
                object.put("access_token", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON text is a valid JavaScript object literal, so the page's sendSDKInfo receives
        // it as an object argument.
        final String callData = String.format("sendSDKInfo(%s)", object.toString());
        // evaluateJavascript exists from KITKAT on and reports the script's result. Older versions
        // run the call as a javascript: URL and get no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(callData, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    logResult((String) o);
                }
                public void logResult(String resultValue) {
                    LogUtil.d("CSerWebActivity---onReceiveValue:" + resultValue);
                }
            });
        } else {
            webView.loadUrl("javascript:" + callData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("CSerWebActivity---requestCode=" + requestCode);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, answers null.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                deliverFileResult(true, null);
            } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The picker may return no Intent or no data, and in that case the page gets null.
                Uri uri = data != null ? data.getData() : null;
                if (uri != null) {
                    deliverFileResult(false, uri);
                } else {
                    LogUtil.e("CSerWebActivity---uri is null");
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            }
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Wraps a single URI in an array for the page. If the callback was already answered or never
     * set, the result is only logged.
     */
    public void deliverFileResult(boolean useCameraUri, Uri uri) {
        Uri returnUri = uri;
        if (useCameraUri) returnUri = cameraUri;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{returnUri});
            filePathCallback = null;
        } else {
            LogUtil.e("CSerWebActivity---callback is null");
        }
    }
    /**
     * Maps the default locale to a page language. zh with country CN, TW or HK becomes zh-CN,
     * zh-TW or zh-HK, zh with any other country stays "zh", and every other language becomes "en",
     * so ja_JP gives "en" and zh_SG gives "zh".
     */
    private String getLanguageCode(){
        Locale local = Locale.getDefault();
        String lang = local.getLanguage();
        String countryCode = local.getCountry().toLowerCase();
        if("zh".equals(lang)){
            if("cn".equals(countryCode)){
                lang = "zh-CN";
            }else if ("tw".equals(countryCode)){
                lang = "zh-TW";
            }else if("hk".equals(countryCode)){
                lang = "zh-HK";
            }
        }else{
            lang = "en";
        }
        return  lang;
    }
}
