/*
 * Contract the app uses to reach the toolkit service whatever the chipset; nearly every method
 * takes the SIM slot index it applies to.
 */
package com.android.stk.platformadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.cat.Menu;

public interface PlatformInterface {
    /**
     * Must run before the slot queries below, since the shown implementations return null or false
     * until it has cached the service.
     */
    void initStkAppService();
    Menu getMainMenu(int slotId);
    Menu getMenu(int slotId);
    boolean stkQueryAvailable(int slotId);
    void indicateMenuVisibility(boolean bVisible, int slotId);
    void indicateInputVisibility(boolean bVisible, int slotId);
    void sendResponse(Bundle response, int slotId);
    boolean isMainMenuAvailable(int slotId);
    /**
     * In the shown implementations, starts the service with the bundle as intent extras and needs
     * no prior initStkAppService.
     */
    void startAppService(Context context, Bundle bundle);
    void clearmIsStartedByUser();

    Activity getMainActivityInstance(int slotId);
    void setMainActivityInstance(Activity act, int slotId);
    void setImmediateDialogInstance(Activity act, int slotId);
    void setPendingActivityInstance(Activity act, int slotId);
    void setPendingDialogInstance(Activity act, int slotId);
    boolean isDialogPending(int slotId);
    boolean isInputPending(int slotId);
    boolean isMenuPending(int slotId);
    void setDisplayTextDlgVisibility(boolean bVisible, int slotId);
    boolean isOnLockMode(Context context, int slotId);
    void oplusOverrideNameAndIcon(int slotId);
    void dialogActivityDestory();
    /**
     * Only one listener is kept, so a new registration replaces the old one.
     */
    void registerDialogActivityDestory(BasePlatform.DialogActivityDestoryListener lis);
    void unregisterDialogActivityDestory();
}
