/*
 * Chooses the platform adapter by chipset check and returns a new instance on every call.
 */
package com.android.stk.platformadapter;

import com.android.stk.utils.OplusStkUtils;

public class PlatformFactory {
    public static PlatformInterface getPlatform() {
        if (OplusStkUtils.isBasedOnMtk()) {
            return new MtkPlatform();
        } else if (OplusStkUtils.isBasedOnQcom()) {
            return new QcomPlatform();
        } else {
            return new QcomPlatform();
        }
    }
}
