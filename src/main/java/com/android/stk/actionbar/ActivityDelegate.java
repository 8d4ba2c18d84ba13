/*
 * Applies an ActivityConfig's choices to its host activity: status-bar translucency at
 * construction, home-as-up and title trimming in onCreate, and status-bar tint on each content
 * change.
 */
package com.android.stk.actionbar;

import android.app.Activity;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public class ActivityDelegate {
    private final Activity mActivity;
    private final ActivityConfig mActivityConfig;

    public ActivityDelegate(Activity activity) {
        mActivity = activity;
        // The host must itself implement ActivityConfig, otherwise this cast throws
        // ClassCastException.
        mActivityConfig = (ActivityConfig) activity;
        if (mActivityConfig.getStatusType() == 2) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void onContentChanged() {
        SystemBarUtil.setStatusBarTint(mActivity, mActivityConfig.getStatusType());
    }

    public void onCreate(AppCompatDelegate delegate) {
        // A window without an action bar skips the home-as-up setting but still gets the title
        // trim.
        ActionBar actionBar = delegate.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(mActivityConfig.isHomeAsUpEnabled());
        }
        if (mActivityConfig.isTitleNeedUpdate()) {
            TitleDelegate.setTitle(mActivity);
        }
    }

    public void onOptionsItemSelected(MenuItem mi) {
    }
}
