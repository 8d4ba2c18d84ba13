/*
 * Declares the hooks that the facade MiStkStub forwards to, covering the STK service's dialog and
 * menu launches, command responses, messages, install state, app visibility and SIM broadcasts.
 * init must run before the others, because the implementation returns early while its context or
 * service is unset.
 */
package com.android.stk;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.android.internal.telephony.cat.CatCmdMessage;
import com.android.internal.telephony.cat.CatResponseMessage;
import com.android.internal.telephony.cat.Menu;
import com.android.internal.telephony.cat.TextMessage;

public interface IMiStkStub {

    void init(StkAppService stkAppService, Context context, Object... args);
    /**
     * The implementation returns true once it has already answered the command itself.
     */
    boolean launchTextDialog(Intent dialogIntent, int slotId, TextMessage msg);
    boolean launchMenuActivity(Intent dialogIntent, Menu menu, int slotId);
    void setOngoing(Notification.Builder builder);
    void handleCmdResponse(Bundle args, int slotId, CatResponseMessage resMsg);
    void handleMessage(Message msg);
    void installOrUpdate(IPackageManager pm, ComponentName cName, String label) throws RemoteException;
    void uninstall(IPackageManager pm, ComponentName cName) throws RemoteException;
    boolean setAppState(boolean state);
    void onReceive(Context context, Intent intent);
    /**
     * The implementation treats only DISPLAY_TEXT as possibly non-interactive.
     */
    boolean isCmdInteractive(CatCmdMessage cmdMsg, int slotId);
    boolean isStkMenuTitleCustomized(int slotId);
}
