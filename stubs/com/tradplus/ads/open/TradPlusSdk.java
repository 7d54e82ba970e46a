// Stand-in for the TradPlus SDK (com.tradplus.ads), which no reachable registry serves.
package com.tradplus.ads.open;

import android.content.Context;

public class TradPlusSdk {
    private static boolean isInit;

    /** Initialised once given an app id that is not blank. */
    public static void initSdk(Context context, String appId) {
        // Decided at once from the id alone; the context is ignored.
        isInit = appId != null && !appId.trim().isEmpty();
    }

    public static boolean getIsInit() {
        return isInit;
    }
}
