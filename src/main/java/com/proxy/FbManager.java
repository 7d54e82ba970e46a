/*
 * Static registry and entry point for FbAdItem, keyed by placement id. initListener stores the
 * listener that items created afterward capture and starts TradPlusSdk with the app id;
 * FbAdItem.preLoad is a no-op until that has finished. preLoad runs the item on the main looper,
 * while show launches InsertAdHandlerActivity, which supplies the Activity FbAdItem.show needs.
 */
package com.proxy;

import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.open.TradPlusSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FbManager {
    //  TradPlus APP ID
    private static final String mAppID = "YOUR_TRADPLUS_APP_ID";
    private static Map<String, FbAdItem> mMapAdItem = new ConcurrentHashMap<>();

    private static FbProxyListener mListener;

    /**
     * The first call for a posId fixes its scene and listener; later calls with another scene get
     * the existing item.
     */
    public static synchronized FbAdItem getItem(String posId, final String scene){
        FbAdItem item = mMapAdItem.get(posId);
        if (item == null){
            item = new FbAdItem(posId, scene, mListener);
            mMapAdItem.put(posId, item);
        }
        return item;
    }

    public static void initListener(FbProxyListener listener){
        mListener = listener;
        TradPlusSdk.initSdk(ProxyApplication.instance(), mAppID);
    }


    public static boolean isInsertEnable(String posId, String scene){
        return getItem(posId, scene).isInsertEnable();
    }

    public static void preLoad(final String posId, final String scene){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getItem(posId, scene).preLoad();
            }
        });
    }

    public static void show(final String posId, final String scene) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InsertAdHandlerActivity.showInsert(scene, posId);
            }
        });
    }
}
