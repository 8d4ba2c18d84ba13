/*
 * Shortens an activity's title to the text after its last slash.
 */
package com.android.stk.actionbar;

import android.app.Activity;

import com.android.stk.utils.OplusLogUtils;

public class TitleDelegate {
    public static String getTitle(String fullTitle) {
        // The regex matches a literal slash. For example, "SIM/Toolkit" gives "Toolkit", and
        // "a/b/" gives "b" because split drops trailing empty strings.
        String[] tokens = fullTitle.split("\\/");
        return tokens[tokens.length - 1];
    }

    public static void setTitle(Activity activity) {
        String fullTitle = activity.getTitle().toString();
        OplusLogUtils.logd("TitleDelegate", "setTitle fullTitle:" + fullTitle);
        activity.setTitle(getTitle(fullTitle));
    }
}
