/*
 * Checks the splash flow against the server's splash window, stored in preferences as a picture
 * URL and begin and end times in seconds. A start with no stored window, or with an expired one,
 * asks the server for the splash, goes straight to MainActivity and stores the new window. A start
 * inside the window shows the picture and opens MainActivity only after 3 s. A back press during
 * the splash means nothing is started later.
 */
package com.baidu.hao123.layan.feature.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.ImageView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.main.MainActivity;
import com.baidu.hao123.layan.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    private static void assertOpenedMain(Activity splash) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Opening MainActivity also finishes the splash, so back from the main screen does not
        // return to it.
        assertTrue(splash.isFinishing());
    }

    /** Waits until the server's splash (window around now, in seconds) is stored. */
    private static void waitForStoredSplash() throws Exception {
        // Seconds since the epoch. A stored window is valid only if it began before now and ends
        // after it.
        final long now = System.currentTimeMillis() / 1000;
        waitFor(() -> PreferenceUtils.getLong("splash_end") > now);
        assertEquals(SERVER.baseUrl() + "img/splash.png", PreferenceUtils.getString("splash_pic"));
        assertTrue(PreferenceUtils.getLong("splash_begin") < now);
    }

    /** J1: a first start asks for the splash and goes on; a later start shows it for 3 s. */
    @Test
    public void firstStartStoresSplashAndNextStartShowsItForThreeSeconds() throws Exception {
        assertOpenedMain(launchApp().get());
        waitForStoredSplash();

        // Uptime is read before the launch, so the 2900 ms below is counted from the launch and
        // not from the time the image loaded.
        long shown = SystemClock.uptimeMillis();
        Activity splash = launchApp().get();
        final ImageView pic = (ImageView) splash.findViewById(R.id.splash_pic);
        waitFor(() -> pic.getDrawable() != null);
        // Advances the looper to 100 ms short of 3 s after launch. For example, if the image took
        // 400 ms to appear, this idles 2500 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(shown + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The last 100 ms reaches the 3 s mark, and MainActivity starts then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpenedMain(splash);
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() throws Exception {
        launchApp();
        waitForStoredSplash();
        // Drops the intents from the first launch, so the final check sees only what the second
        // launch starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<? extends Activity> c = launchApp();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // Four seconds is past the 3 s display time, so any start still scheduled would have
        // happened by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startAfterStoredWindowAsksAgainAndGoesStraightOn() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        PreferenceUtils.putString("splash_pic", SERVER.baseUrl() + "img/cover1.png");
        // A window that began two hours ago and ended one hour ago is expired, so the start must
        // behave like a first start.
        PreferenceUtils.putLong("splash_begin", now - 7200);
        PreferenceUtils.putLong("splash_end", now - 3600);

        assertOpenedMain(launchApp().get());
        waitForStoredSplash();
    }
}
