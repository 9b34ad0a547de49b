/*
 * Base for ad controllers: subclasses supply initialize and show, while the shared activity backs
 * one lazily created loading dialog that showDialog and hideDialog raise and dismiss around SDK
 * calls.
 */
package ads.base;

import android.app.Activity;
import android.app.Dialog;

import app.util2.ProgressDialogs;

/**
 * 广告控制器基类
 * 定义所有广告平台的统一接口
 */
public abstract class AdController {

    public Activity activity;
    private Dialog mDialog;

    public AdController(Activity activity) {
        this.activity = activity;  // 这里使用 this.activity 赋值
    }

    /**
     * 初始化广告平台
     */
    public abstract void initialize();

    /**
     * 显示广告
     */
    public abstract void show();

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // The dialog is created on first use and reused afterwards, so repeated calls never stack
        // a second dialog.
        if (mDialog == null) {
            mDialog = ProgressDialogs.createLoadingDialog(activity);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
