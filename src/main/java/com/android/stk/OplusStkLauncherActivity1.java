/*
 * Launcher bound to SIM slot index 0 through getSlotId.
 */
package com.android.stk;

public class OplusStkLauncherActivity1 extends OplusStkBaseLauncherActivity {

    @Override
    public int getSlotId() {
        return 0;
    }
}
