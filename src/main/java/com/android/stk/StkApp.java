package com.android.stk;

import android.app.Application;

import com.android.stk.platformadapter.PlatformFactory;
import com.android.stk.platformadapter.PlatformInterface;
import com.android.stk.utils.OplusFeatureOption$AutoInject;

/**
 * The application: holds the one platform adapter and injects the feature switches at start.
 */
public class StkApp extends Application {
    private static PlatformInterface sBasePlatform;

    @Override
    public void onCreate() {
        super.onCreate();
        sBasePlatform = PlatformFactory.getPlatform();
        OplusFeatureOption$AutoInject.autoInject(this);
    }

    public static PlatformInterface getsBasePlatform() {
        return sBasePlatform;
    }

    public boolean isLauncherAvailable(int slotId) {
        return StkAppInstaller.getEnabledState(this, slotId);
    }
}
