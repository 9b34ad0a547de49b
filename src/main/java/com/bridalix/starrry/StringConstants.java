/*
 * Holds five public string constants, each computed once when the class loads, by passing a byte
 * array and a key to XorCipher.xorToString.
 */
package com.bridalix.starrry;

import app.util.XorCipher;

public class StringConstants {

    public static final String firstString = XorCipher.xorToString(new byte[]{},
                    "");
                    
    public static final String secondString = XorCipher.xorToString(new byte[]{},
                    "");

    public static final String thirdString = XorCipher.xorToString(new byte[]{}, "");

    public static final String fourthString = XorCipher.xorToString(new byte[]{}, "");

    public static final String fifthString = XorCipher.xorToString(new byte[]{}, "");
}
