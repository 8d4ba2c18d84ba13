/*
 * Walks through the app's start once and prints each step to standard output instead of asserting.
 * A card in slot 0 sends a title and three items, the slot 0 launcher activity is built, and the
 * service it starts opens the menu screen. Tapping row 1 is then reported together with the answer
 * that the card recorded.
 */
package com.android.stk;

import static com.android.internal.telephony.cat.AppInterface.CommandType.SET_UP_MENU;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.internal.telephony.cat.CatResponseMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, run by hand (README): a card in slot 0 sends its main menu, the user opens
 * SIM 1's launcher and taps the second item. Not picked by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StkStart {
    @After
    public void tearDown() {
        SimCard.reset();
    }

    @Test
    public void run() {
        // The phone is emptied here rather than in a @Before, so the whole scenario reads top to
        // bottom in one method.
        SimCard.emptyPhone();
        SimCard card = new SimCard(0);
        card.send(SET_UP_MENU, "My Operator", "Balance", "Services", "Help");

        // Building the launcher through setup runs its creation, which queues the service start
        // that runStartedServices then carries out.
        Robolectric.buildActivity(OplusStkLauncherActivity1.class).setup();
        SimCard.runStartedServices();
        Intent shown = shadowOf(SimCard.app()).getNextStartedActivity();
        // The started intent is assumed to be for StkMenuActivity. Unlike
        // StkSessionTest.openedMenu, this method does not check that.
        StkMenuActivity menu = Robolectric.buildActivity(StkMenuActivity.class, shown).setup().get();
        StkRecyclerView list = menu.findViewById(R.id.menu_list);
        System.out.println("Screen: " + menu.getTitle());
        // Items are printed one-based, so the row at index 1 is reported as "item 2".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            System.out.println("  item " + (i + 1) + ": " + name.getText());
        }
        System.out.println("Tap: item 2");
        list.getChildAt(1).performClick();
        CatResponseMessage answer = card.lastAnswer();
        // As in StkSessionTest, the second row is expected to come back as selection 2 with the
        // card's SET_UP_MENU as the answered command.
        System.out.println("Card got: " + SimCard.result(answer) + " to " + SimCard.answered(answer)
                + ", item " + SimCard.selection(answer));
    }
}
