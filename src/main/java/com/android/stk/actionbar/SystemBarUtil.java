/*
 * Static helpers that read system-bar state and style an activity's window. getStatusBarHeight and
 * isGestureNavMode fall back to 0 and false on a null context. setStatusBarTint applies the single
 * status type it knows. setSystemBar makes both bars transparent and picks status-icon appearance
 * and inset fitting from the dark-mode result and the navigation mode.
 */
package com.android.stk.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.android.stk.utils.OplusLogUtils;

import f0.a_2;

public class SystemBarUtil {
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusHeight = 0;
        // getIdentifier returns 0 when the framework has no such dimension, which leaves the
        // height at 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        OplusLogUtils.logd("SystemBarUtil","setSystemBar: getStatusBarHeight: " + statusHeight);
        return statusHeight;
    }
    public static boolean isGestureNavMode(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting defaults to 0, and only the value 2 counts as gesture navigation.
        int mode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode",
            0);
        return mode == 2;
    }

    public static void setStatusBarTint(Activity activity, int type) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        switch (type) {
            case 1: {
                OplusLogUtils.logd("SystemBarUtil","setStatusBarTint: STATUS_IMMERSE");
                View decor = window.getDecorView();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                WindowInsetsController windowInsetsController = decor.getWindowInsetsController();
                if (windowInsetsController != null) {
                    // Passing the same bit as value and mask turns APPEARANCE_LIGHT_STATUS_BARS on
                    // without touching other appearance bits, which gives dark status-bar icons.
                    int mask = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
                    windowInsetsController.setSystemBarsAppearance(mask, mask);
                }
                break;
            }
            // Every other type, including 2, which ActivityDelegate handles with
            // FLAG_TRANSLUCENT_STATUS, leaves the window untouched.
            default: {
                break;
            }
        }
    }

    public static void setSystemBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        boolean isDarkMode = a_2.a(activity);
        boolean isGestureNavMode = isGestureNavMode(activity);
        WindowInsetsController windowInsetsController = decor.getWindowInsetsController();
        // Without a controller the method returns before changing anything, so fitting, colours
        // and flags stay as they were.
        if (windowInsetsController == null) {
            return;
        }

        OplusLogUtils.logd("SystemBarUtil","setSystemBar: activity: " + activity +
                "isDarkMode: " + isDarkMode +
                "isGestureNavMode: " + isGestureNavMode);
        // With gesture navigation the content lays out behind the bars; otherwise the decor keeps
        // insets for them.
        if (isGestureNavMode) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.setDecorFitsSystemWindows(true);
        }
        if(isDarkMode) {
            // Value 0 with the light-status mask clears only that bit. For example, dark mode
            // yields light icons, while light mode sets the bit for dark icons.
            windowInsetsController.setSystemBarsAppearance(0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }else {
            windowInsetsController.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Transparent colours with contrast enforcement turned off keep the system from drawing a
        // scrim, so the window background shows through both bars.
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setNavigationBarContrastEnforced(false);
        window.setStatusBarContrastEnforced(false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
