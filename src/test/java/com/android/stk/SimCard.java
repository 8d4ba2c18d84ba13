/*
 * Stand-in for the SIM cards (a device) and the phone that holds them, beside the tests since it
 * needs Mockito. A card's service is a Mockito mock of the framework's CatService (which has no
 * public constructor), put where CatService.getInstance(slot) finds it; it keeps the app's
 * answers. The card sends SET_UP_MENU and SELECT_ITEM to the app as the framework does: the
 * CAT_CMD_ACTION broadcast to the default STK application, StkCmdReceiver.
 */
package com.android.stk;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.android.internal.telephony.cat.AppInterface;
import com.android.internal.telephony.cat.CatCmdMessage;
import com.android.internal.telephony.cat.CatResponseMessage;
import com.android.internal.telephony.cat.CatService;
import com.android.internal.telephony.cat.CommandDetails;
import com.android.internal.telephony.cat.Item;
import com.android.internal.telephony.cat.Menu;
import com.android.internal.telephony.cat.ResultCode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

class SimCard {
    private static ServiceController<StkAppService> sService;
    private static final boolean[] sInserted = new boolean[2];

    final int slot;
    final List<CatResponseMessage> answers = new ArrayList<>();

    /** A phone with two slots, no card in either. */
    static void emptyPhone() {
        TelephonyManager tm = app().getSystemService(TelephonyManager.class);
        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setActiveModemCount(2);
        sInserted[0] = sInserted[1] = false;
        ITelephony telephony = mock(ITelephony.class);
        when(telephony.asBinder()).thenReturn(new Binder());
        try {
            when(telephony.hasIccCardUsingSlotIndex(anyInt()))
                    .thenAnswer(inv -> sInserted[(int) inv.getArgument(0)]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class,
                telephony);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sITelephony", null);
        Phone[] phones = {mock(Phone.class), mock(Phone.class)};
        ReflectionHelpers.setStaticField(PhoneFactory.class, "sPhones", phones);
        ReflectionHelpers.setStaticField(PhoneFactory.class, "sPhone", phones[0]);
        ReflectionHelpers.setStaticField(PhoneFactory.class, "sMadeDefaults", true);
        ReflectionHelpers.setStaticField(CatService.class, "sInstance", new CatService[2]);
    }

    /** Puts back what the framework statics held, and ends the running service. */
    static void reset() {
        if (sService != null) {
            sService.destroy();
            sService = null;
        }
        ReflectionHelpers.setStaticField(PhoneFactory.class, "sPhones", null);
        ReflectionHelpers.setStaticField(PhoneFactory.class, "sPhone", null);
        ReflectionHelpers.setStaticField(PhoneFactory.class, "sMadeDefaults", false);
        ReflectionHelpers.setStaticField(CatService.class, "sInstance", null);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sITelephony", null);
    }

    /** Inserts an active card in the slot of a phone made by emptyPhone(). */
    SimCard(int slot) {
        this.slot = slot;
        sInserted[slot] = true;
        List<SubscriptionInfo> subs = new ArrayList<>();
        for (int i = 0; i < sInserted.length; i++) {
            if (sInserted[i]) {
                SubscriptionInfo info = SubscriptionInfoBuilder.newBuilder().setId(i + 1)
                        .setSimSlotIndex(i).buildSubscriptionInfo();
                ReflectionHelpers.setField(info, "mAreUiccApplicationsEnabled", true);
                subs.add(info);
            }
        }
        shadowOf(app().getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfoList(subs);
        CatService service = mock(CatService.class);
        doAnswer(inv -> answers.add(inv.getArgument(0))).when(service).onCmdResponse(any());
        CatService[] services = ReflectionHelpers.getStaticField(CatService.class, "sInstance");
        services[slot] = service;
    }

    /** Sends a menu command (SET_UP_MENU or SELECT_ITEM) with items numbered from 1. */
    void send(AppInterface.CommandType type, String title, String... items) {
        Intent intent = new Intent(AppInterface.CAT_CMD_ACTION)
                .setComponent(AppInterface.getDefaultSTKApplication())
                .putExtra("STK CMD", command(type, title, items))
                .putExtra("SLOT_ID", slot);
        app().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        runStartedServices();
    }

    static CatCmdMessage command(AppInterface.CommandType type, String title, String... items) {
        Parcel details = Parcel.obtain();
        details.writeInt(0);
        details.writeInt(1);
        details.writeInt(type.value());
        details.writeInt(0);
        details.setDataPosition(0);
        Menu menu = new Menu();
        menu.title = title;
        for (int i = 0; i < items.length; i++) {
            menu.items.add(new Item(i + 1, items[i]));
        }
        Parcel cmd = Parcel.obtain();
        cmd.writeParcelable(new CommandDetails(details), 0);
        cmd.writeParcelable(null, 0);
        cmd.writeParcelable(menu, 0);
        cmd.writeParcelable(null, 0);
        cmd.writeByte((byte) 0);
        cmd.setDataPosition(0);
        return new CatCmdMessage(cmd);
    }

    /** Runs the services the app has started, as the system would, in one StkAppService. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (sService == null) {
                sService = Robolectric.buildService(StkAppService.class, intent).create();
            }
            sService.withIntent(intent).startCommand(0, 1);
        }
    }

    CatResponseMessage lastAnswer() {
        return answers.get(answers.size() - 1);
    }

    static int selection(CatResponseMessage answer) {
        return ReflectionHelpers.getField(answer, "mUsersMenuSelection");
    }

    static ResultCode result(CatResponseMessage answer) {
        return ReflectionHelpers.getField(answer, "mResCode");
    }

    static AppInterface.CommandType answered(CatResponseMessage answer) {
        CommandDetails details = ReflectionHelpers.getField(answer, "mCmdDet");
        return AppInterface.CommandType.fromInt(details.typeOfCommand);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
