// Stand-in for Tencent push (TPush): registration result callback, success c, failure a.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void c(Object data, int flag);

    void a(Object data, int errCode, String msg);
}
