/*
 * Manages one TradPlus interstitial per placement id, relaying events to an FbProxyListener and
 * showing into an Activity supplied by the caller. preLoad does nothing until TradPlusSdk reports
 * it is initialized, skips when a load is pending or a usable ad is cached, then registers the
 * listener, calls loadAd and arms a 25 second timer. Load success caches the ad with a timestamp;
 * failure or the timer clears the loading flag, and mIsTimeout keeps a later SDK failure from
 * being reported after the timer already reported one. Closing the ad discards the cache.
 */
package com.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import java.util.concurrent.TimeUnit;

public class FbAdItem {
    private FbProxyListener mListener;
    private String posId;
    private String scene;
    private boolean mIsPreLoading = false;
    /**
     * Set when the timer fires and reset on each new request; only onAdFailed reads it, so a
     * success arriving after the timeout is still cached and reported.
     */
    private boolean mIsTimeout = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_SECOND = 25;
    private InsertAdWrapper mCacheInsertAdWrapper;

    /**
     * Reports code 9998 with a fixed message 25 s after the request; the SDK request itself keeps
     * running.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mIsPreLoading = false;
            mIsTimeout = true;
            mHandler.removeCallbacks(this);
            if (mListener != null){
                mListener.onError(posId, scene, 9998, "Error code: 9998 TradPlus proxy ad timeout!");
            }
        }
    };

    public FbAdItem(String posId, String scene, FbProxyListener listener){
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

    public boolean isIsPreLoading() {
        return mIsPreLoading;
    }

    public void preLoad() {
        // Before initialization nothing is requested and the listener gets no callback; only a log
        // line records the skip.
        if (!TradPlusSdk.getIsInit()){
            Log.e("AdMgr","TradPlus sdk initialize Sdk not finish");
            return;
        }
        if (mIsPreLoading){
            return;
        }

        if (mCacheInsertAdWrapper != null && mCacheInsertAdWrapper.isEnable()){
            Log.d("AdMgr", scene +" TradPlus 已经加载完毕，无需重复加载，返回");
            return;
        }

        if (isInsertEnable()) {
            return;
        }

        mIsPreLoading = true;
        mIsTimeout = false;

        Log.d("AdMgr", "TradPlus insert loading:" + scene);

        final TPInterstitial interstitialAd = new TPInterstitial(ProxyApplication.instance(), posId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(TPAdInfo info) {
                if (mListener != null) {
                    mListener.onAdClicked(posId, scene);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                // Nulls the wrapper's ad reference and then drops the wrapper, so the next preLoad
                // loads a fresh ad.
                if (mCacheInsertAdWrapper != null) {

                    mCacheInsertAdWrapper.destroyAd();
                    Log.e("AdMgr", "TradPlus destroyAd ad:" + scene);
                    mCacheInsertAdWrapper = null;
                }
                if (mListener != null) {
                    mListener.onInterstitialDismissed(posId, scene);
                }
            }


            @Override
            public void onAdFailed(TPAdError e) {

                mIsPreLoading = false;
                Log.e("AdMgr", "TradPlus insert onAdLoadFailed:" + e.getErrorMsg());

                mHandler.removeCallbacks(mTimeoutRunnable);

                if (!mIsTimeout) {
                    // 如果已经超时，则不再回调
                    if (mListener != null) {
                        mListener.onError(posId, scene, e.getErrorCode(), e.getErrorMsg());
                    }
                }
            }


            // Impressions are reported as onInterstitialDisplayed; this class never calls
            // onLoggingImpression.
            @Override
            public void onAdImpression(TPAdInfo info) {

                if (mListener != null) {
                    mListener.onInterstitialDisplayed(posId, scene);
                }
            }

            @Override
            public void onAdLoaded(TPAdInfo info) {

                mIsPreLoading = false;
                Log.d("AdMgr", "TradPlus insert onAdLoaded:" + scene);

                mHandler.removeCallbacks(mTimeoutRunnable);
                mCacheInsertAdWrapper = new InsertAdWrapper(interstitialAd);

                if (mListener != null) {
                    mListener.onAdLoaded(posId, scene);
                }
            }

            @Override
            public void onAdVideoEnd(TPAdInfo info) {

            }

            // A playback error while showing is reported through onShowFailed, the same callback
            // used when show finds no usable ad.
            @Override
            public void onAdVideoError(TPAdInfo info, TPAdError e) {
                Log.e("AdMgr", "onAdVideoError:" + e.getErrorMsg());
                if (mListener != null) {
                    mListener.onShowFailed(posId, scene);
                }
            }

            @Override
            public void onAdVideoStart(TPAdInfo info) {

            }
        });

        if (mListener != null){
            mListener.onStartLoad(posId, scene);
        }
        interstitialAd.loadAd();
        // TIMEOUT_SECOND * 1000 gives 25000 ms, counted from after loadAd returns.
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT_SECOND * 1000);
    }

    /**
     * Passes the activity and an empty string to showAd; the boolean result tells
     * InsertAdHandlerActivity whether to stay open briefly or finish at once.
     */
    public boolean show(Activity activity) {
        if (mCacheInsertAdWrapper != null && mCacheInsertAdWrapper.isEnable()){
            Log.d("AdMgr", "show insert ad:" + scene);
            mCacheInsertAdWrapper.getAd().showAd(activity, "");
            return true;
        } else {
            if (mListener != null){
                mListener.onShowFailed(posId, scene);
            }
        }
        return false;
    }

    private static class InsertAdWrapper {
        public TPInterstitial ad;
        public long time;
        public boolean isShown;

        public InsertAdWrapper(TPInterstitial ad) {
            this.ad = ad;
            this.time = System.currentTimeMillis();
            isShown = false;
        }

        public void destroyAd(){
            if (ad != null){
                ad = null;
            }
        }

        public TPInterstitial getAd() {
            return ad;
        }

        /**
         * Usable means under 55 minutes old, not marked shown, and ready in the SDK; for example,
         * an ad loaded 10 minutes ago whose isReady() is false gives false.
         */
        public boolean isEnable(){
            // 缓存有效期为55分钟
            long delta = System.currentTimeMillis() - time;
            long validTime = TimeUnit.MINUTES.toMillis(55);
            return delta < validTime && !isShown && ad.isReady();
        }
    }
}
