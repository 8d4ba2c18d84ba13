/*
 * Launcher bound to SIM slot index 1 through getSlotId.
 */
package com.android.stk;

public class OplusStkLauncherActivity2 extends OplusStkBaseLauncherActivity {

    @Override
    public int getSlotId() {
        return 1;
    }
}
