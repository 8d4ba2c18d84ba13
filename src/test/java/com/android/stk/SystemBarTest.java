/*
 * Checks how BaseActivity sets up the menu screen's window and title. The status bar gets its
 * background flag, the light-bar appearance follows the night or day qualifier, and both bar
 * colours end up transparent. The action bar title keeps only the text after the last slash. Each
 * screen comes from menuScreen, which repeats the card and op 3 path of StkSessionTest.
 */
package com.android.stk;

import static com.android.internal.telephony.cat.AppInterface.CommandType.SET_UP_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.android.stk.actionbar.SystemBarUtil;
import com.android.stk.actionbar.TitleDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The action bar and the system bars through BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class SystemBarTest {
    /**
     * Only this bit of the appearance mask is compared, so any other appearance bits the window
     * holds are ignored.
     */
    private static final int LIGHT = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;

    @After
    public void tearDown() {
        SimCard.reset();
    }

    /**
     * Builds a main menu screen for a card in slot 0. The title is "Main/Operator", so the slash
     * rule can be seen on a real screen.
     */
    private static StkMenuActivity menuScreen() {
        SimCard.emptyPhone();
        new SimCard(0).send(SET_UP_MENU, "Main/Operator", "Balance");
        Bundle args = new Bundle();
        // No SLOT_ID is put in the bundle, and the screen still opens for the card in slot 0.
        args.putInt("op", 3);
        StkApp.getsBasePlatform().startAppService(SimCard.app(), args);
        SimCard.runStartedServices();
        return Robolectric.buildActivity(StkMenuActivity.class,
                shadowOf(SimCard.app()).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the appearance from the decor view's insets controller, where the light-status-bar bit
     * is set or cleared.
     */
    private static int appearance(StkMenuActivity activity) {
        return activity.getWindow().getDecorView().getWindowInsetsController()
                .getSystemBarsAppearance();
    }

    @Test
    public void menuScreenTintsStatusBarAndKeepsLastTitlePart() {
        StkMenuActivity activity = menuScreen();
        assertEquals("Operator", activity.getTitle().toString());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        // In the default day mode, the light-status-bar bit must be set, giving dark icons on a
        // light bar.
        assertEquals(LIGHT, appearance(activity) & LIGHT);
    }

    @Test
    public void systemBarFollowsDarkAndLightMode() {
        // The qualifier has to change before the screen is built so the activity starts in night
        // mode. setSystemBar is then applied once more and must leave the bit cleared.
        RuntimeEnvironment.setQualifiers("+night");
        StkMenuActivity dark = menuScreen();
        SystemBarUtil.setSystemBar(dark);
        assertEquals(0, appearance(dark) & LIGHT);
        assertEquals(Color.TRANSPARENT, dark.getWindow().getStatusBarColor());
        assertEquals(Color.TRANSPARENT, dark.getWindow().getNavigationBarColor());

        RuntimeEnvironment.setQualifiers("+notnight");
        // The first card's state is reset before a second screen is built within the same test.
        SimCard.reset();
        StkMenuActivity light = menuScreen();
        SystemBarUtil.setSystemBar(light);
        assertEquals(LIGHT, appearance(light) & LIGHT);
    }

    @Test
    public void titleKeepsTextAfterLastSlash() {
        assertEquals("Item", TitleDelegate.getTitle("Menu/Item"));
        // A trailing slash is ignored: "a/b/" keeps "b" instead of an empty string.
        assertEquals("b", TitleDelegate.getTitle("a/b/"));
        assertEquals("Plain", TitleDelegate.getTitle("Plain"));
    }
}
