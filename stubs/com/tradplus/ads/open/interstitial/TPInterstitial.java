// Stand-in for the TradPlus SDK (com.tradplus.ads), which no reachable registry serves.
// Answers on the main looper after the milliseconds in the system property stubs.answerMs.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPInterstitial {
    /** This stand-in's code for a request without an ad unit id. */
    private static final int ERROR_CODE_NO_AD_UNIT_ID = 1;

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean shown;

    public TPInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        answer(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    listener.onAdFailed(new TPAdError(ERROR_CODE_NO_AD_UNIT_ID, "ad unit id is blank"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(new TPAdInfo());
                }
            }
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /** Shows the ad through to its end, then closes it as if the viewer did. */
    public void showAd(Activity activity, String sceneId) {
        if (!isReady()) {
            return;
        }
        shown = true;
        answer(new Runnable() {
            @Override
            public void run() {
                TPAdInfo info = new TPAdInfo();
                listener.onAdImpression(info);
                listener.onAdVideoStart(info);
                listener.onAdVideoEnd(info);
                listener.onAdClosed(info);
            }
        });
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, Long.getLong("stubs.answerMs", 100));
    }
}
