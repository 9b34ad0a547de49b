package com.lansania.common.util;

import java.lang.reflect.Constructor;

public class Reflection {
    /**
     * Creates the named class, which must be a T, with its no-argument constructor.
     */
    public static <T> T instantiateClassWithEmptyConstructor(String className, Class<T> superclass) throws Exception {
        Class<? extends T> type = Class.forName(className).asSubclass(superclass);
        Constructor<? extends T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
