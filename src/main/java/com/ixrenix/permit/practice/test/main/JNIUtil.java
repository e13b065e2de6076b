/*
 * Loads the native library cdl-lib when the class is initialised and declares its apiKey function.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Context;

public class JNIUtil {
    public static native String apiKey(Context context);

    static {
        System.loadLibrary("cdl-lib");
    }
}
