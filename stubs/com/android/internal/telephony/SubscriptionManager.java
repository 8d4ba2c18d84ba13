/*
 * Stand-in for the older multi-SIM framework's subscription manager, which the platform no longer
 * has. A slot's subscription is activated when the platform's SubscriptionManager has an active
 * subscription in that slot.
 */
package com.android.internal.telephony;

import android.app.ActivityThread;
import android.content.Context;

public class SubscriptionManager {
    private static final SubscriptionManager sInstance = new SubscriptionManager();

    public static SubscriptionManager getInstance() {
        return sInstance;
    }

    public Subscription getCurrentSubscription(int slotId) {
        android.telephony.SubscriptionManager sm = (android.telephony.SubscriptionManager)
                ActivityThread.currentApplication()
                        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        Subscription sub = new Subscription();
        if (sm.getActiveSubscriptionInfoForSimSlotIndex(slotId) != null) {
            sub.subStatus = Subscription.SubscriptionStatus.SUB_ACTIVATED;
        }
        return sub;
    }
}
