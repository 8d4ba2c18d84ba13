package com.android.stk;

import static com.android.internal.telephony.cat.AppInterface.CommandType.SET_UP_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each launcher from its start. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Before
    public void setUp() {
        SimCard.emptyPhone();
    }

    @After
    public void tearDown() {
        SimCard.reset();
    }

    private static void assertSessionStarted(int slot) {
        Intent intent = shadowOf(SimCard.app()).getNextStartedService();
        assertEquals(StkAppService.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("op", -1));
        assertEquals(slot, intent.getIntExtra("SLOT_ID", -1));
    }

    private static void assertToast(int resId) {
        assertEquals(SimCard.app().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    private static Activity launch(Class<? extends Activity> launcher) {
        return Robolectric.buildActivity(launcher).setup().get();
    }

    @Test
    public void sim1LauncherStartsSessionForSlot0() {
        new SimCard(0).send(SET_UP_MENU, "Operator", "Balance");
        Activity launcher = launch(OplusStkLauncherActivity1.class);
        assertSessionStarted(0);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void sim2LauncherStartsSessionForSlot1() {
        new SimCard(1).send(SET_UP_MENU, "Operator", "Balance");
        launch(OplusStkLauncherActivity2.class);
        assertSessionStarted(1);
    }

    @Test
    public void launcherToastsEachFailingPrecondition() {
        // a card without a main menu: the service runs but the card sent none
        new SimCard(0).send(SET_UP_MENU, "Operator");
        assertLauncherToasts(R.string.sim_state_not_supported);
        SystemProperties.set("persist.sys.softsim.slot", "0");
        assertLauncherToasts(R.string.stk_not_supported);
        ReflectionHelpers.setField(
                SimCard.app().getSystemService(android.telephony.SubscriptionManager.class)
                        .getActiveSubscriptionInfoForSimSlotIndex(0),
                "mAreUiccApplicationsEnabled", false);
        assertLauncherToasts(R.string.sim_state_not_supported);
        shadowOf(SimCard.app().getSystemService(TelephonyManager.class))
                .setSimState(0, TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertLauncherToasts(R.string.sim_state_not_supported);
        SimCard.emptyPhone();
        assertLauncherToasts(R.string.no_sim_card_inserted);
        Settings.Global.putInt(SimCard.app().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 1);
        assertLauncherToasts(R.string.can_not_lanuch_stk);
    }

    private static void assertLauncherToasts(int resId) {
        ShadowToast.reset();
        Activity launcher = launch(OplusStkLauncherActivity1.class);
        assertToast(resId);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(SimCard.app()).getNextStartedService());
    }

    @Test
    public void singleEntryOpensListMenuOrToast() {
        launch(StkMainHide.class);
        assertToast(R.string.no_sim_card_inserted);

        new SimCard(1);
        Activity entry = launch(StkMainHide.class);
        assertSessionStarted(1);
        assertTrue(entry.isFinishing());

        new SimCard(0);
        launch(StkMainHide.class);
        Intent list = shadowOf(SimCard.app()).getNextStartedActivity();
        assertEquals(StkLauncherListActivity.class.getName(), list.getComponent().getClassName());
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void simListShowsEnabledSlotsAndFollowsPrefs() {
        new SimCard(1).send(SET_UP_MENU, null, "Balance");
        new SimCard(0).send(SET_UP_MENU, "Card A", "Balance");
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        StkAppService.getInstance().getMainMenu(0).titleIcon = icon;

        StkLauncherListActivity activity = Robolectric.buildActivity(StkLauncherListActivity.class)
                .setup().get();
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Card A", ((TextView) first.findViewById(R.id.stk_dual_sim_app_name)).getText());
        ImageView firstIcon = first.findViewById(R.id.stk_dual_sim_icon);
        assertEquals(icon, ((android.graphics.drawable.BitmapDrawable) firstIcon.getDrawable())
                .getBitmap());
        View second = row(list, 1);
        assertEquals(SimCard.app().getString(R.string.stk_dual_sim_app_name_2),
                ((TextView) second.findViewById(R.id.stk_dual_sim_app_name)).getText());
        assertEquals(R.drawable.ic_launcher_sim_toolkit, shadowOf(((ImageView) second
                .findViewById(R.id.stk_dual_sim_icon)).getDrawable()).getCreatedFromResId());

        list.performItemClick(second, 1, 1);
        assertSessionStarted(1);

        StkAppInstaller.setEnabledState(activity, 0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getItem(0));
        assertFalse(activity.isFinishing());
        StkAppInstaller.setEnabledState(activity, 1, false);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simChooserStartsActivatedSlotOrToasts() {
        Activity empty = launch(StkSIMCardChooseLauncherActivity.class);
        assertToast(R.string.flymode_on);
        assertTrue(empty.isFinishing());

        new SimCard(1);
        StkSIMCardChooseLauncherActivity chooser =
                Robolectric.buildActivity(StkSIMCardChooseLauncherActivity.class).setup().get();
        ListView list = chooser.getListView();
        assertEquals("Slot 1", ((TextView) row(list, 0)).getText());
        assertEquals("Slot 2", ((TextView) row(list, 1)).getText());
        assertFalse(chooser.isFinishing());

        list.performItemClick(null, 1, 1);
        assertSessionStarted(1);
        list.performItemClick(null, 0, 0);
        assertToast(R.string.SIM1_is_not_ready);
        assertNull(shadowOf(SimCard.app()).getNextStartedService());

        shadowOf(SimCard.app().getSystemService(TelephonyManager.class)).setPhoneCount(1);
        new SimCard(0);
        ShadowSubscriptionManager.setDefaultSubscriptionId(1);
        ListView single = Robolectric.buildActivity(StkSIMCardChooseLauncherActivity.class)
                .setup().get().getListView();
        single.performItemClick(null, 0, 0);
        assertSessionStarted(0);
    }

    /** StkLauncherBase has no subclass in the app. */
    public static class Slot1Launcher extends StkLauncherBase {
        boolean unavailableCalled;
        boolean finishOnResume = true;

        @Override
        int getMySlotId() {
            return 1;
        }

        @Override
        void doSomeThindWhenUnAvailable() {
            unavailableCalled = true;
        }

        @Override
        boolean onStkLauncherResume() {
            return finishOnResume;
        }
    }

    @Test
    public void launcherBaseStartsAvailableSlotOrCallsSubclass() {
        Slot1Launcher unavailable = Robolectric.buildActivity(Slot1Launcher.class).create().get();
        assertTrue(unavailable.unavailableCalled);
        assertTrue(unavailable.isFinishing());
        assertNull(shadowOf(SimCard.app()).getNextStartedService());

        StkAppInstaller.setEnabledState(SimCard.app(), 1, true);
        ActivityController<Slot1Launcher> available =
                Robolectric.buildActivity(Slot1Launcher.class).create();
        assertFalse(available.get().isFinishing());
        assertSessionStarted(1);
        assertTrue(available.start().resume().get().isFinishing());

        ActivityController<Slot1Launcher> staying =
                Robolectric.buildActivity(Slot1Launcher.class).create();
        staying.get().finishOnResume = false;
        assertFalse(staying.start().resume().get().isFinishing());
    }
}
