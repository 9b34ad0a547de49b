/*
 * Builds a CustomEventSplash from a fully qualified class name at run time by reflection, so the
 * splash implementation can be chosen from a configuration string.
 */
package com.lansania.splashads;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomEventSplashFactory {
    private static CustomEventSplashFactory instance = new CustomEventSplashFactory();

    @Deprecated
    public static void setInstance(final CustomEventSplashFactory factory) {
        instance = factory;
    }

    public static CustomEventSplash create(final String className)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<? extends CustomEventSplash> splashClass =
                Class.forName(className).asSubclass(CustomEventSplash.class);


        Constructor<? extends CustomEventSplash> splashConstructor =
                splashClass.getDeclaredConstructor();
        // Allows a non-public no-argument constructor to be used; a class with only
        // argument-taking constructors fails earlier with NoSuchMethodException.
        splashConstructor.setAccessible(true);
        return splashConstructor.newInstance();
    }
}
