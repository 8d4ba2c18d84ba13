package com.android.stk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.internal.telephony.cat.AppInterface;
import com.android.internal.telephony.cat.CatCmdMessage;
import com.android.stk.utils.IntentUtils;

/**
 * Receives the card's commands from the telephony framework and hands them to StkAppService.
 */
public class StkCmdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppInterface.CAT_CMD_ACTION.equals(intent.getAction())) {
            CatCmdMessage cmd = IntentUtils.getParcelableExtra(intent, StkAppService.CMD_MSG);
            Bundle args = new Bundle();
            args.putInt("op", StkAppService.OP_CMD);
            args.putParcelable(StkAppService.CMD_MSG, cmd);
            args.putInt("SLOT_ID", IntentUtils.getIntExtra(intent, "SLOT_ID", 0));
            StkApp.getsBasePlatform().startAppService(context, args);
        }
    }
}
