/*
 * Shows notices through a single shared SlideNotice, which is created from the application context
 * on first use and afterwards reused by overwriting its text, type and duration before each show.
 */
package com.meizu.stk.widget;

import android.content.Context;

import com.meizu.common.app.SlideNotice;

public class MzNoticeToast {
    private static SlideNotice sSlideNotice = null;

    public static void showSuccessToast(Context context, CharSequence text, boolean longlentth) {
        int duration = 0;
        // notice type used for success toasts
        int type = 1;
        if (longlentth) {
            // The duration is 0 by default and 1 when longlentth is true.
            duration = 1;
        }
        showToast(context, text, type, duration);
    }

    public static void showToast(Context context, CharSequence text, int noticeType, int duration) {
        if (sSlideNotice == null) {
            // The application context is used so the shared notice does not hold the caller's
            // context.
            sSlideNotice = SlideNotice.makeNotice(context.getApplicationContext(), text, noticeType, duration);
        } else {
            sSlideNotice.setText(text);
            sSlideNotice.setNoticeType(noticeType);
            sSlideNotice.setDuration(duration);
        }
        sSlideNotice.show();
    }
}
