/*
 * Shared base for the platform adapters, supplying the SIM lock check and a single dialog-destroy
 * listener slot that subclasses inherit unchanged.
 */
package com.android.stk.platformadapter;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.stk.utils.OplusLogUtils;

public abstract class BasePlatform implements PlatformInterface {
    /**
     * Callback that dialogActivityDestory invokes on the registered listener.
     */
    public interface DialogActivityDestoryListener {
        void dialogActivityDestory();
    }

    /**
     * Holds at most one listener: registering replaces the previous one, and unregistering clears
     * it.
     */
    private DialogActivityDestoryListener mdialogActivityDestoryListener;

    public boolean isOnLockMode(Context context, int slotId) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than PUK required, PIN required or network locked counts as not locked,
        // so SIM_STATE_READY returns false.
        int simState = tm.getSimState(slotId);
        OplusLogUtils.logd("BasePlatform", "lock mode is " + simState);
        return ((simState == TelephonyManager.SIM_STATE_PUK_REQUIRED)
                || (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED)
                || (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED));
    }

    public void dialogActivityDestory() {
        // With no listener registered the call does nothing.
        if (mdialogActivityDestoryListener != null) {
            mdialogActivityDestoryListener.dialogActivityDestory();
        }
    }

    public void registerDialogActivityDestory(DialogActivityDestoryListener listener) {
        OplusLogUtils.logd("BasePlatform", "registerDailogActivityDestory.");
        mdialogActivityDestoryListener = listener;
    }

    public void unregisterDialogActivityDestory() {
        OplusLogUtils.logd("BasePlatform", "unregisterDailogActivityDestory.");
        mdialogActivityDestoryListener = null;
    }
}
