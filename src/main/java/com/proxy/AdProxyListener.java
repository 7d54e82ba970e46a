/*
 * Callbacks that AdmobAdItem relays from the Mobile Ads listener, each tagged with the item's ad
 * unit id and scene; onStartLoad precedes every load request.
 */
package com.proxy;

/**
 * 广告代理方监听类
 */
public interface AdProxyListener {

    void onAdClicked(String posId, String scene);
    void onAdClosed(String posId, String scene);
    void onAdFailedToLoad(String posId, String scene, int errorCode);
    void onAdImpression(String posId, String scene);
    void onAdLeftApplication(String posId, String scene);
    void onAdLoaded(String posId, String scene);
    void onAdOpened(String posId, String scene);
    void onStartLoad(String posId, String scene);
    /** show的时候找不到广告或者超时了 */
    void onShowFailed(String posId, String scene);
}
