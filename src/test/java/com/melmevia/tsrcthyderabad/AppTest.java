/*
 * Checks the application's start-up under Robolectric: the Calligraphy font path and the Sugar
 * database context are set as soon as the app exists, and the interstitial ad field is replaced on
 * a timer. That timer runs on the main looper's virtual clock, which only moves when the test
 * calls idleFor, so each call runs whatever became due in that span.
 */
package com.melmevia.tsrcthyderabad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.orm.SugarContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsFontAndDatabaseAndChecksTheInterstitialAfterTenSeconds() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("fonts/lr.ttf", CalligraphyConfig.get().getFontPath());
        assertNotNull(SugarContext.getSugarContext());

        // Comparing references taken before and after each idleFor shows when the scheduled check
        // ran; nine seconds must leave the field untouched.
        InterstitialAd first = app.mInterstitialAd;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertSame(first, app.mInterstitialAd);
        // No ad has loaded by then, so the check requests a new one and looks again 30 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        InterstitialAd second = app.mInterstitialAd;
        assertNotSame(first, second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotSame(second, app.mInterstitialAd);
    }
}
