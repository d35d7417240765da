/*
 * Sets up, once per process, the local ORM database, mobile ads, vector drawables, a default font
 * and push notifications, then tries to show one interstitial ad. A single Runnable re-posts
 * itself on a main-thread Handler until the current ad has loaded and been shown, and loads a
 * fresh ad when the current one is neither loaded nor loading.
 */
package com.melmevia.tsrcthyderabad

import android.os.Handler
import android.support.v7.app.AppCompatDelegate
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.onesignal.OneSignal
import com.orm.SugarApp
import com.orm.SugarContext
import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class App : SugarApp() {

    lateinit var adShowRunner: Runnable
    lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate() {
        super.onCreate()

        SugarContext.init(applicationContext)

        MobileAds.initialize(applicationContext, resources.getString(R.string.app_id))
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/lr.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build())
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()

        // Must run before the first post, so the lateinit ad field is already set when the
        // Runnable first reads it.
        loadInterstitialAds()
        // Shows the interstitial once loaded; otherwise retries after a delay (reloading if needed)
        adShowRunner = Runnable {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else if (mInterstitialAd.isLoading) {
                reRunHandler(10)
            } else {
                loadInterstitialAds()
                reRunHandler(30)
            }
        }
        // The first check runs 10 s (10000 ms) after start; once show() is called nothing
        // re-posts, so polling stops.
        Handler().postDelayed(adShowRunner, 10000)
    }

    /**
     * Converts seconds to milliseconds, e.g. 30 gives 30000; Handler() binds to the calling
     * thread's looper, which is the main thread for these callers.
     */
    private fun reRunHandler(sec: Long) {
        Handler().postDelayed(adShowRunner, sec * 1000)
    }


    /**
     * Each call replaces mInterstitialAd with a new instance, so the Runnable checks the newest ad
     * and drops the earlier one.
     */
    private fun loadInterstitialAds() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.app_interstitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }
}
