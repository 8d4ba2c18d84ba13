/*
 * Adapter that mirrors MtkPlatform's forwarding to the StkAppService instance cached by
 * initStkAppService, where a null service gives null, false or no action. It adds debug logging to
 * getMainMenu and stkQueryAvailable. It differs in main-activity tracking: getMainActivityInstance
 * returns null regardless of slot or service state, and setMainActivityInstance only logs its
 * argument. The immediate-dialog, pending-activity and pending-dialog setters still reach the
 * slot's context.
 */
package com.android.stk.platformadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.internal.telephony.cat.Menu;
import com.android.stk.StkAppService;
import com.android.stk.utils.OplusLogUtils;

public class QcomPlatform extends BasePlatform {
    /**
     * Set only by initStkAppService; it is null before that call or when getInstance had no
     * instance.
     */
    private StkAppService mQComAppService = null;

    @Override
    public void initStkAppService() {
        // Calling this again refreshes the reference to whatever getInstance returns at that
        // moment.
        mQComAppService = StkAppService.getInstance();
    }

    @Override
    public Menu getMainMenu(int slotId) {
        // Logged before the null check, so the entry line appears even when the service is
        // missing.
        OplusLogUtils.logd("QcomPlatform", "getMainMenu enter");
        if (mQComAppService != null) {
            return mQComAppService.getMainMenu(slotId);
        } else {
            return null;
        }
    }

    @Override
    public Menu getMenu(int slotId) {
        if (mQComAppService != null) {
            return mQComAppService.getMenu(slotId);
        } else {
            return null;
        }
    }

    @Override
    public void indicateMenuVisibility(boolean bVisible, int slotId) {
        if (mQComAppService != null) {
            mQComAppService.indicateMenuVisibility(bVisible, slotId);
        }
    }

    @Override
    public void indicateInputVisibility(boolean bVisible, int slotId) {
        if (mQComAppService != null) {
            mQComAppService.indicateInputVisibility(bVisible, slotId);
        }
    }

    @Override
    public void sendResponse(Bundle response, int slotId) {
        if (mQComAppService != null) {
            mQComAppService.sendResponse(response, slotId);
        }
    }

    @Override
    public boolean isMainMenuAvailable(int slotId) {
        if (mQComAppService != null) {
            return mQComAppService.isMainMenuAvailable(slotId);
        } else {
            return false;
        }
    }

    @Override
    public void startAppService(Context context, Bundle bundle) {
        if (context != null) {
            // Does not read mQComAppService, so the service can be started before initialisation;
            // a null context makes this do nothing.
            context.startService(new Intent(context, StkAppService.class).putExtras(bundle));
        }
    }

    @Override
    public boolean stkQueryAvailable(int slotId) {
        OplusLogUtils.logd("QcomPlatform", "stkQueryAvailable enter");
        if (mQComAppService != null) {
            return mQComAppService.stkQueryAvailable(slotId);
        } else {
            return false;
        }
    }

    @Override
    public void clearmIsStartedByUser() {
        if (mQComAppService != null) {
            mQComAppService.clearmIsStartedByUser();
        }
    }

    @Override
    public Activity getMainActivityInstance(int slotId) {
        // act is never assigned, so the log prints null and the method returns null for every
        // slot.
        Activity act = null;
        OplusLogUtils.logd("QcomPlatform", "getMainActivityInstance act : " + act);
        return act;
    }

    @Override
    public void setMainActivityInstance(Activity act, int slotId) {
        // The activity is logged but not stored, so a later getMainActivityInstance still returns
        // null.
        OplusLogUtils.logd("QcomPlatform", "setMainActivityInstance act : " + act);
    }

    @Override
    public void setImmediateDialogInstance(Activity act, int slotId) {
        if (mQComAppService != null) {
            // The slot index selects which context records the dialog activity.
            mQComAppService.getStkContext(slotId).setImmediateDialogInstance(act);
        }
    }

    @Override
    public void setPendingActivityInstance(Activity act, int slotId) {
        if (mQComAppService != null) {
            mQComAppService.getStkContext(slotId).setPendingActivityInstance(act);
        }
    }

    @Override
    public void setPendingDialogInstance(Activity act, int slotId) {
        if (mQComAppService != null) {
            mQComAppService.getStkContext(slotId).setPendingDialogInstance(act);
        }
    }

    @Override
    public boolean isDialogPending(int slotId) {
        // The pending checks share one rule: they return the service's answer for the slot, or
        // false when no service is cached, so callers see nothing pending before initialisation.
        if (mQComAppService != null) {
            return mQComAppService.isDialogPending(slotId);
        } else {
            return false;
        }
    }

    @Override
    public boolean isInputPending(int slotId) {
        if (mQComAppService != null) {
            return mQComAppService.isInputPending(slotId);
        } else {
            return false;
        }
    }

    @Override
    public boolean isMenuPending(int slotId) {
        if (mQComAppService != null) {
            return mQComAppService.isMenuPending(slotId);
        } else {
            return false;
        }
    }

    @Override
    public void setDisplayTextDlgVisibility(boolean bVisible, int slotId) {
        if (mQComAppService != null) {
            mQComAppService.setDisplayTextDlgVisibility(bVisible, slotId);
        }
    }

    @Override
    public void oplusOverrideNameAndIcon(int slotId) {
        // Forwarded only when a service is cached; otherwise the request is dropped without
        // logging.
        if (mQComAppService != null) {
            mQComAppService.oplusOverrideNameAndIcon(slotId);
        }
    }

}
