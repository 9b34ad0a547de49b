/*
 * Builds a loading dialog entirely in code: a horizontal panel with rounded corners, holding an
 * indeterminate spinner and a text label, in a window 280dp wide. The window background is
 * transparent, so only the panel's rounded shape shows. Both the dialog and the toast helper skip
 * showing when the activity is finishing, or, from API 17, destroyed. createLoadingDialog still
 * returns the dialog it did not show in that case, so callers get a non-null Dialog either way.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.XorCipher;

public class ProgressDialogs {
  @SuppressLint("")
  public static Dialog createLoadingDialog(Activity activity) {
    Dialog progressDialog = new Dialog(activity);

    LinearLayout layout = new LinearLayout(activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    layout.setOrientation(LinearLayout.HORIZONTAL);
    layoutParams.setMargins(0, 0, 0, 0);
    layout.setLayoutParams(layoutParams);
    // Padding, margins and corner radius are raw pixels, unlike the window width, which is
    // converted from dp.
    layout.setPadding(16, 20, 16, 20);
    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(8);
    // parseColor throws IllegalArgumentException if the string is not a valid color such as
    // #RRGGBB.
    shape.setColor(Color.parseColor(XorCipher.xorToString(new byte[]{}, "")));
    layout.setBackground(shape);

    ProgressBar progressbar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
    progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    progressbar.setIndeterminate(true);

    TextView textView = new TextView(activity);

    // A weight of 1.0 lets the label take the width left beside the spinner.
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        1.0f);
    param.gravity = Gravity.CENTER_VERTICAL;
    param.leftMargin = 24;
    textView.setLayoutParams(param);

    textView.setText(XorCipher.xorToString(new byte[]{}, ""));

    layout.addView(progressbar);
    layout.addView(textView);

    progressDialog.setContentView(layout);

    Window window = progressDialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = DisplayUtils.dpToPx(activity, 280);
    window.setAttributes(wlp);

    // The transparent window background removes the default dialog frame, so the panel's rounded
    // corners are visible.
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
    // isFinishing alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (activity.isFinishing() || activity.isDestroyed()) {
        return progressDialog;
      }
    } else {
      if (activity.isFinishing()) {
        return progressDialog;
      }
    }
    progressDialog.show();
    return progressDialog;
  }

  /**
   * If the activity is going away, the message is dropped silently instead of shown.
   */
  public static void showToast(Activity activity, String message) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (activity.isFinishing() || activity.isDestroyed()) {
        return;
      }
    } else {
      if (activity.isFinishing()) {
        return;
      }
    }
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
