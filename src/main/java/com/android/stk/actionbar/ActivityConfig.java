/*
 * Settings ActivityDelegate reads to set up the action bar, title and status bar.
 */
package com.android.stk.actionbar;

public interface ActivityConfig {
    boolean isHomeAsUpEnabled();

    boolean isTitleNeedUpdate();

    int getStatusType();
}
