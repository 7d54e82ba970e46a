/*
 * Events FbAdItem relays from TradPlus, tagged with placement id and scene; onError carries the
 * SDK's code and message or code 9998 from the item's own timer.
 */
package com.proxy;

/**
 * 广告代理方监听类
 */
public interface FbProxyListener {
    void onLoggingImpression(String posId, String scene);
    void onInterstitialDisplayed(String posId, String scene);
    void onInterstitialDismissed(String posId, String scene);
    void onError(String posId, String scene, int code, String message);
    void onAdLoaded(String posId, String scene);
    void onAdClicked(String posId, String scene);
    void onStartLoad(String posId, String scene);
    /** show的时候找不到广告或者超时了 */
    void onShowFailed(String posId, String scene);
}
