/*
 * Drives the topic screen in Robolectric the way a user reaches it: each test launches the app,
 * waits for the main screen's topic row to hold four entries, taps one and takes the TopicActivity
 * that the tap starts. The tests then scroll, drag and click the real views, and use waitFor plus
 * main-looper idling to let asynchronous loads land before asserting. Network state is switched
 * through the ConnectivityManager shadow. Failures are switched through the inherited SERVER,
 * which settle() restores after every test. Expected titles are read from the same data file under
 * stubs/server that the paging is checked against.
 */
package com.baidu.hao123.layan.feature.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.main.VideoAdapter;
import com.baidu.hao123.layan.feature.videodetail.VideoDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The topic screen, reached as a user reaches it: main screen, tap a topic in the hot-topic row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicActivityTest extends AppTestBase {

    @After
    public void settle() {
        // A test that stops midway through a failure case would otherwise leave every later test
        // facing a failing server.
        SERVER.setFailing(false);
        // lets ButterKnife's click debouncer re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topicShowsBannerAndPagesThroughItsUrls() throws Exception {
        // Topic 0 opens with 10 adapter rows, which is two more than its 8 first-page videos; the
        // same offset gives 18 for 16 videos and 22 for 20.
        final TopicActivity topic = openTopic(0);
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Waiting for the loading view to go makes the banner and bar checks run against a
        // laid-out screen rather than the loading state.
        waitFor(() -> topic.findViewById(R.id.topic_loading_view).getVisibility() == View.GONE);

        // banner: the topic's headimg
        final View banner = topic.findViewById(R.id.topic_banner);
        // The image arrives asynchronously, so drawing before a drawable is set would capture an
        // empty view.
        waitFor(() -> ((ImageView) banner).getDrawable() != null);
        // Rendering into an offscreen bitmap at the banner's laid-out size gives real pixels only
        // because the class runs with native graphics.
        Bitmap shot = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888);
        banner.draw(new Canvas(shot));
        // The same PNG is decoded straight from disk, and both centres are sampled, since the
        // centre stays inside the picture whether the banner crops or fits it.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/img/head1.png"));
        Bitmap head = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Per-channel tolerance absorbs small decode and scaling differences between the file and
        // the rendered view.
        assertSameColour(head.getPixel(head.getWidth() / 2, head.getHeight() / 2),
                shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));

        // a step shorter than the title bar keeps it translucent, a taller one makes it opaque
        View barBg = topic.findViewById(R.id.titlebar_wrapper);
        list.scrollBy(0, 10);
        // One second of looper time lets any alpha change posted by the scroll finish before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, barBg.getAlpha(), 0f);

        // 8 from topic/contents, then 8 and 4 from topic/detail as the end is reached
        Map<Integer, String> seen = new TreeMap<>();
        // The footer is a row of the adapter, so it only reports a page state once the list has
        // been scrolled down to it.
        View footer = ((VideoAdapter) list.getAdapter()).getFooterView();
        View spinner = footer.findViewById(R.id.loading_more_wrapper);
        // Each pass scrolls to the bottom, sees the footer spinning and waits for the next page:
        // 10 rows become 18, then 22.
        int[] counts = {18, 22};
        for (final int count : counts) {
            // Titles are keyed by adapter position in a TreeMap, so rows revisited on later passes
            // overwrite themselves and the values come out in list order.
            scrollToEnd(list, seen);
            assertEquals(View.VISIBLE, footer.getVisibility());
            assertEquals(View.VISIBLE, spinner.getVisibility());
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // By now the list has been scrolled far past the title bar's height, so the bar must have
        // turned at least partly opaque.
        assertTrue(barBg.getAlpha() > 0f);
        // after the last page: the done text, and no further request
        scrollToEnd(list, seen);
        // Header and footer rows have no video_title and are never recorded, so this compares
        // exactly the videos seen with topic 101's url order.
        assertEquals(topicTitles("101"), new ArrayList<>(seen.values()));
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loading_done).getVisibility());
        // Sleeping and then idling gives any late page request time to return; a count still at 22
        // shows none was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, list.getAdapter().getItemCount());

        // a tap on a video opens the detail screen with it
        View row = list.getChildAt(list.getChildCount() - 2);
        // The second-from-last child is taken because the last child at the end of the list is the
        // footer.
        String title = ((TextView) row.findViewById(R.id.video_title)).getText().toString();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Equal start and end points make the drag a tap; the 40 px offset from the row's corner
        // keeps it inside the row.
        drag(topic, at[0] + 40, at[1] + 40, at[0] + 40, at[1] + 40);
        // getNextStartedActivity consumes the recorded intent, so this reads the one started by
        // the tap.
        Intent detail = shadowOf(topic).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title, ((Video) detail.getSerializableExtra("detail_video")).getTitle());

        // the white back button closes the screen
        topic.findViewById(R.id.back_btn_white).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void pullOnlySpinsForTwoSecondsAndEdgeSwipeCloses() throws Exception {
        // Topic 1 opens with 8 rows and is used here only for the pull and the edge swipe.
        final TopicActivity topic = openTopic(1);
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        View header = topic.findViewById(R.id.swipe_refresh_header);
        View tip = topic.findViewById(R.id.refresh_tip);

        // A 300 px downward drag from near the top pulls the refresh header into view.
        drag(topic, 160, 100, 160, 400);
        assertTrue(header.getBottom() > 0);
        // The tip is still hidden at 1.9 s and shown by 2.1 s, so the spin lasts about two
        // seconds; a further second lets the header retract.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.INVISIBLE, tip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, header.getBottom());
        // An unchanged count shows the pull did not fetch or replace any items.
        assertEquals(8, list.getAdapter().getItemCount());

        assertFalse(topic.isFinishing());
        // Starting at x = 5 makes this a left-edge swipe, and its 10 px of vertical travel keeps
        // it horizontal.
        drag(topic, 5, 200, 250, 210);
        assertTrue(topic.isFinishing());
    }

    @Test
    public void topicWithinTheFirstScreenShowsDoneTextAtTheEnd() throws Exception {
        // Topic 2 has only 7 rows, which all fit on the first screen, so the end is reached
        // without a page load and the footer goes straight to its done text.
        final TopicActivity topic = openTopic(2);
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        scrollToEnd(list, new TreeMap<>());
        View footer = ((VideoAdapter) list.getAdapter()).getFooterView();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loading_done).getVisibility());
    }

    @Test
    public void scrollWithoutNetworkToastsAndALaterScrollLoads() throws Exception {
        final TopicActivity topic = openTopic(0);
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Going offline only after the first page keeps the toast tied to the load-more attempt
        // rather than to opening.
        setNetwork(false);
        scrollToEnd(list, new TreeMap<>());
        assertEquals(topic.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The count staying 10 after a sleep and idle shows the offline scroll started no request.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());

        setNetwork(true);
        // Scrolling back up first is needed because the list already sits at its end, and
        // scrollToEnd's steps would not move it there again.
        list.scrollBy(0, -300);
        scrollToEnd(list, new TreeMap<>());
        waitFor(() -> list.getAdapter().getItemCount() == 18);
    }

    @Test
    public void openingWithoutNetworkOrWithServerFailureShowsErrorViewsThatRetry() throws Exception {
        // The topic is tapped while online, and the network and server are cut before the screen
        // starts, so the very first load meets both failures.
        Activity main = startMain();
        clickTopic(main, 2);
        setNetwork(false);
        SERVER.setFailing(true);
        final TopicActivity topic = (TopicActivity) startNext().get();
        View error = topic.findViewById(R.id.topic_errorview);
        final View dataError = topic.findViewById(R.id.topic_data_errorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(topic.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        // With the network back but the server still failing, the retry swaps the network error
        // for the data error view and hides the loading view.
        topic.findViewById(R.id.error_view).performClick();
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> dataError.getVisibility() == View.VISIBLE);
        assertEquals(topic.getString(R.string.data_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, topic.findViewById(R.id.topic_loading_view).getVisibility());

        SERVER.setFailing(false);
        // With the server healthy again, the data error retry loads topic 2's 7 rows and hides the
        // error view.
        topic.findViewById(R.id.data_error_view).performClick();
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 7 && dataError.getVisibility() == View.GONE);
    }

    private static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; otherwise a connected Wi-Fi network is reported.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static Activity startMain() throws Exception {
        launchApp();
        final Activity main = startNext().get();
        // The topic row fills asynchronously, and clickTopic needs its child at the requested
        // index to exist.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.main_topic_category)).getChildCount() == 4);
        return main;
    }

    private static void clickTopic(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.main_topic_category)).getChildAt(index)
                .findViewById(R.id.category_img_wrapper).performClick();
    }

    private static TopicActivity openTopic(int index) throws Exception {
        // A fresh main screen is started on each call, so every test opens its topic from a newly
        // launched app.
        clickTopic(startMain(), index);
        return (TopicActivity) startNext().get();
    }

    /** Scrolls down in steps as a finger does until the list can go no further, noting the titles. */
    private static void scrollToEnd(RecyclerView list, Map<Integer, String> seen) {
        // The do-while makes at least one 100 px step even when the list starts at its end, and
        // the small steps let every row pass through the viewport to be recorded.
        do {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.video_title);
                if (title != null) {
                    seen.put(list.getChildAdapterPosition(list.getChildAt(i)), title.getText().toString());
                }
            }
        } while (list.canScrollVertically(1));
    }

    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        // Events go to the decor view so the whole window, including any edge-swipe handling above
        // the list, sees them.
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 10 ms apart split the path evenly: from (5, 200) to (250, 210) each step adds
        // 24.5 to x and 1 to y, and the up follows at 110 ms.
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void assertSameColour(int expected, int actual) {
        // Shifts 16, 8 and 0 pick red, green and blue, so alpha is ignored, and each channel may
        // differ by at most 9.
        int[] shifts = {16, 8, 0};
        for (int s : shifts) {
            assertTrue(Math.abs(((expected >> s) & 0xff) - ((actual >> s) & 0xff)) < 10);
        }
    }

    /** The titles of a topic's videos in the order of its url list in the stub server's data. */
    private static List<String> topicTitles(String zid) throws Exception {
        // Titles are looked up by url from the videos array, then each topic whose zid matches
        // adds its urls' titles in order; a url with no video adds null.
        JsonObject data = new JsonParser().parse(new FileReader("stubs/server/data.json")).getAsJsonObject();
        Map<String, String> titles = new HashMap<>();
        data.getAsJsonArray("videos").forEach(v -> titles.put(v.getAsJsonObject().get("url").getAsString(),
                v.getAsJsonObject().get("title").getAsString()));
        List<String> out = new ArrayList<>();
        data.getAsJsonArray("topics").forEach(t -> {
            if (t.getAsJsonObject().get("zid").getAsString().equals(zid)) {
                t.getAsJsonObject().getAsJsonArray("urls").forEach(u -> out.add(titles.get(u.getAsString())));
            }
        });
        return out;
    }
}
