/*
 * Stand-in for the UI library's dark-mode helper (named as its callers spell it), which no
 * registry serves: tells whether the context is in night mode.
 */
package f0;

import android.content.Context;
import android.content.res.Configuration;

public class a_2 {
    public static boolean a(Context context) {
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
