package com.android.stk;

import static com.android.internal.telephony.cat.AppInterface.CommandType.SET_UP_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.android.stk.platformadapter.BasePlatform;
import com.android.stk.platformadapter.MtkPlatform;
import com.android.stk.platformadapter.PlatformInterface;
import com.android.stk.platformadapter.QcomPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The platform adapters. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private SimCard mCard;

    @Before
    public void setUp() {
        SimCard.emptyPhone();
        mCard = new SimCard(0);
    }

    @After
    public void tearDown() {
        SimCard.reset();
    }

    @Test
    public void appAdapterForwardsToTheService() {
        PlatformInterface platform = StkApp.getsBasePlatform();
        assertTrue(platform instanceof QcomPlatform);
        assertFalse(platform.stkQueryAvailable(0));
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        assertTrue(platform.stkQueryAvailable(0));
        assertSame(StkAppService.getInstance().getMainMenu(0), platform.getMainMenu(0));
    }

    @Test
    public void bothAdaptersForwardTheSameToTheOneService() {
        PlatformInterface[] adapters = {new QcomPlatform(), new MtkPlatform()};
        for (PlatformInterface adapter : adapters) {
            assertNull(adapter.getMainMenu(0));
            assertFalse(adapter.isMainMenuAvailable(0));
        }
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        StkAppService service = StkAppService.getInstance();
        Activity activity = new Activity();
        for (PlatformInterface adapter : adapters) {
            adapter.initStkAppService();
            assertSame(service.getMainMenu(0), adapter.getMainMenu(0));
            assertNull(adapter.getMenu(0));
            assertTrue(adapter.stkQueryAvailable(0));
            assertTrue(adapter.isMainMenuAvailable(0));
            assertFalse(adapter.isMenuPending(0));
            assertFalse(adapter.isDialogPending(0));
            assertFalse(adapter.isInputPending(0));
            adapter.setPendingActivityInstance(activity, 0);
            assertSame(activity, service.getStkContext(0).mPendingActivityInstance);
            adapter.setPendingDialogInstance(activity, 0);
            assertSame(activity, service.getStkContext(0).mPendingDialogInstance);
            adapter.setImmediateDialogInstance(activity, 0);
            assertSame(activity, service.getStkContext(0).mImmediateDialogInstance);
            adapter.indicateInputVisibility(true, 0);
            assertTrue(service.getStkContext(0).mInputIsVisible);
            service.getStkContext(0).mIsStartedByUser = true;
            adapter.clearmIsStartedByUser();
            assertFalse(service.getStkContext(0).mIsStartedByUser);
        }
        adapters[1].setMainActivityInstance(activity, 0);
        assertSame(activity, adapters[1].getMainActivityInstance(0));
        assertNull(adapters[0].getMainActivityInstance(0));

        Bundle choice = new Bundle();
        choice.putInt(StkAppService.RES_ID, StkAppService.RES_ID_MENU_SELECTION);
        choice.putInt(StkAppService.MENU_SELECTION, 1);
        adapters[1].sendResponse(choice, 0);
        assertEquals(1, SimCard.selection(mCard.lastAnswer()));
    }

    @Test
    public void lockModeIsPinPukOrNetworkLock() {
        BasePlatform platform = new QcomPlatform();
        TelephonyManager tm = SimCard.app().getSystemService(TelephonyManager.class);
        int[] locked = {TelephonyManager.SIM_STATE_PIN_REQUIRED,
                TelephonyManager.SIM_STATE_PUK_REQUIRED, TelephonyManager.SIM_STATE_NETWORK_LOCKED};
        for (int state : locked) {
            shadowOf(tm).setSimState(1, state);
            assertTrue(platform.isOnLockMode(SimCard.app(), 1));
        }
        int[] open = {TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT,
                TelephonyManager.SIM_STATE_PERM_DISABLED};
        for (int state : open) {
            shadowOf(tm).setSimState(1, state);
            assertFalse(platform.isOnLockMode(SimCard.app(), 1));
        }
        assertFalse(platform.isOnLockMode(null, 1));
    }

    @Test
    public void dialogDestroyReachesOnlyTheLastListener() {
        BasePlatform platform = new MtkPlatform();
        List<String> calls = new ArrayList<>();
        platform.dialogActivityDestory();
        platform.registerDialogActivityDestory(() -> calls.add("first"));
        platform.registerDialogActivityDestory(() -> calls.add("second"));
        platform.dialogActivityDestory();
        platform.unregisterDialogActivityDestory();
        platform.dialogActivityDestory();
        assertEquals(List.of("second"), calls);
    }
}
