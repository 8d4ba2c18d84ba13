/*
 * Routes a launch request by SIM count: onCreate counts slots holding a card, opens the launcher
 * list activity when more than one does, shows a toast when none does, and otherwise asks
 * StkAppService to open the menu for that one slot. It finishes itself in every branch.
 */
package com.android.stk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.android.internal.telephony.cat.CatLog;

public class StkMainHide extends Activity {
    /**
     * Evaluates to StkMainHide, the simple name of the class enclosing the anonymous Object.
     */
    private static final String LOG_TAG = new Object() {
    }.getClass().getEnclosingClass().getSimpleName();
    /**
     * Left at -1 when no slot holds a card, which onCreate treats as no SIM inserted.
     */
    private int mSingleSimId = -1;
    private Context mContext = null;
    private TelephonyManager mTm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatLog.d(LOG_TAG, "onCreate+");
        mContext = getBaseContext();
        mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // This call fills mSingleSimId, so it must run before that field is read below.
        if (isShowSTKListMenu()){
            Intent stkListIntent = new Intent(Intent.ACTION_VIEW);
            stkListIntent.setClassName("com.android.stk", "com.android.stk.StkLauncherListActivity");
            startActivity(stkListIntent);
        } else {
            if (mSingleSimId < 0) {
                showTextToast(mContext, R.string.no_sim_card_inserted);
            } else {
                launchSTKMainMenu(mSingleSimId);
            }
        }
        finish();
    }

    private boolean isShowSTKListMenu() {
        int inserted = 0;
        int numDualCard = TelephonyManager.from(mContext).getSimCount();
        CatLog.d(LOG_TAG, "simCount: " + numDualCard);
        // Each inserted slot overwrites mSingleSimId. For example, two slots with only slot 1
        // holding a card give inserted 1, mSingleSimId 1 and a false result.
        for (int index = 0; index < numDualCard; index++) {
            if (mTm.hasIccCard(index)) {
                CatLog.d(LOG_TAG, "SIM " + index + " is inserted.");
                inserted += 1;
                mSingleSimId = index;
            } else {
                CatLog.d(LOG_TAG, "SIM " + index + " is not inserted.");
            }
        }
        if (inserted > 1) {
            return true;
        }
        CatLog.d(LOG_TAG, "do not show stk list menu.");
        return false;
    }

    private void launchSTKMainMenu(int slotId) {
        Bundle args = new Bundle();
        CatLog.d(LOG_TAG, "launchSTKMainMenu.");
        args.putInt("op", StkAppService.OP_LAUNCH_APP);
        args.putInt("SLOT_ID", slotId);
        startService(new Intent(this, StkAppService.class).putExtras(args));
    }

    private void showTextToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }
}
