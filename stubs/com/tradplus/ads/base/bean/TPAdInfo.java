// Stand-in for the TradPlus SDK (com.tradplus.ads), which no reachable registry serves.
package com.tradplus.ads.base.bean;

/**
 * Holds no fields here, unlike the real class.
 */
public class TPAdInfo {
}
