/*
 * Provides a static entry point that forwards every call to a single IMiStkStub, built
 * reflectively from MiStkStubImpl when the class loads. If that construction fails, sInstance
 * stays null and each method falls back to a fixed answer. Those answers are false for the launch
 * and menu-title checks, true for isCmdInteractive, the given state for setAppState and an ongoing
 * notification for setOngoing. Every other method does nothing.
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
import android.telephony.Rlog;

import com.android.internal.telephony.cat.CatCmdMessage;
import com.android.internal.telephony.cat.CatResponseMessage;
import com.android.internal.telephony.cat.Menu;
import com.android.internal.telephony.cat.TextMessage;

import java.lang.reflect.Constructor;

public class MiStkStub  {

    /**
     * Written only by the static initializer and stays null if construction failed.
     */
    private static volatile IMiStkStub sInstance;

    static {
        try {
            // Reflection is needed because the implementation's constructor is private. That
            // constructor also sets MiStkStubImpl.sInstance, so getInstance returns this same
            // object.
            Constructor<MiStkStubImpl> con = MiStkStubImpl.class.getDeclaredConstructor();
            con.setAccessible(true);
            sInstance = con.newInstance();
        } catch (Exception e) {
            Rlog.e("MiStkStub", "failed to initialize miui instance ...");
        }
    }

    /**
     * Must be called before the other methods do any work in the implementation.
     */
    public static void init(StkAppService stkAppService, Context context, Object... args) {
        if (sInstance != null){
            sInstance.init(stkAppService,context,args);
        }
    }

    public static boolean launchTextDialog(Intent dialogIntent, int slotId, TextMessage msg) {
        if (sInstance != null){
            return  sInstance.launchTextDialog(dialogIntent, slotId, msg);
        }
        return false;
    }

    public static boolean launchMenuActivity(Intent dialogIntent, Menu menu, int slotId) {
        if (sInstance != null){
            return  sInstance.launchMenuActivity(dialogIntent, menu, slotId);
        }
        return false;
    }

    public static void setOngoing(Notification.Builder builder) {
        if (sInstance != null){
            sInstance.setOngoing(builder);
        }else{
            // The fallback always makes the notification ongoing, whereas the implementation does
            // so only on international builds.
            builder.setOngoing(true);
        }
    }

    public static void handleCmdResponse(Bundle args, int slotId, CatResponseMessage resMsg) {
        if (sInstance != null){
            sInstance.handleCmdResponse(args, slotId, resMsg);
        }
    }

    public static void handleMessage(Message msg) {
        if (sInstance != null){
            sInstance.handleMessage(msg);
        }
    }

    public static void installOrUpdate(IPackageManager pm, ComponentName cName, String label) throws RemoteException{
        if (sInstance != null){
             sInstance.installOrUpdate(pm,cName,label);
        }
    }

    public static void uninstall(IPackageManager pm, ComponentName cName) throws RemoteException{
        if (sInstance != null){
            sInstance.uninstall(pm,cName);
        }
    }

    /**
     * Without an implementation, the requested state passes through unchanged.
     */
    public static boolean setAppState(boolean state){
        if (sInstance != null){
            return sInstance.setAppState(state);
        }
        return state;
    }

    public static void onReceive(Context context, Intent intent){
        if (sInstance != null){
            sInstance.onReceive(context,intent);
        }
    }

    public static boolean isCmdInteractive(CatCmdMessage cmdMsg, int slotId) {
        if (sInstance != null){
            return sInstance.isCmdInteractive(cmdMsg, slotId);
        }
        // Without an implementation, every command counts as interactive.
        return true;
    }

    public static boolean isStkMenuTitleCustomized(int slotId) {
        if (sInstance != null){
            return sInstance.isStkMenuTitleCustomized(slotId);
        }
        return false;
    }  
}
