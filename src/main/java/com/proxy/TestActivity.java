/*
 * Manual check of the TradPlus flow: on creation it asks FbManager to preload one placement under
 * the scene "INSERT", and one second later asks it to show that placement, which leads to
 * onShowFailed when no usable ad is cached by then.
 */
package com.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class TestActivity extends Activity {

    private static String posID = "YOUR_TRADPLUS_INTERSTITIAL_ID"; //inter id for test

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FbManager.preLoad(posID, "INSERT");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FbManager.show(posID, "INSERT");
            }
        }, 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
