/*
 * Shows an in-app prompt that either sends the user to an app store page or collects written
 * feedback with a star rating. The static show entry checks the enableRating switch and a stored
 * KEY_SHOULD_SHOW preference (default true) before starting the activity, and shouldShow also
 * records the package name used later as the store fallback. Inside the activity, showRateMode and
 * showFeedbackMode swap which views are visible. A successful store launch or a sent feedback
 * calls close(true), which writes the preference false so later show calls return false; cancel
 * leaves it unchanged.
 */
package com.branelin.sdk.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.device.FingerInfo;
import com.base.util.LogUtil;
import com.base.util.MarketUtil;
import com.base.util.ResourceUtil;
import com.base.util.StringUtil;
import com.base.util.io.PreferencesUtil;
import com.base.util.ui.ToastUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.sdk.R;
import com.branelin.sdk.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RatingActivity extends BaseActivity {

    private static final String TAG = "RatingActivity";
    // 控制是否启用此功能
    public static boolean enableRating = false;
    // 市场包名
    public static String marketPackage = null;
    /**
     * Preference key read by shouldShow and cleared by disableAutoShow; both paths depend on this
     * one string.
     */
    private static String showKey = "KEY_SHOULD_SHOW";
    /**
     * Static and filled only by shouldShow, so it stays empty if the activity is started without
     * going through show, and goToMarket then has no fallback package.
     */
    private static String packageName = "";
    private TextView titleView;
    private TextView contentView;
    private Button feedbackButton;
    private Button rateButton;
    private Button submitButton;
    private Button backButton;
    private EditText feedbackInput;
    private RatingBar ratingBar;
    private ImageView starImage;
    /**
     * Set by any rating change and reported as ratingByUser 1 or 0 when feedback is sent.
     */
    private boolean ratingChangedByUser = false;

    /**
     * The call event is logged before any check. Returns true only when the context is an Activity
     * and shouldShow passes; exceptions from the checks or startActivity are logged at debug level
     * and turn into false.
     */
    public static boolean show(Context context) {
        BranelinSDKEvents.logCustomEvent("SDK_openRatingViewCall", null);
        try {
            if (context == null) {
                LogUtil.e("RatingActivity-context-nul");
                return false;
            }
            if (context instanceof Activity) {
                if (shouldShow(context)) {
                    startRatingActivity(context);
                    return true;
                }
                Log.e(TAG, "RatingActivity---showDialogWhenLoginIfSuitable---Context is not instanceof Activity");
                return false;

            } else {
                LogUtil.e("RatingActivity-context-not-act");
            }
        } catch (Exception e) {
            LogUtil.d("RatingActivity-showIfSuit-e:" + e.toString());
        }
        return false;
    }

    private static void startRatingActivity(Context context) {
        context.startActivity(new Intent(context, RatingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // This event is logged even when initViews failed, because initViews catches its own
        // exceptions.
        BranelinSDKEvents.logCustomEvent("SDK_RatingViewShown", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.branelin_play_dialog_ask_to_rate;
    }

    /**
     * Checks run in order: null context, then the enableRating switch, then the stored flag; the
     * package name is captured only once the switch is on.
     */
    private static boolean shouldShow(Context context) {
        if (context == null) {
            LogUtil.e("RatingActivity-context-nul");
            return false;
        }
        if (!enableRating) {
            Log.d(TAG, "RatingActivity--enableRating--false");
            return false;
        }
        packageName = context.getPackageName();
        return PreferencesUtil.getBoolean(context, showKey, true);
    }

    private void disableAutoShow(Context context) {
        PreferencesUtil.putBoolean(context, showKey, false);
    }

    /**
     * The visibility set here is the exact inverse of showRateMode, so adding a view to one mode
     * means updating both.
     */
    public void showFeedbackMode() {
        titleView.setBackground(ContextCompat.getDrawable(this,
                ResourceUtil.getIdByReflection(this, "drawable", "ask_rate_feedback_title_background")));
        contentView.setVisibility(View.GONE);

        ratingBar.setVisibility(View.VISIBLE);
        feedbackInput.setVisibility(View.VISIBLE);

        feedbackButton.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        starImage.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from the back button; it also hides the soft keyboard, since the feedback input it
     * hides may still hold focus.
     */
    public void showRateMode() {
        titleView.setBackground(ContextCompat.getDrawable(this,
                ResourceUtil.getIdByReflection(this, "drawable", "ask_rate_title_background")));
        contentView.setVisibility(View.VISIBLE);

        ratingBar.setVisibility(View.GONE);
        feedbackInput.setVisibility(View.GONE);

        feedbackButton.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        starImage.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.GONE);
        hideKeyboard(feedbackInput);
    }

    /**
     * Every view is found by resource name through ResourceUtil. The whole setup sits in one try,
     * so a missing id or a progress drawable that is not a LayerDrawable stops the wiring at that
     * point, leaving later fields null and later buttons without listeners.
     */
    public void initViews() {
        try {
            titleView = findViewById(ResourceUtil.getIdByReflection(this, "id", "tv_asktobingaccount_title"));
            contentView = findViewById(ResourceUtil.getIdByReflection(this, "id", "tv_asktorate_content"));
            ratingBar = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_dialog_ask_rate_rating_bar"));
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            // Layer 2 of a RatingBar progress drawable is the filled-star layer, so only the
            // selected stars get this tint.
            stars.getDrawable(2).setColorFilter(0xff189958, PorterDuff.Mode.SRC_ATOP);// 我打分了的色彩
            feedbackInput = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_dialog_ask_rate_et_feedback"));
            feedbackButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_bt_ask_rate_feedback"));
            rateButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_torate"));
            submitButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_feedback_submit"));
            backButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_feedback_back"));
            starImage = findViewById(ResourceUtil.getIdByReflection(this, "id", "branelin_play_dialog_ask_rate_img_star"));

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    ratingChangedByUser = true;
                }
            });
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickFeedback", null);
                        showFeedbackMode();
                    } catch (Exception e) {
                        LogUtil.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickBack", null);
                        showRateMode();
                    } catch (Exception e) {
                        LogUtil.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });
            // 去评分
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickRate", null);
                        goToMarket();
                    } catch (Exception e) {
                        LogUtil.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });

            // 发送
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickSubmit", null);
                        String feedback = feedbackInput.getText().toString();
                        // The 200-character limit is checked on the untrimmed text: 195 characters
                        // plus 10 trailing spaces (205) is rejected even though the trimmed text
                        // would fit.
                        if (feedback.length() > 200) {
                            showToast(ResourceUtil.getResourceString(RatingActivity.this,
                                    "branelin_play_dialog_rate_tip_more_than", "More than 200 words"));
                            return;
                        }
                        // The float rating is sent in String form, for example 4.0 becomes "4.0".
                        float rating = ratingBar.getRating();
                        submitFeedback(feedback, rating);
                    } catch (Exception e) {
                        LogUtil.e("cls-e:" + e.toString());
                    }
                }
            });

            // This button is kept only locally; close(false) finishes without touching the
            // preference, so the prompt can appear again on the next show call.
            Button cancelFeedbackButton = findViewById(ResourceUtil.getIdByReflection(this, "id", "bt_asktorate_feedback_cancel"));
            cancelFeedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BranelinSDKEvents.logCustomEvent("SDK_RatingClickCancel", null);
                        close(false);
                    } catch (Exception e) {
                        LogUtil.e("closeRatingActivity--error:" + e.toString());
                    }
                }
            });

        } catch (Exception e) {
            LogUtil.e("RatingActivity--initView--error:" + e.toString());
        }
    }

    /**
     * close(false) requests finish before the store is opened, and the launch still uses this
     * activity as its context. marketPackage takes priority over the captured packageName; if both
     * are blank, res stays -2. Only res 0 counts as success, and close(true) then clears the
     * stored flag.
     */
    private void goToMarket() {
        boolean isSuc = false;
        close(false);
        int res = -2;
        if (!StringUtil.isBlank(marketPackage)) {
            res = MarketUtil.gotoMarket(this, marketPackage, "com.android.vending", false);
        } else if (!StringUtil.isBlank(packageName)) {
            res = MarketUtil.gotoMarket(this, packageName, "com.android.vending", false);
        }
        Log.i(TAG, "goToMarket res:" + res);
        if (res == 0) {
            isSuc = true;
        }
        close(isSuc);
    }

    private void submitFeedback(String feedback, float rating) {
        // Input is trimmed before the empty check, so whitespace-only text shows the prompt toast
        // and keeps the activity open. The tip lookup has no default, hence the blank check with
        // an English fallback.
        feedback = feedback.trim();
        if (StringUtil.isEmpty(feedback)) {
            String tip = ResourceUtil.getResourceString(this, "branelin_play_dialog_rate_tip_input_msg");
            showToast(StringUtil.isBlank(tip) ? "Please input your feedback" : tip);
            return;
        }
        try {
            // 反馈不为空，上报反馈事件
            String puid = FingerInfo.getFinger(this).getUid(this);
            Map<String, String> params = new HashMap<>();
            params.put("puid", puid);
            params.put("feedback", feedback);
            params.put("rating", String.valueOf(rating));
            // Any rating change before submit yields "1"; otherwise "0" is sent and the rating is
            // the bar's initial value.
            params.put("ratingByUser", String.valueOf(ratingChangedByUser ? 1 : 0));
            BranelinSDKEvents.logCustomEvent("SDK_feedbackInfo_upload", params);
            showToast(ResourceUtil.getResourceString(this, "branelin_play_dialog_rate_tip_sent_suc", "Sent successfully"));
            close(true);
        } catch (Exception e) {
            showToast(ResourceUtil.getResourceString(this, "branelin_play_dialog_rate_tip_sent_failed", "Failed to send"));
            Log.e(TAG, "submitFeedback---" + e.toString());
        }
    }

    /**
     * Only a true argument clears KEY_SHOULD_SHOW; finish runs either way.
     */
    private void close(boolean disableAutoShow) {
        if (disableAutoShow)
            disableAutoShow(RatingActivity.this);
        finish();
    }

    public void showToast(String toastMsg) {
        ToastUtil.center(toastMsg, this);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
