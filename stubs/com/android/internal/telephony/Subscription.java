/*
 * Stand-in for the older multi-SIM framework's subscription record, which the platform no longer
 * has: only its status.
 */
package com.android.internal.telephony;

public class Subscription {
    public enum SubscriptionStatus {
        SUB_ACTIVATED, SUB_DEACTIVATED
    }

    public SubscriptionStatus subStatus = SubscriptionStatus.SUB_DEACTIVATED;
}
