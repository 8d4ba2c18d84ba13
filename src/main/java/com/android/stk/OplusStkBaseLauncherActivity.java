/*
 * Launcher entry that checks whether a SIM slot can serve the toolkit menu and, if it can, asks
 * StkAppService to launch it, finishing itself on every path. Subclasses fix the slot by
 * overriding getSlotId. onCreate runs the precondition check, shows a toast for a failure reason,
 * and otherwise sends OP_LAUNCH_APP with the slot through the platform adapter.
 */
package com.android.stk;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.android.stk.actionbar.SystemBarUtil;
import com.android.stk.utils.OplusLogUtils;
import com.android.stk.utils.OplusStkLauncherUtils;
import com.android.stk.utils.OplusStkUtils;

public abstract class OplusStkBaseLauncherActivity extends BaseActivity {

    private static final String SUB_TAG = "OplusStkBaseLauncherActivity";

    public abstract int getSlotId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OplusLogUtils.logd(SUB_TAG, "onCreate+");
        // Requested before super.onCreate, since window features must be requested before the
        // decor and content are installed.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getBaseContext();
        int slotId = getSlotId();
        // 1 means all preconditions passed
        int finishReason = OplusStkLauncherUtils.onPreConditionCheck(context, slotId);
        if (finishReason == 1 &&
            !StkApp.getsBasePlatform().stkQueryAvailable(slotId)) {
            OplusLogUtils.logd(SUB_TAG, "Card has no main cmd");
            // Reason 8 is reached only when every precondition passed but the platform reports
            // nothing queryable for the slot.
            finishReason = 8;
        }
        if (finishReason != 1) {
            OplusLogUtils.logd(SUB_TAG, "onCreate get fail cause: " + finishReason);
            OplusStkLauncherUtils.showToast(context, finishReason);
            OplusStkUtils.safeFinish(this);
            return;
        }

        SystemBarUtil.setSystemBar(this);

        // The launch operation and the slot index are passed as extras to the platform's
        // StkAppService.
        Bundle args = new Bundle();
        args.putInt("op", StkAppService.OP_LAUNCH_APP);
        args.putInt("SLOT_ID", getSlotId());
        StkApp.getsBasePlatform().startAppService(getApplicationContext(), args);
        OplusStkUtils.safeFinish(this);
        OplusLogUtils.logd(SUB_TAG, "onCreate -");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
