/*
 * Opens the settings drawer of MainActivity and checks its rows. The cache size is summed from
 * files written under FileUtils' cache path and the context's cache directory, then shown in
 * kilobytes. Clearing deletes the files in both places, and the update check's toast depends on
 * the active network. Clicks go through performClick, toasts are reset before each click, and the
 * test waits until the click raises one. Only the drawer's opening animation needs drawn frames to
 * finish.
 */
package com.baidu.hao123.layan.feature.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingDrawerTest extends AppTestBase {

    /**
     * The application context, used both for its cache directory and for the expected toast
     * strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void write(File file, int kb) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes kb * 1024 zero bytes, so the sizes add up in whole kilobytes.
            out.write(new byte[kb * 1024]);
        }
    }

    private static Activity startMain() throws Exception {
        launchApp();
        return startNext().get();
    }

    private static String toastAfterClick(Activity main, int id) throws Exception {
        // Clears earlier toasts, so the wait below ends only on a toast raised by this click.
        ShadowToast.reset();
        main.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** J9: the settings button opens the drawer: cache size and clearing, update check, feedback. */
    @Test
    public void settingsButtonOpensDrawerWithItsRows() throws Exception {
        String cache = FileUtils.getCachePath();
        write(new File(cache, "json/a"), 150);
        write(new File(cache, "apk/b"), 100);
        // 150 + 100 + 50 = 300 KB across both locations, which is why the drawer should show
        // "300.00K".
        write(new File(app.getCacheDir(), "c"), 50);
        Activity main = startMain();

        main.findViewById(R.id.setting_btn).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        // The drawer slides in frame by frame, as the screen redraws.
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        // Gives up to 60 frames of 16 ms, about one second, and stops as soon as the drawer
        // reports open.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(GravityCompat.END); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        final TextView size = (TextView) main.findViewById(R.id.cache_size);
        waitFor(() -> "300.00K".equals(size.getText().toString()));

        main.findViewById(R.id.clear_cache).performClick();
        // The toast checked is the one raised by the second click, since toastAfterClick clears
        // the toasts before clicking.
        assertEquals("正在清除...", toastAfterClick(main, R.id.clear_cache));
        waitFor(() -> "0K".equals(size.getText().toString()));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        // Files in both the FileUtils cache path and the context cache directory must be gone.
        assertFalse(new File(cache, "json/a").exists() || new File(cache, "apk/b").exists()
                || new File(app.getCacheDir(), "c").exists());

        // Robolectric's default network is mobile, and the check is limited to Wi-Fi: status 2.
        assertEquals(app.getString(R.string.app_update_without_wifi), toastAfterClick(main, R.id.version_part));

        // The feedback row only starts FeedbackActivity.
        main.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cacheUnder200KbShowsAsEmpty() throws Exception {
        // 199 KB is 203776 bytes, just under the 200 KB mark, so the drawer shows "0K".
        write(new File(FileUtils.getCachePath(), "json/a"), 199);
        final TextView size = (TextView) startMain().findViewById(R.id.cache_size);
        waitFor(() -> "0K".equals(size.getText().toString()));
    }

    @Test
    public void updateCheckToastFollowsNetwork() throws Exception {
        Activity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On Wi-Fi the check runs and reports that the app is already the newest version.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(app.getString(R.string.already_newest_app_version), toastAfterClick(main, R.id.version_part));

        // With no active network, the check shows the network error instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.network_error), toastAfterClick(main, R.id.version_part));
    }
}
