/*
 * Keeps one AdmobAdItem per ad unit id in a static concurrent map and offers static preload,
 * availability and show calls over it. initListener should run first: it stores the listener that
 * each item created later captures, and it starts the Mobile Ads SDK. preLoad and show are posted
 * to the main looper, while isInsertEnable answers on the caller's thread.
 */
package com.proxy;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Admob广告管理类
 */
public class AdManager {

    private static Map<String, AdmobAdItem> mMapAdItem = new ConcurrentHashMap<>();

    private static AdProxyListener mListener;

    /**
     * Items are keyed by posId only, so the scene and listener given on the first call stick; a
     * later call with another scene returns the existing item with its original scene.
     */
    public static synchronized AdmobAdItem getItem(String posId, final String scene){
        AdmobAdItem item = mMapAdItem.get(posId);
        if (item == null){
            item = new AdmobAdItem(posId, scene, mListener);
            mMapAdItem.put(posId, item);
        }
        return item;
    }

    public static void initListener(AdProxyListener listener) {
        mListener = listener;
        MobileAds.initialize(ProxyApplication.instance());
    }


    public static boolean isInsertEnable(String posId, String scene){
        return getItem(posId, scene).isInsertEnable();
    }

    public static void preLoad(final String posId,final String scene){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getItem(posId, scene).preLoad();
            }
        });
    }

    public static void show(final String posId,final String scene) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getItem(posId, scene).show();
            }
        });
    }
}
