package com.android.stk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base launcher activity. When the launcher is available for its slot it asks
 * StkAppService to launch the app, otherwise it finishes right away.
 *
 */
public abstract class StkLauncherBase extends Activity {

    abstract int getMySlotId();
    abstract void doSomeThindWhenUnAvailable();

    boolean isAvailable() {
        Application app = this.getApplication();
        // Throws ClassCastException unless the application is a StkApp.
        return ((StkApp)app).isLauncherAvailable(getMySlotId());
    }

    boolean onStkLauncherResume() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAvailable()) {
            doSomeThindWhenUnAvailable();
            finish();
        } else {
            Bundle args = new Bundle();
            Intent intent;

            // StkAppService receives the launch operation and this slot id as extras.
            args.putInt("op", StkAppService.OP_LAUNCH_APP);
            args.putInt("SLOT_ID", getMySlotId());
            intent = new Intent(this, StkAppService.class);
            intent.putExtras(args);

            startService(intent);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // By default the activity closes on every resume. A subclass can override
        // onStkLauncherResume to return false and stay open.
        if (onStkLauncherResume()) {
            finish();
        }
    }
}
