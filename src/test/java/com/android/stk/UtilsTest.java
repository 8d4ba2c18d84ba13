package com.android.stk;

import static com.android.internal.telephony.cat.AppInterface.CommandType.SET_UP_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.PersistableBundle;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.CarrierConfigManager;

import com.android.internal.telephony.cat.CatService;
import com.android.stk.utils.IntentUtils;
import com.android.stk.utils.OplusLogUtils;
import com.android.stk.utils.OplusStkLauncherUtils;
import com.android.stk.utils.OplusStkUtils;
import com.android.stk.utils.ReflectUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Feature switches, SIM facts, STK name, launcher utils and helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        SimCard.emptyPhone();
        mResolver = SimCard.app().getContentResolver();
    }

    @After
    public void tearDown() {
        SimCard.reset();
    }

    /**
     * Writes an integer Global setting, which is how every switch below is turned on or off.
     */
    private void setSwitch(String key, int value) {
        Settings.Global.putInt(mResolver, key, value);
    }

    @Test
    public void eachFeatureSwitchReadsItsOwnKey() {
        // Insertion order keeps the loop and its failure messages stable. With six global switches
        // and three per slot for two slots, there are twelve keys in all.
        Map<String, Supplier<Boolean>> switches = new LinkedHashMap<>();
        switches.put("change_operator_stklable", OplusStkUtils::isTelcelVersion);
        switches.put("change_operator_stklable_by_cota", OplusStkUtils::isCotaTelcelVersion);
        switches.put("register_cota_listener", OplusStkUtils::isNeedRegisterCotaListener);
        switches.put("change_claro_stklable", OplusStkUtils::isClaroVersion);
        switches.put("jump_to_chrome", OplusStkUtils::isJumpToChrome);
        switches.put("show_singtel_name", OplusStkUtils::isShowSingtelName);
        for (int slot = 0; slot < 2; slot++) {
            // The loop variable is copied so each lambda captures its own slot, 0 or 1.
            int s = slot;
            switches.put("hide_notification_title_dynamic_" + s,
                    () -> OplusStkUtils.isNeedHideDialogAppName(s));
            switches.put("orange_sim_test_dynamic_" + s,
                    () -> OplusStkUtils.isSupportOrangeTest(s));
            switches.put("cmcc_sim_test_dynamic_" + s, () -> OplusStkUtils.isCmccTest(s));
        }
        // Turns one switch on at a time, requires that switch alone to read true, then turns it
        // off again so the next round starts with all of them off.
        for (String on : switches.keySet()) {
            setSwitch("com.android.stk." + on, 1);
            for (Map.Entry<String, Supplier<Boolean>> entry : switches.entrySet()) {
                assertEquals(on + " -> " + entry.getKey(), entry.getKey().equals(on),
                        entry.getValue().get());
            }
            setSwitch("com.android.stk." + on, 0);
        }
        // any slot other than 1 reads the first slot's switch
        setSwitch("com.android.stk.cmcc_sim_test_dynamic_0", 1);
        assertTrue(OplusStkUtils.isCmccTest(-1));
    }

    @Test
    public void carrierConfigIsReadForTheSlotsSubscription() {
        // In this fixture the card in slot 0 has subscription 1, which is why the config is
        // attached to sub id 1.
        new SimCard(0);
        PersistableBundle config = new PersistableBundle();
        config.putBoolean("extend_dialog_time", true);
        config.putLong("timeout", 30L);
        shadowOf(SimCard.app().getSystemService(CarrierConfigManager.class))
                .setConfigForSubId(1, config);
        assertTrue(OplusStkUtils.getBooleanConfig(SimCard.app(), 0, "extend_dialog_time"));
        assertEquals(30L, OplusStkUtils.getLongConfig(SimCard.app(), 0, "timeout"));
        // Missing keys read as 0 or false. So do slot 1, which has no card, a null context and
        // slot -1.
        assertEquals(0L, OplusStkUtils.getLongConfig(SimCard.app(), 0, "missing"));
        assertFalse(OplusStkUtils.getBooleanConfig(SimCard.app(), 1, "extend_dialog_time"));
        assertFalse(OplusStkUtils.getBooleanConfig(null, 0, "extend_dialog_time"));
        assertEquals(0L, OplusStkUtils.getLongConfig(SimCard.app(), -1, "timeout"));

        Intent browser = new Intent().putExtra("launch_browser", true);
        // Extending the timeout needs both the carrier flag for the slot and a "launch_browser"
        // extra set to true; either one alone gives false.
        assertTrue(OplusStkUtils.isExtendTimeOut(SimCard.app(), 0, browser));
        assertFalse(OplusStkUtils.isExtendTimeOut(SimCard.app(), 0, new Intent()));
        assertFalse(OplusStkUtils.isExtendTimeOut(SimCard.app(), 1, browser));
    }

    @Test
    public void simFactsOfTheSlot() {
        assertFalse(OplusStkUtils.isUiccCardActived(SimCard.app(), 0));
        // With no card the slot has no subscription and reports -1. After a card goes into slot 1,
        // its subscription is 2, one above the slot.
        assertEquals(-1, OplusStkUtils.getSubId(0));
        new SimCard(1);
        assertTrue(OplusStkUtils.isUiccCardActived(SimCard.app(), 1));
        assertEquals(2, OplusStkUtils.getSubId(1));
        assertFalse(OplusStkUtils.isUiccCardActived(SimCard.app(), 2));

        SystemProperties.set("gsm.sim.operator.numeric", "00101");
        // Whether the SIM counts as a test SIM comes from the "gsm.sim.operator.numeric" property,
        // and a null context gives false.
        assertTrue(OplusStkUtils.isTestSim(SimCard.app(), 0));
        SystemProperties.set("gsm.sim.operator.numeric", "46000");
        assertFalse(OplusStkUtils.isTestSim(SimCard.app(), 0));
        assertFalse(OplusStkUtils.isTestSim(null, 0));

        assertFalse(OplusStkUtils.isAirplaneModeOn(SimCard.app()));
        setSwitch(Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(OplusStkUtils.isAirplaneModeOn(SimCard.app()));

        assertFalse(OplusStkUtils.hasSoftSimCard(SimCard.app()));
        SystemProperties.set("persist.sys.softsim.slot", "1");
        assertTrue(OplusStkUtils.hasSoftSimCard(SimCard.app()));
        assertEquals(1, OplusStkUtils.getSoftSimCardSlotId(SimCard.app()));
        assertEquals(-1, OplusStkUtils.getSoftSimCardSlotId(null));
    }

    @Test
    public void topDialogAndBrowserChoice() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.stk", "com.android.stk.StkDialogActivity");
        ActivityManager am = SimCard.app().getSystemService(ActivityManager.class);
        shadowOf(am).setTasks(List.of(task));
        assertTrue(OplusStkUtils.isStkDialogActivated());
        task.topActivity = new ComponentName("com.android.stk", "com.android.stk.StkMenuActivity");
        assertFalse(OplusStkUtils.isStkDialogActivated());

        // With no browser installed the result is null. Once both packages in the array are
        // installed, the second one wins.
        assertNull(OplusStkUtils.getBrowserPkg(SimCard.app()));
        for (String pkg : new String[] {"com.android.chrome", "com.heytap.browser"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(SimCard.app().getPackageManager()).installPackage(info);
            assertEquals(pkg, OplusStkUtils.getBrowserPkg(SimCard.app()));
        }
    }

    @Test
    public void stkNameGoesToAndFromTheSlotsProperty() {
        // The saved name is cut to fit the 91-byte limit on system property values, dropping whole
        // characters. Thirty-one three-byte euro signs (93 bytes) come back as 30 (90 bytes),
        // while 91 one-byte letters come back whole.
        String longName = "€".repeat(31);
        OplusStkUtils.setStkNameToProp(longName, 0);
        assertEquals(longName.substring(0, 30), OplusStkUtils.getStkNameFromProp(0));
        String ascii91 = "a".repeat(91);
        OplusStkUtils.setStkNameToProp(ascii91, 1);
        assertEquals(ascii91, OplusStkUtils.getStkNameFromProp(1));
        // Only slots 0 and 1 have a property, so slot 2 reads back as an empty string.
        OplusStkUtils.setStkNameToProp("Other", 2);
        assertEquals("", OplusStkUtils.getStkNameFromProp(2));

        assertEquals(SimCard.app().getString(R.string.oplus_stk_menu_name_slot1),
                OplusStkUtils.getStkNameFromRes(SimCard.app(), 1));
        // Only known slots map to a name resource; slot 2 and a null context give "".
        assertEquals("", OplusStkUtils.getStkNameFromRes(SimCard.app(), 2));
        assertEquals("", OplusStkUtils.getStkNameFromRes(null, 0));
    }

    @Test
    public void launcherLabelAndIconFollowTheName() throws Exception {
        // A mocked package manager is served under "package" so the app's calls to change the
        // launcher's label and icon can be verified.
        IPackageManager pm = mock(IPackageManager.class);
        when(pm.asBinder()).thenReturn(new Binder());
        ShadowServiceManager.addBinderService("package", IPackageManager.class, pm);
        ComponentName sim2 = new ComponentName("com.android.stk",
                "com.android.stk.OplusStkLauncherActivity2");
        int user = SimCard.app().getUserId();
        SimCard card = new SimCard(1);
        card.send(SET_UP_MENU, "Card", "Balance");
        // A menu with items on slot 1 renames the SIM 2 launcher to the menu title. A later menu
        // with only a title restores the default label and icon.
        verify(pm).overrideLabelAndIcon(sim2, "Card", R.drawable.ic_launcher_sim_toolkit, user);
        card.send(SET_UP_MENU, "Card");
        verify(pm).restoreLabelAndIcon(sim2, user);
    }

    @Test
    public void launcherComponentAndListDecision() {
        assertEquals("com.android.stk.OplusStkLauncherActivity1",
                OplusStkLauncherUtils.getComponentNameBySlotId(0).getClassName());
        assertEquals("com.android.stk.OplusStkLauncherActivity2",
                OplusStkLauncherUtils.getComponentNameBySlotId(1).getClassName());
        // Slots other than 0 and 1 have no launcher component.
        assertNull(OplusStkLauncherUtils.getComponentNameBySlotId(2));
        // The Claro switch moves slot 0 to the fourth launcher and selects the _utfail variants of
        // the no-SIM and not-supported strings.
        setSwitch("com.android.stk.change_claro_stklable", 1);
        assertEquals("com.android.stk.OplusStkLauncherActivity4",
                OplusStkLauncherUtils.getComponentNameBySlotId(0).getClassName());
        assertEquals(R.string.no_sim_card_inserted_utfail,
                OplusStkLauncherUtils.getNoSimCardString());
        assertEquals(R.string.sim_state_not_supported_plural_utfail,
                OplusStkLauncherUtils.getSimCardNotSupportString());
        // With both switches on, the operator-label switch wins and slot 0 uses the third
        // launcher.
        setSwitch("com.android.stk.change_operator_stklable", 1);
        assertEquals("com.android.stk.OplusStkLauncherActivity3",
                OplusStkLauncherUtils.getComponentNameBySlotId(0).getClassName());

        assertFalse(OplusStkLauncherUtils.isShowSTKListMenu(null));
        new SimCard(1);
        // A card in slot 1 alone is not enough to show the list. It shows once slot 0 also holds a
        // card.
        assertFalse(OplusStkLauncherUtils.isShowSTKListMenu(SimCard.app()));
        new SimCard(0);
        assertTrue(OplusStkLauncherUtils.isShowSTKListMenu(SimCard.app()));
    }

    @Test
    public void toastTextByReason() {
        // Reason codes paired with the string each one shows. Codes 5 and 8 share the same text.
        int[][] toasts = {{2, R.string.stk_not_supported}, {3, R.string.softsim_is_downloading},
                {4, R.string.can_not_lanuch_stk}, {5, R.string.sim_state_not_supported},
                {6, R.string.no_sim_card_inserted}, {8, R.string.sim_state_not_supported}};
        for (int[] toast : toasts) {
            OplusStkLauncherUtils.showToast(SimCard.app(), toast[0]);
            assertEquals(SimCard.app().getString(toast[1]), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // Codes 1 and 7 show no toast at all, so the count stays 0 after the reset.
        OplusStkLauncherUtils.showToast(SimCard.app(), 1);
        OplusStkLauncherUtils.showToast(SimCard.app(), 7);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void logsMaskNumbersAndNeedAssertPanic() {
        // Worked masks: eleven digits keep the first three and the last four around "****",
        // "12345" becomes "1****5", two characters become "1*", one character is kept, and null
        // stays null.
        assertEquals("123****8901", OplusLogUtils.logGarbleMiddle("12345678901"));
        assertEquals("1****5", OplusLogUtils.logGarbleMiddle("12345"));
        assertEquals("1*", OplusLogUtils.logGarbleMiddle("12"));
        assertEquals("1", OplusLogUtils.logGarbleMiddle("1"));
        assertNull(OplusLogUtils.logGarbleMiddle(null));

        // logd writes nothing under the "CAT" tag while "persist.sys.assert.panic" is unset. Once
        // the property is "true", each call logs under "CAT" as "tag: message", so the debug line
        // and the error line give two entries.
        OplusLogUtils.logd("StkLogTag", "hidden");
        assertTrue(ShadowLog.getLogsForTag("CAT").isEmpty());
        SystemProperties.set("persist.sys.assert.panic", "true");
        OplusLogUtils.logd("StkLogTag", "shown");
        OplusLogUtils.loge("StkLogTag", "error");
        assertEquals(2, ShadowLog.getLogsForTag("CAT").size());
        assertEquals("StkLogTag: shown", ShadowLog.getLogsForTag("CAT").get(0).msg);
    }

    /**
     * Counts calls to privateCall, proving the reflective call really ran once.
     */
    private int mPrivateCalls;

    /**
     * Reached only by name through ReflectUtils.callDeclaredMethod, hence the suppression.
     */
    @SuppressWarnings("unused")
    private String privateCall() {
        mPrivateCalls++;
        return "called";
    }

    @Test
    public void intentAndReflectionHelpers() {
        assertTrue(IntentUtils.getBooleanExtra(null, "b", true));
        assertEquals(5, IntentUtils.getIntExtra(null, "i", 5));
        assertNull(IntentUtils.getParcelableExtra(null, "p"));
        // A null intent gives the defaults passed in, and "" for strings. On a real intent, a
        // missing string key gives null instead.
        assertEquals("", IntentUtils.getStringExtra(null, "s"));
        Intent intent = new Intent().putExtra("i", 9).putExtra("s", "text").putExtra("b", false)
                .putExtra("p", intentExtra());
        assertEquals(9, IntentUtils.getIntExtra(intent, "i", 5));
        assertEquals("text", IntentUtils.getStringExtra(intent, "s"));
        assertFalse(IntentUtils.getBooleanExtra(intent, "b", true));
        // Each call builds a new but equal ComponentName, so the extra is compared by equality.
        assertEquals(intentExtra(), IntentUtils.getParcelableExtra(intent, "p"));
        assertNull(IntentUtils.getStringExtra(intent, "missing"));

        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK,
                ReflectUtils.getReflectField("android.content.Intent", "FLAG_ACTIVITY_NEW_TASK"));
        // An unknown field reads as -1, an unknown class makes the method call return null, and an
        // unknown internal bool id is 0.
        assertEquals(-1, ReflectUtils.getReflectField("android.content.Intent", "NO_SUCH"));
        assertEquals("called", ReflectUtils.callDeclaredMethod(this,
                UtilsTest.class.getName(), "privateCall"));
        assertEquals(1, mPrivateCalls);
        assertNull(ReflectUtils.callDeclaredMethod(this, "no.such.Class", "privateCall"));
        assertTrue(ReflectUtils.getInternalColorId("white") != 0);
        assertEquals(0, ReflectUtils.getInternalBoolId("no_such_bool"));
    }

    private static ComponentName intentExtra() {
        return new ComponentName("com.android.stk", "X");
    }

    @Test
    public void uiTimeoutComesFromResourceOrPropertyAndIsReadOnce() {
        // HtcUtils reads the timeout once and caches it behind this static flag, so the flag is
        // cleared before each read the test wants to be fresh.
        ReflectionHelpers.setStaticField(HtcUtils.class, "UI_TIMEOUT_INITIALIZED", false);
        SystemProperties.set("gsm.stk.ui.timeout", "-5");
        // A negative property falls back to the resource value, 40000 here.
        assertEquals(40000, HtcUtils.getUiTimeout(SimCard.app().getResources()));
        ReflectionHelpers.setStaticField(HtcUtils.class, "UI_TIMEOUT_INITIALIZED", false);
        SystemProperties.set("gsm.stk.ui.timeout", "5000");
        assertEquals(5000, HtcUtils.getUiTimeout(SimCard.app().getResources()));
        // Without clearing the flag, the new property value is ignored and the cached 5000 is
        // kept.
        SystemProperties.set("gsm.stk.ui.timeout", "7000");
        assertEquals(5000, HtcUtils.getUiTimeout(SimCard.app().getResources()));
        // The flag is cleared again so other tests do not inherit the cached 5000.
        ReflectionHelpers.setStaticField(HtcUtils.class, "UI_TIMEOUT_INITIALIZED", false);
    }

    @Test
    public void cardHelpersCountCardsAndFindTheSlotsCardService() {
        // Two card slots are counted even with an empty phone.
        assertEquals(2, StkCombineHelper.initCardNum());
        assertNull(StkCombineHelper.initCatService(0));
        new SimCard(0);
        CatService[] services = ReflectionHelpers.getStaticField(CatService.class, "sInstance");
        // A slot's card service is the entry for that slot in CatService's static sInstance array.
        // It exists only after a card has been added, so slot 1 stays null.
        assertSame(services[0], StkCombineHelper.initCatService(0));
        assertNull(StkCombineHelper.initCatService(1));
    }
}
