// Stand-in for the AdMob SDK (com.google.android.gms.ads), which no reachable registry serves.
// Answers on the main looper after the milliseconds in the system property stubs.answerMs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The SDK's code for an invalid request. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and no network is used here; the answer comes only after the delay,
     * on the main looper.
     */
    public void loadAd(AdRequest request) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Opens the ad, counts its impression, then closes it as if the viewer did. */
    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdImpression();
                listener.onAdClosed();
            }
        });
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, Long.getLong("stubs.answerMs", 100));
    }
}
