/*
 * Loads and caches one AdMob interstitial for a single ad unit id and relays its events to an
 * AdProxyListener. preLoad starts a request unless one is pending or a fresh ad is cached, and it
 * arms a 25 second timer. The load callbacks clear the loading flag and cancel the timer, and on
 * success they cache the ad with its load time. show displays the cached ad while it is under 55
 * minutes old, and closing the ad empties the cache so the next preLoad fetches again.
 */
package com.proxy;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class AdmobAdItem{

    private AdProxyListener mListener;

    private String posId;
    private String scene;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a load succeeds and again after the shown ad is closed.
     */
    private InsertAdWrapper mCacheInsertAdWrapper;

    /**
     * Set by preLoad and cleared by load success, load failure or the timer.
     */
    private boolean mIsLoading = false;

    /**
     * Runs 25 s after a request unless a load callback cancels it; it clears the loading flag and
     * reports code 9997 but leaves the SDK request itself alone.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mIsLoading = false;
            mHandler.removeCallbacks(this);
            //加载超时，回调加载失败
            if (mListener != null){
                mListener.onAdFailedToLoad(posId, scene, 9997);
            }
        }
    };

    public AdmobAdItem(String posId, String scene, AdProxyListener listener) {
        this.posId = posId;
        this.scene = scene;
        this.mListener = listener;
    }

    public boolean isInsertEnable(){
        if (mCacheInsertAdWrapper != null){
            return mCacheInsertAdWrapper.isEnable();
        }
        return false;
    }

    public void preLoad() {
        if (mIsLoading){
            return;
        }

        // An expired cached ad does not block a new load; the new ad replaces it when it arrives.
        if (mCacheInsertAdWrapper != null && mCacheInsertAdWrapper.isEnable()){
            return;
        }

        mIsLoading = true;

        final InterstitialAd interstitialAd = new InterstitialAd(ProxyApplication.instance());
        interstitialAd.setAdUnitId(posId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (mListener != null){
                    mListener.onAdClicked(posId, scene);
                }
            }

            @Override
            public void onAdClosed() {
                // Dropping the shown ad makes isInsertEnable false and lets the next preLoad start
                // a request.
                mCacheInsertAdWrapper = null;
                if (mListener != null){
                    mListener.onAdClosed(posId, scene);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mIsLoading = false;
                mHandler.removeCallbacks(mTimeoutRunnable);
                if (mListener != null){
                    mListener.onAdFailedToLoad(posId, scene, errorCode);
                }
            }

            @Override
            public void onAdImpression() {
                if (mListener != null){
                    mListener.onAdImpression(posId, scene);
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (mListener != null){
                    mListener.onAdLeftApplication(posId, scene);
                }
            }

            @Override
            public void onAdLoaded() {
                mIsLoading = false;
                mHandler.removeCallbacks(mTimeoutRunnable);
                // The wrapper stamps the current time, which starts the 55 minute validity window.
                mCacheInsertAdWrapper = new InsertAdWrapper(interstitialAd);
                if (mListener != null){
                    mListener.onAdLoaded(posId, scene);
                }
            }

            @Override
            public void onAdOpened() {
                if (mListener != null){
                    mListener.onAdOpened(posId, scene);
                }
            }
        });

        if (mListener != null){
            mListener.onStartLoad(posId, scene);
        }
        // 25 * 1000 gives 25000 ms; if neither load callback runs by then, the timer reports
        // failure.
        mHandler.postDelayed(mTimeoutRunnable, 25 * 1000);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true when a fresh cached ad was handed to the SDK; otherwise it reports onShowFailed
     * and returns false.
     */
    public boolean show() {
        if (mCacheInsertAdWrapper != null && mCacheInsertAdWrapper.isEnable()){
            mCacheInsertAdWrapper.getAd().show();
            return true;
        } else {
            if (mListener != null){
                mListener.onShowFailed(posId, scene);
            }
        }
        return false;
    }

    private static class InsertAdWrapper {
        public InterstitialAd ad;
        public long time;

        public InsertAdWrapper(InterstitialAd ad) {
            this.ad = ad;
            this.time = System.currentTimeMillis();
        }

        public InterstitialAd getAd() {
            return ad;
        }

        /**
         * Example: an ad loaded at time 0 is valid at 54 min 59 s (3299000 ms < 3300000 ms) and
         * expired from exactly 55 min on.
         */
        public boolean isEnable(){
            // 缓存有效期为55分钟
            long delta = System.currentTimeMillis() - time;
            long validTime = TimeUnit.MINUTES.toMillis(55);
            return delta < validTime;
        }
    }
}
