/*
 * Stand-in for the UI library's theme helper (named as its callers spell it), which no registry
 * serves. The library lays its own theme overlay over an activity; this plain stand-in keeps the
 * activity's own theme.
 */
package com.garberex.appcompat.theme;

import android.app.Activity;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    public static a_2 h() {
        return sInstance;
    }

    public void a(Activity activity) {
    }
}
