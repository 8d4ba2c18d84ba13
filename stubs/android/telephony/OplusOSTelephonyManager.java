/*
 * Stand-in for the device maker's telephony framework class of the same name, which no registry
 * serves. It answers only what the app asks: which slot holds the device's soft SIM. The device
 * holds none unless the system property "persist.sys.softsim.slot" names a slot.
 */
package android.telephony;

import android.content.Context;
import android.os.SystemProperties;

public class OplusOSTelephonyManager {
    private static final OplusOSTelephonyManager sInstance = new OplusOSTelephonyManager();

    public static OplusOSTelephonyManager getDefault(Context context) {
        return sInstance;
    }

    public boolean isOplusHasSoftSimCard() {
        return oplusGetSoftSimCardSlotId() >= 0;
    }

    public int oplusGetSoftSimCardSlotId() {
        return SystemProperties.getInt("persist.sys.softsim.slot", -1);
    }
}
