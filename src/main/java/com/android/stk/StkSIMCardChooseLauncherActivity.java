/*
 * Shows a two-row list so the user can pick which SIM slot's toolkit menu to open. On creation it
 * checks for inserted cards: each of the two slots when multi-SIM is enabled, otherwise the single
 * default card. If no card is found it shows a centered notice and finishes. It then binds two
 * slot labels through a SimpleAdapter. A tap on row 0 or 1 checks that slot's readiness again, and
 * either starts StkAppService with a launch-app operation and that slot's id, or shows a
 * slot-specific not-ready toast.
 */
package com.android.stk;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.MSimTelephonyManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.internal.telephony.Subscription;
import com.android.internal.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class StkSIMCardChooseLauncherActivity extends ListActivity {
    /**
     * Slot indexes used both for the telephony queries and as the SLOT_ID extra; row 0 maps to
     * slotIdOfSIM1 and row 1 to slotIdOfSIM2.
     */
    private int slotIdOfSIM1 = 0;
    private int slotIdOfSIM2 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("StkSIMCardChooseLauncherActivity", "jdoe:onCreate");
        // No SIM card present: show the flight-mode notice and close.
        TelephonyManager defaultPhone = TelephonyManager.getDefault();
        // Multi-SIM mode decides whether each slot is checked on its own or only the default card
        // is checked.
        boolean isMultiSim = defaultPhone.isMultiSimEnabled();
        if (isMultiSim) {
            boolean iccPresent1 = MSimTelephonyManager.getDefault().hasIccCard(slotIdOfSIM1);
            boolean iccPresent2 = MSimTelephonyManager.getDefault().hasIccCard(slotIdOfSIM2);
            // The notice appears only when both slots are empty; a card in either slot is enough
            // to go on to the list.
            if (!iccPresent1 && !iccPresent2) {
                Log.d("StkSIMCardChooseLauncherActivity", "asmith:SimCard is no ready1");
                Toast toast = Toast.makeText(getApplicationContext(),
                        getString(R.string.flymode_on), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }

        } else {
            boolean iccPresent = TelephonyManager.getDefault().hasIccCard();
            if (!iccPresent) {
                Log.d("StkSIMCardChooseLauncherActivity", "asmith:SimCard is no ready2");
                Toast toast = Toast.makeText(getApplicationContext(),
                        getString(R.string.flymode_on), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }
        }
        setContentView(R.layout.stk_simcard_list);
        // The list always holds exactly two rows, whichever slots have cards, so readiness is
        // checked again on each tap.
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item1 = new HashMap<String, String>();
        HashMap<String, String> item2 = new HashMap<String, String>();

        item1.put("slot_id", getString(R.string.slot1));
        item2.put("slot_id", getString(R.string.slot2));

        data.add(item1);
        data.add(item2);
        // SimpleAdapter copies each map's "slot_id" label into the row's R.id.simButton view, so
        // item1 becomes row 0 and item2 row 1; onListItemClick relies on this add order.
        final ListAdapter listAdapter = new SimpleAdapter(this, data,
                R.layout.stk_simcard_list_item, new String[] { "slot_id" },
                new int[] { R.id.simButton });
        setListAdapter(listAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Row 0 is the first slot; any position other than 0 or 1 does nothing.
        if (0 == position) {
            Log.d("StkSIMCardChooseLauncherActivity", "jdoe:0 == position");
            boolean isMultiSim = TelephonyManager.getDefault().isMultiSimEnabled();
            if (isMultiSim) {
                Subscription sub = SubscriptionManager.getInstance().getCurrentSubscription(
                        slotIdOfSIM1);
                // Only an activated subscription counts as ready; any other status shows the
                // not-ready toast instead of launching.
                if (sub.subStatus == Subscription.SubscriptionStatus.SUB_ACTIVATED) {
                    startServiceSIM1();
                } else {
                    Toast.makeText(this, getString(R.string.SIM1_is_not_ready), Toast.LENGTH_LONG)
                            .show();
                }
            } else if (TelephonyManager.getDefault().hasIccCard()) {
                startServiceSIM1();
            } else {
                Toast.makeText(this, getString(R.string.SIM1_is_not_ready), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (1 == position) {
            Log.d("StkSIMCardChooseLauncherActivity", "jdoe:1 == position");
            boolean isMultiSim = TelephonyManager.getDefault().isMultiSimEnabled();
            if (isMultiSim) {
                Subscription sub = SubscriptionManager.getInstance().getCurrentSubscription(
                        slotIdOfSIM2);
                if (sub.subStatus == Subscription.SubscriptionStatus.SUB_ACTIVATED) {
                    startServiceSIM2();
                } else {
                    Toast.makeText(this, getString(R.string.SIM2_is_not_ready), Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(this, getString(R.string.SIM2_is_not_ready), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Builds the launch request for the first slot; StkAppService.OP_LAUNCH_APP goes under "op"
     * and the slot index under "SLOT_ID".
     */
    private void startServiceSIM1() {
        Bundle args = new Bundle();
        // Extras for StkAppService. The two start methods differ only in SLOT_ID.
        args.putInt("op", StkAppService.OP_LAUNCH_APP);
        args.putInt("SLOT_ID", slotIdOfSIM1);
        Log.d("StkSIMCardChooseLauncherActivity", "jdoe:startServiceSIM1");
        // The bundle's entries are copied into the intent's extras, so the service reads op and
        // SLOT_ID from the intent it receives.
        startService(new Intent(this, StkAppService.class).putExtras(args));
    }

    private void startServiceSIM2() {
        Bundle args = new Bundle();
        args.putInt("op", StkAppService.OP_LAUNCH_APP);
        args.putInt("SLOT_ID", slotIdOfSIM2);
        Log.d("StkSIMCardChooseLauncherActivity", "jdoe:startServiceSIM2");
        // Identical to the first-slot launch apart from the slot index it carries.
        startService(new Intent(this, StkAppService.class).putExtras(args));
    }

}
