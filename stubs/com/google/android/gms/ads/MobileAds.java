// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no reachable registry serves.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing in this stub, unlike the real SDK, which starts initialising.
     */
    public static void initialize(Context context) {
    }
}
