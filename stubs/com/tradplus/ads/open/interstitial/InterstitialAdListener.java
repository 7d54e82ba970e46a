// Stand-in for the TradPlus SDK (com.tradplus.ads), which no reachable registry serves.
package com.tradplus.ads.open.interstitial;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface InterstitialAdListener {
    void onAdClicked(TPAdInfo info);
    void onAdClosed(TPAdInfo info);
    void onAdFailed(TPAdError error);
    void onAdImpression(TPAdInfo info);
    void onAdLoaded(TPAdInfo info);
    void onAdVideoEnd(TPAdInfo info);
    void onAdVideoError(TPAdInfo info, TPAdError error);
    void onAdVideoStart(TPAdInfo info);
}
