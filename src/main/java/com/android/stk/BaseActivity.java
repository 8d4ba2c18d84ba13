/*
 * Base activity that hands its content-change, creation and menu events to an ActivityDelegate
 * built from its own ActivityConfig answers: immersive status type, home-as-up shown, title
 * trimmed.
 */
package com.android.stk;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.android.stk.actionbar.ActivityConfig;
import com.android.stk.actionbar.ActivityDelegate;

public class BaseActivity extends AppCompatActivity implements ActivityConfig {
    private ActivityDelegate mActivityDelegate = null;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mActivityDelegate.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is created before super.onCreate because onContentChanged dereferences it
        // and its constructor already reads getStatusType.
        mActivityDelegate = new ActivityDelegate(this);
        super.onCreate(savedInstanceState);
        mActivityDelegate.onCreate(getDelegate());
        com.garberex.appcompat.theme.a_2.h().a(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        mActivityDelegate.onOptionsItemSelected(mi);
        return super.onOptionsItemSelected(mi);
    }

    /**
     * Type 1 is the only value SystemBarUtil.setStatusBarTint acts on, and ActivityDelegate
     * applies translucency only for type 2.
     */
    @Override
    public int getStatusType() {
        // Immersive status bar
        return 1;
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTitleNeedUpdate() {
        return true;
    }
}
