// Stand-in for the Pangle security SDK class com.pgl.sys.ces.a_2 (its meta call; 200 reads a reply as text).
package com.pgl.sys.ces;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class a_2 {
    public static Object meta(int op, Context context, Object arg) {
        if (op == 200 && arg instanceof byte[]) {
            return new String((byte[]) arg, StandardCharsets.UTF_8);
        }
        return null;
    }
}
