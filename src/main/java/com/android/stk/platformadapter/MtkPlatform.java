/*
 * Adapter whose slot-indexed methods delegate to the StkAppService instance cached by
 * initStkAppService, so initStkAppService has to run before the queries. startAppService and the
 * BasePlatform methods never read the cached field. Launching the service and checking the lock
 * state therefore work before initialisation.
 */
package com.android.stk.platformadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.internal.telephony.cat.Menu;
import com.android.stk.StkAppService;

/**
 * Forwards to com.android.stk.StkAppService, the one service QcomPlatform uses too. Until
 * initStkAppService has run and found an instance, every call returns null or false or does
 * nothing.
 */
public class MtkPlatform extends BasePlatform {
    /**
     * Null until initStkAppService runs, and also if getInstance returned null at that moment; it
     * changes only when initStkAppService is called again.
     */
    private StkAppService mMtkAppService = null;

    public void initStkAppService() {
        // Calling this again replaces the cached reference with whatever getInstance returns now,
        // possibly null.
        mMtkAppService = StkAppService.getInstance();
    }

    @Override
    public boolean stkQueryAvailable(int slotId) {
        // The short-circuit keeps a null service from being dereferenced, so the answer is false
        // until initialisation.
        return mMtkAppService != null && mMtkAppService.stkQueryAvailable(slotId);
    }

    public Menu getMainMenu(int slotId) {
        if (mMtkAppService == null) {
            return null;
        }
        return mMtkAppService.getMainMenu(slotId);
    }

    public Menu getMenu(int slotId) {
        Menu menu = null;
        if (mMtkAppService != null) {
            menu = mMtkAppService.getMenu(slotId);
        }
        return menu;
    }

    @Override
    public void indicateMenuVisibility(boolean bVisible, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.indicateMenuVisibility(bVisible, slotId);
        }
    }

    @Override
    public void indicateInputVisibility(boolean bVisible, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.indicateInputVisibility(bVisible, slotId);
        }
    }

    public void sendResponse(Bundle response, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.sendResponse(response, slotId);
        }
    }

    /**
     * The default of false makes callers treat the main menu as unavailable while no service is
     * cached.
     */
    public boolean isMainMenuAvailable(int slotId) {
        boolean bAvailable = false;
        if (mMtkAppService != null) {
            bAvailable = mMtkAppService.isMainMenuAvailable(slotId);
        }
        return bAvailable;
    }

    public void startAppService(Context context, Bundle bundle) {
        if (context != null) {
            // The bundle's extras, such as op and SLOT_ID from the launcher, travel on an explicit
            // intent to StkAppService. A null context makes this do nothing.
            context.startService(new Intent(context, StkAppService.class).putExtras(bundle));
        }
    }

    @Override
    public void clearmIsStartedByUser() {
        if (mMtkAppService != null) {
            mMtkAppService.clearmIsStartedByUser();
        }
    }

    @Override
    public Activity getMainActivityInstance(int slotId) {
        Activity act = null;
        if (mMtkAppService != null) {
            // Activity tracking is per slot: the object getStkContext returns for the slot holds
            // the main, immediate-dialog, pending-activity and pending-dialog instances that the
            // setters below record.
            act = mMtkAppService.getStkContext(slotId).getMainActivityInstance();
        }
        return act;
    }

    @Override
    public void setMainActivityInstance(Activity act, int slotId) {
        if (mMtkAppService != null) {
            // The activity is forwarded unchecked, so passing null stores null in the slot's
            // context.
            mMtkAppService.getStkContext(slotId).setMainActivityInstance(act);
        }
    }

    @Override
    public void setImmediateDialogInstance(Activity act, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.getStkContext(slotId).setImmediateDialogInstance(act);
        }
    }

    @Override
    public void setPendingActivityInstance(Activity act, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.getStkContext(slotId).setPendingActivityInstance(act);
        }
    }

    @Override
    public void setPendingDialogInstance(Activity act, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.getStkContext(slotId).setPendingDialogInstance(act);
        }
    }

    @Override
    public boolean isDialogPending(int slotId) {
        if (mMtkAppService != null) {
            return mMtkAppService.isDialogPending(slotId);
        }
        return false;
    }

    /**
     * isInputPending, isMenuPending and isDialogPending share one pattern: they return the
     * service's answer for the slot, or false when none is cached.
     */
    public boolean isInputPending(int slotId) {
        if (mMtkAppService != null) {
            return mMtkAppService.isInputPending(slotId);
        }
        return false;
    }

    public boolean isMenuPending(int slotId) {
        if (mMtkAppService != null) {
            return mMtkAppService.isMenuPending(slotId);
        }
        return false;
    }

    public void setDisplayTextDlgVisibility(boolean bVisible, int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.setDisplayTextDlgVisibility(bVisible, slotId);
        }
    }

    @Override
    public void oplusOverrideNameAndIcon(int slotId) {
        if (mMtkAppService != null) {
            mMtkAppService.oplusOverrideNameAndIcon(slotId);
        }
    }
}
