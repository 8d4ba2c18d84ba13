/*
 * Stand-in for the feature SDK's switch reader (named as its callers spell it), which no registry
 * serves. A switch is on when the device holds a non-zero global setting under its name; a
 * per-slot switch is held under its name followed by "_" and the slot index. Unset means off.
 */
package r1;

import android.content.ContentResolver;
import android.provider.Settings;

public class b_2 {
    public enum c_2 {
        DYNAMIC_SIMSLOT_1, DYNAMIC_SIMSLOT_2
    }

    public static boolean c(ContentResolver resolver, String feature) {
        return Settings.Global.getInt(resolver, feature, 0) != 0;
    }

    public static boolean d(ContentResolver resolver, c_2 slot, String feature) {
        return c(resolver, feature + "_" + slot.ordinal());
    }
}
