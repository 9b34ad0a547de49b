package com.base.permission.inteface;

public interface IPermRequestCallBack {
    /**
     * Called once the user has answered (granted or not), or at once when nothing was missing.
     */
    void onFinishPermissionAsk();
}
