package com.base.util;

import android.content.Context;

/**
 * Looks resources up by name, for SDK code that is built without the app's R class.
 */
public class ResourceUtil {

    /**
     * The id of the resource of the given type and name in the app's package, 0 when missing.
     */
    public static int getIdByReflection(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getResourceString(Context context, String name) {
        return getResourceString(context, name, "");
    }

    public static String getResourceString(Context context, String name, String defaultValue) {
        int id = getIdByReflection(context, "string", name);
        return id == 0 ? defaultValue : context.getString(id);
    }
}
