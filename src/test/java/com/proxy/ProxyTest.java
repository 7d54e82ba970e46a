package com.proxy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The managers keep their items across tests, so each test uses posIds of its own. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per callback, its name followed by its arguments, e.g. onAdFailedToLoad[ , blank,
     * 1].
     */
    private final List<String> calls = new ArrayList<>();
    /** The embedding caller's listener of both kinds: records each callback with its arguments. */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AdProxyListener.class, FbProxyListener.class}, (proxy, method, args) -> {
                calls.add(method.getName() + Arrays.asList(args));
                return null;
            });

    @Before
    public void initListeners() {
        AdManager.initListener((AdProxyListener) listener);
        FbManager.initListener((FbProxyListener) listener);
    }

    @After
    public void resetAnswerTime() {
        // Without this, a test's 30 s answer delay would carry into later tests, which expect the
        // 100 ms default.
        System.clearProperty("stubs.answerMs");
    }

    private void run(long millis) {
        // idleFor moves the clock forward by millis and runs every task that falls due; run(0)
        // runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ActivityController<InsertAdHandlerActivity> startRequestedActivity() {
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, and setup then creates, starts and
        // resumes the activity; if nothing was started, intent is null and getFlags throws.
        run(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        return Robolectric.buildActivity(InsertAdHandlerActivity.class, intent).setup();
    }

    @Test
    public void androidCreatesProxyApplicationFromTheManifest() {
        // Robolectric builds the application named in the manifest, so this holds only if that is
        // ProxyApplication and instance() returns it.
        assertSame(app, ProxyApplication.instance());
    }

    @Test
    public void launcherPreloadsTradPlusInsertAndShowsItASecondLater() {
        Robolectric.buildActivity(TestActivity.class).setup();
        run(900);
        assertEquals(List.of("onStartLoad[YOUR_TRADPLUS_INTERSTITIAL_ID, INSERT]",
                "onAdLoaded[YOUR_TRADPLUS_INTERSTITIAL_ID, INSERT]"), calls);
        assertNull(shadowOf(app).getNextStartedActivity());
        run(100);
        startRequestedActivity();
        run(100);
        assertEquals("onInterstitialDisplayed[YOUR_TRADPLUS_INTERSTITIAL_ID, INSERT]", calls.get(2));
    }

    @Test
    public void admobLoadsOncePerPosIdShowsAndDropsTheShownAd() {
        AdManager.preLoad("admob-a", "first");
        // A second preLoad of a posId adds no onStartLoad, and the callbacks keep the first scene
        // even when shown under second.
        AdManager.preLoad("admob-a", "second");
        AdManager.preLoad("admob-b", "other");
        AdManager.preLoad(" ", "blank");
        run(100);
        assertTrue(AdManager.isInsertEnable("admob-a", "second"));
        // A preLoad while a loaded ad waits starts nothing; show drops the ad, so the second show
        // gets onShowFailed.
        AdManager.preLoad("admob-a", "first");
        AdManager.show("admob-a", "second");
        run(100);
        assertFalse(AdManager.isInsertEnable("admob-a", "first"));
        assertTrue(AdManager.isInsertEnable("admob-b", "other"));
        AdManager.show("admob-a", "first");
        run(0);
        assertEquals(List.of("onStartLoad[admob-a, first]", "onStartLoad[admob-b, other]",
                "onStartLoad[ , blank]", "onAdLoaded[admob-a, first]", "onAdLoaded[admob-b, other]",
                "onAdFailedToLoad[ , blank, 1]", "onAdOpened[admob-a, first]", "onAdImpression[admob-a, first]",
                "onAdClosed[admob-a, first]", "onShowFailed[admob-a, first]"), calls);
    }

    @Test
    public void admobTimesOutAfter25SecondsAndThenLoadsAgain() {
        // A 30 s answer outlasts the 25 s timeout: at 24999 ms only the start is recorded, at
        // 25000 ms the failure with code 9997 arrives, and the next preLoad starts anew.
        System.setProperty("stubs.answerMs", "30000");
        AdManager.preLoad("", "s");
        run(24999);
        assertEquals(List.of("onStartLoad[, s]"), calls);
        run(1);
        AdManager.preLoad("", "s");
        run(0);
        assertEquals(List.of("onStartLoad[, s]", "onAdFailedToLoad[, s, 9997]", "onStartLoad[, s]"), calls);
    }

    @Test
    public void cachedAdsAreReadyForUnder55Minutes() {
        // Ads loaded at 100 ms are ready 55 min − 1 ms later and stale 1 ms after, so an ad counts
        // for strictly under 55 minutes from its load.
        AdManager.preLoad("admob-old", "s");
        FbManager.preLoad("tp-old", "s");
        run(100);
        run(Duration.ofMinutes(55).toMillis() - 1);
        assertTrue(AdManager.isInsertEnable("admob-old", "s"));
        assertTrue(FbManager.isInsertEnable("tp-old", "s"));
        run(1);
        assertFalse(AdManager.isInsertEnable("admob-old", "s"));
        assertFalse(FbManager.isInsertEnable("tp-old", "s"));
    }

    @Test
    public void tradPlusLoadsOnlyOnceInitialisedAndShowsThroughTheHandlerActivity() {
        // With TradPlus uninitialised, preLoad gives no callback at all, not even onStartLoad.
        TradPlusSdk.initSdk(app, ""); // a blank app id leaves the stand-in uninitialised
        FbManager.preLoad("tp-a", "first");
        run(100);
        assertEquals(List.of(), calls);
        // preLoad works after this, so FbManager.initListener is expected to initialise TradPlus
        // again.
        FbManager.initListener((FbProxyListener) listener);
        FbManager.preLoad("tp-a", "first");
        FbManager.preLoad("tp-a", "second");
        run(100);
        assertTrue(FbManager.isInsertEnable("tp-a", "second"));
        FbManager.show("tp-a", "second");
        // The ad stops being ready as soon as show hands it over; the activity is not finishing
        // 1.5 s after it starts but is by 2 s.
        Activity activity = startRequestedActivity().get();
        assertFalse(FbManager.isInsertEnable("tp-a", "first"));
        run(1500);
        assertFalse(activity.isFinishing());
        run(500);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("onStartLoad[tp-a, first]", "onAdLoaded[tp-a, first]",
                "onInterstitialDisplayed[tp-a, first]", "onInterstitialDismissed[tp-a, first]"), calls);
    }

    @Test
    public void tradPlusTimesOutAfter25SecondsAndReportsOnlyALateLoad() {
        System.setProperty("stubs.answerMs", "30000");
        FbManager.preLoad("", "s");
        FbManager.preLoad("tp-late", "s");
        run(30000);
        System.clearProperty("stubs.answerMs");
        FbManager.preLoad("", "s");
        run(100);
        String timeout = "9998, Error code: 9998 TradPlus proxy ad timeout!]";
        assertEquals(List.of("onStartLoad[, s]", "onStartLoad[tp-late, s]", "onError[, s, " + timeout,
                "onError[tp-late, s, " + timeout, "onAdLoaded[tp-late, s]", "onStartLoad[, s]",
                "onError[, s, 1, ad unit id is blank]"), calls);
    }

    @Test
    public void handlerActivityFinishesAtOnceWithoutAdOrExtrasAndWhenPaused() {
        // Without extras the handler activity finishes during setup.
        assertTrue(Robolectric.buildActivity(InsertAdHandlerActivity.class).setup().get().isFinishing());
        // Showing a posId with no ad reports onShowFailed and the started activity finishes at
        // once.
        FbManager.show("tp-none", "s");
        assertTrue(startRequestedActivity().get().isFinishing());
        FbManager.preLoad("tp-paused", "s");
        run(100);
        FbManager.show("tp-paused", "s");
        ActivityController<InsertAdHandlerActivity> controller = startRequestedActivity();
        assertFalse(controller.get().isFinishing());
        controller.pause();
        assertTrue(controller.get().isFinishing());
        // Reaches the item's cached wrapper and its TPInterstitial by reflection to fire a video
        // error, which the manager reports as onShowFailed.
        Object ad = ReflectionHelpers.getField(ReflectionHelpers.getField(FbManager.getItem("tp-paused", "s"),
                "mCacheInsertAdWrapper"), "ad");
        ReflectionHelpers.<InterstitialAdListener>getField(ad, "listener")
                .onAdVideoError(new TPAdInfo(), new TPAdError(2, "video"));
        assertEquals(List.of("onShowFailed[tp-none, s]", "onStartLoad[tp-paused, s]",
                "onAdLoaded[tp-paused, s]", "onShowFailed[tp-paused, s]"), calls);
    }
}
