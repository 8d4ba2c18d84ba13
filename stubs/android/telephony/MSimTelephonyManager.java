/*
 * Stand-in for the older multi-SIM framework's telephony manager, which the platform no longer
 * has: hands on to TelephonyManager.
 */
package android.telephony;

public class MSimTelephonyManager {
    private static final MSimTelephonyManager sInstance = new MSimTelephonyManager();

    public static MSimTelephonyManager getDefault() {
        return sInstance;
    }

    public boolean hasIccCard(int slotId) {
        return TelephonyManager.getDefault().hasIccCard(slotId);
    }
}
