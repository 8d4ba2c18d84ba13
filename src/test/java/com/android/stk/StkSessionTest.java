/*
 * Drives the STK app service through a scripted SIM card in slot 0, then checks both what the menu
 * screen shows and what the card gets back. Each test sends proactive commands with mCard.send,
 * whose first text is the screen title and whose remaining texts are the items. An op 3 request
 * then asks the service to open the main menu, and openedMenu builds the StkMenuActivity from the
 * intent the app started. Taps and back presses on that screen are checked through
 * mCard.lastAnswer and the SimCard accessors. setUp and tearDown bracket every test with
 * SimCard.emptyPhone and SimCard.reset.
 */
package com.android.stk;

import static com.android.internal.telephony.cat.AppInterface.CommandType.DISPLAY_TEXT;
import static com.android.internal.telephony.cat.AppInterface.CommandType.SELECT_ITEM;
import static com.android.internal.telephony.cat.AppInterface.CommandType.SET_UP_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.internal.telephony.cat.CatResponseMessage;
import com.android.internal.telephony.cat.ResultCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The STK session and the menu screen. */
@RunWith(RobolectricTestRunner.class)
public class StkSessionTest {
    /**
     * The card in slot 0, built fresh in setUp, whose recorded answers the tests inspect.
     */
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

    /**
     * Asks the service to open the main menu of the given slot. This is the same op 3 request that
     * SystemBarTest sends without a slot.
     */
    private void startOp3(int slot) {
        Bundle args = new Bundle();
        args.putInt("op", 3);
        args.putInt("SLOT_ID", slot);
        StkApp.getsBasePlatform().startAppService(SimCard.app(), args);
        // The start request is only queued by startAppService, so the started services must be run
        // before any activity intent can be expected.
        SimCard.runStartedServices();
    }

    /**
     * Fails unless the next activity the app started is StkMenuActivity, then builds that activity
     * through setup so its list is laid out and can be tapped.
     */
    private ActivityController<StkMenuActivity> openedMenu() {
        Intent intent = shadowOf(SimCard.app()).getNextStartedActivity();
        assertEquals(StkMenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StkMenuActivity.class, intent).setup();
    }

    /**
     * Row is the zero-based child position in the laid-out list, not the item id that the card
     * receives.
     */
    private static void tap(StkMenuActivity menu, int row) {
        StkRecyclerView list = menu.findViewById(R.id.menu_list);
        list.getChildAt(row).performClick();
    }

    @Test
    public void mainMenuFromCardOpensOnOp3AndTapAnswersCard() {
        // Title "Operator" plus two items, so the menu shows two rows and the launcher for slot 0
        // becomes enabled.
        mCard.send(SET_UP_MENU, "Operator", "Balance", "Services");
        assertTrue(StkApp.getsBasePlatform().stkQueryAvailable(0));
        assertTrue(StkAppInstaller.getEnabledState(SimCard.app(), 0));

        startOp3(0);
        StkMenuActivity menu = openedMenu().get();
        assertEquals("Operator", menu.getTitle().toString());
        StkRecyclerView list = menu.findViewById(R.id.menu_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Services",
                ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Tapping row 1, the second item, is expected to answer the SET_UP_MENU with selection 2,
        // so answered ids run one above the row index.
        tap(menu, 1);
        CatResponseMessage answer = mCard.lastAnswer();
        assertEquals(SET_UP_MENU, SimCard.answered(answer));
        assertEquals(ResultCode.OK, SimCard.result(answer));
        assertEquals(2, SimCard.selection(answer));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void mainMenuWithoutItemsRemovesItAndOp3OpensNothing() {
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        // A second SET_UP_MENU carrying only a title replaces the first and withdraws the menu:
        // the query, the launcher state and the stored title all go away.
        mCard.send(SET_UP_MENU, "Operator");
        assertFalse(StkApp.getsBasePlatform().stkQueryAvailable(0));
        assertFalse(StkAppInstaller.getEnabledState(SimCard.app(), 0));
        assertNull(StkAppService.getInstance().getStkAppTitle(0));

        startOp3(0);
        assertNull(shadowOf(SimCard.app()).getNextStartedActivity());
    }

    @Test
    public void subMenuShowsAtOnceAndAnswersSelectItem() {
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        // The title keeps only the text after its last slash, so "Operator/Balance" shows as
        // "Balance".
        mCard.send(SELECT_ITEM, "Operator/Balance", "Prepaid", "Postpaid");
        StkAppService service = StkAppService.getInstance();
        assertFalse(service.isMainMenuAvailable(0));
        // A SELECT_ITEM is pending until its screen opens, and while it is current the main menu
        // counts as unavailable.
        assertTrue(service.isMenuPending(0));

        ActivityController<StkMenuActivity> controller = openedMenu();
        StkMenuActivity menu = controller.get();
        assertEquals("Balance", menu.getTitle().toString());
        ActionBar bar = menu.getSupportActionBar();
        // A sub menu shows the up arrow in its action bar, unlike the main menu.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(service.isMenuPending(0));

        tap(menu, 0);
        CatResponseMessage answer = mCard.lastAnswer();
        assertEquals(SELECT_ITEM, SimCard.answered(answer));
        assertEquals(1, SimCard.selection(answer));
        // Answering the sub menu makes the main menu current again.
        assertTrue(service.isMainMenuAvailable(0));
        // Pausing the finished screen must not mark the menu as pending once more.
        controller.pause();
        assertFalse(service.isMenuPending(0));
    }

    @Test
    public void subMenuWithoutTitleKeepsAppNameShowsItemsAndAnswers() {
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        // With no title, the screen falls back to the app name and still lists both items.
        mCard.send(SELECT_ITEM, null, "Prepaid", "Postpaid");
        StkMenuActivity menu = openedMenu().get();
        assertEquals(menu.getString(R.string.app_name), menu.getTitle().toString());
        assertEquals(2, ((StkRecyclerView) menu.findViewById(R.id.menu_list)).getChildCount());

        tap(menu, 1);
        assertEquals(SELECT_ITEM, SimCard.answered(mCard.lastAnswer()));
        assertEquals(2, SimCard.selection(mCard.lastAnswer()));
    }

    @Test
    public void backOnSubMenuTellsCardUserMovedBack() {
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        mCard.send(SELECT_ITEM, "Balance", "Prepaid");
        // Back on a sub menu answers the SELECT_ITEM with BACKWARD_MOVE_BY_USER.
        openedMenu().get().onBackPressed();
        assertEquals(ResultCode.BACKWARD_MOVE_BY_USER, SimCard.result(mCard.lastAnswer()));
    }

    @Test
    public void backOnMainMenuSendsNothing() {
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        startOp3(0);
        openedMenu().get().onBackPressed();
        // The main menu is answered only by a selection, so backing out of it leaves the card's
        // answer list empty.
        assertTrue(mCard.answers.isEmpty());
    }

    @Test
    public void otherCommandIsKeptAsCurrentAndPendsItsScreen() {
        mCard.send(SET_UP_MENU, "Operator", "Balance");
        StkAppService service = StkAppService.getInstance();
        // Op 1 carries a card command in the "STK CMD" extra. Here a DISPLAY_TEXT is sent straight
        // to onStartCommand instead of through mCard.send.
        Intent intent = new Intent().putExtra("op", 1).putExtra("SLOT_ID", 0)
                .putExtra("STK CMD", SimCard.command(DISPLAY_TEXT, "Hello"));
        service.onStartCommand(intent, 0, 2);
        // The text dialog stays pending until the screen reports itself visible, and only the
        // dialog is pending, not input.
        assertTrue(service.isDialogPending(0));
        assertFalse(service.isInputPending(0));
        assertFalse(service.isMainMenuAvailable(0));
        // Marking the dialog visible clears its pending flag. No menu screen is started because
        // the DISPLAY_TEXT stays the current command.
        service.setDisplayTextDlgVisibility(true, 0);
        assertFalse(service.isDialogPending(0));
        assertNull(shadowOf(SimCard.app()).getNextStartedActivity());
    }
}
