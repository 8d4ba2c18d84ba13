/*
 * Lists the enabled SIM slots (0 and 1) as launcher entries and starts StkAppService with a launch
 * operation for the tapped slot. Enabled state comes from StkAppInstaller. A listener on the
 * private "prefs" shared preferences posts a message to a handler, which rebuilds the slot list
 * and closes the activity when neither slot is enabled. The listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.android.stk;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * STK Launcher class. This class provides Idle Mode launcher for
 * multiple SIM support.
 */
public class StkLauncherListActivity extends ListActivity {
    private StkLauncherAdapter mAdapter;
    private final int HANDLE_PREFERENCE_UPDATES = 1;
    SharedPreferences prefs;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_PREFERENCE_UPDATES:
                // remove takes an Integer object here, so 0 and 1 are boxed and removed by value,
                // not by position. This clears both slot entries so they can be re-added in slot
                // order.
                mAdapter.remove(0);
                mAdapter.remove(1);
                boolean slot0Enabled = StkAppInstaller.getEnabledState(
                                                             StkLauncherListActivity.this, 0);
                boolean slot1Enabled = StkAppInstaller.getEnabledState(
                                                             StkLauncherListActivity.this , 1);
                // With neither slot enabled there is nothing left to launch, so the activity
                // finishes.
                if (!slot0Enabled && !slot1Enabled) {
                    finish();
                }
                if (slot0Enabled) {
                    mAdapter.add(0);
                }
                if (slot1Enabled) {
                    mAdapter.add(1);
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new StkLauncherAdapter(this, R.id.stk_dual_sim_app_name);
        if (StkAppInstaller.getEnabledState(this, 0)) {
            mAdapter.add(0);
        }
        if (StkAppInstaller.getEnabledState(this, 1)) {
            mAdapter.add(1);
        }
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        getListView().setAdapter(mAdapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
                    long id) {
                // launch session for SimToolkit Application
                Bundle bundle = new Bundle();
                bundle.putInt("op", StkAppService.OP_LAUNCH_APP);
                // The op and SLOT_ID extras tell StkAppService which action to run and for which
                // SIM.
                bundle.putInt("SLOT_ID", mAdapter.getItem(position));
                startService(new Intent(StkLauncherListActivity.this, StkAppService.class)
                        .putExtras(bundle));
            }
        });
    }

    private SharedPreferences.OnSharedPreferenceChangeListener listener =
    new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Posting a message moves the list rebuild onto the handler's thread, the one that
            // created the activity, instead of running it inside the preference callback.
            mHandler.sendEmptyMessage(HANDLE_PREFERENCE_UPDATES);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the preferences stop holding this
        // listener once the activity is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
