/*
 * Drives the app's main screen under Robolectric against the stub server. startMain launches the
 * app, follows the splash screen's started intent into MainActivity, and waits until the adapter
 * holds the first page. The helpers then feed the activity synthetic touches, key presses and
 * main-looper time. They read rows either from the laid-out RecyclerView or by binding each
 * adapter position directly, and they compare titles with the server's data file instead of fixed
 * lists. The network state and SERVER's failing flag are shared across tests, and serverBack
 * resets the failing flag after every test.
 */
package com.baidu.hao123.layan.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.module.LoadingMoreView;
import com.baidu.hao123.layan.feature.module.topiccategoryfixed.TopicCategoryItem;
import com.baidu.hao123.layan.feature.topic.TopicActivity;
import com.baidu.hao123.layan.feature.videodetail.VideoDetailActivity;
import com.baidu.hao123.layan.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main screen (jobs J2, J3, J4, J5, J11), started as a user starts the app on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * Set by startMain, or rebuilt directly by a test. row, titles, pull, frames and back all read
     * main and list, so these must be set before those helpers run.
     */
    private Activity main;
    private RecyclerView list;
    /**
     * Kept so that a test can build a fresh MainActivity from the same intent the splash screen
     * used.
     */
    private Intent mainIntent;

    @After
    public void serverBack() {
        // A test that makes the server fail would otherwise leave every later request in this
        // class failing.
        SERVER.setFailing(false);
    }

    /** Launches the app, follows the splash screen to MainActivity and waits for the first page. */
    private void startMain() throws Exception {
        launchApp();
        // peek reads the intent without taking it off the application's queue, so it is still
        // there for startNext.
        mainIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        main = startNext().get();
        list = (RecyclerView) main.findViewById(R.id.swipe_target);
        // A first page is 10 adapter items: the header slot, 8 videos and the footer. More than
        // two attached children means real rows have been laid out, so row(1) and row(2) resolve.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 2);
    }

    /**
     * When on, the connectivity service reports a connected Wi-Fi network; when off, it reports no
     * active network at all.
     */
    static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** A finger put down at from, moved to to and lifted, given to the activity. */
    static void drag(Activity a, float x, float fromY, float toY) {
        // All events share one down time. The ten moves are 16 ms apart, each a tenth of the way,
        // so pull's 50 to 350 drag steps 30 px at a time before the up at 200 ms.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        // Runs the work that the touch handling posted, so its results can be checked right after
        // the call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the middle of the view, given to the activity as a finger would. */
    static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window location plus half the view's size gives its centre in the coordinates that
        // dispatchTouchEvent expects.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point, far below the long-press timeout, so the
        // event reads as a click.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this works only for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.video_title)).getText().toString();
    }

    /** Titles of the rows between the header slot and the footer, bound by the app's adapter. */
    private List<String> titles() {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Skips position 0 (the header slot) and the last position (the footer). With 19 items
        // this binds positions 1 to 17, which gives 17 titles.
        for (int p = 1; p < adapter.getItemCount() - 1; p++) {
            // A fresh holder is created and bound for each position, so rows scrolled off screen
            // are read too, without touching the attached views.
            RecyclerView.ViewHolder vh = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(vh, p);
            TextView title = (TextView) vh.itemView.findViewById(R.id.video_title);
            // The read-position row has no title view and is recorded as "pos", which matches the
            // marker the tests splice into expected lists.
            titles.add(title == null ? "pos" : title.getText().toString());
        }
        return titles;
    }

    /** Titles of a list of url keys ("feed" or "fresh") in the stub server's data file, from..to. */
    static List<String> dataTitles(String name, int from, int to) throws Exception {
        JsonObject data = new JsonParser().parse(new FileReader("stubs/server/data.json")).getAsJsonObject();
        Map<String, String> titles = new HashMap<>();
        // Maps each video's url to its title, so the named arrays, which hold urls, can be turned
        // into titles.
        data.getAsJsonArray("videos").forEach(v -> titles.put(v.getAsJsonObject().get("url").getAsString(),
                v.getAsJsonObject().get("title").getAsString()));
        List<String> out = new ArrayList<>();
        // The upper bound is exclusive, so ("feed", 0, 20) gives 20 titles; a url missing from
        // "videos" adds a null.
        for (int i = from; i < to; i++) {
            out.add(titles.get(data.getAsJsonArray(name).get(i).getAsString()));
        }
        return out;
    }

    private String toast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void firstPageFillsListAndRowOpensDetail() throws Exception {
        startMain();
        assertEquals(View.GONE, main.findViewById(R.id.main_loading_view).getVisibility());
        // Position 0 is the header slot, which has no title view.
        assertNull(row(0).findViewById(R.id.video_title));
        assertEquals("小猫第一次见到雪", title(1));
        assertEquals("12580次播放 ", ((TextView) row(1).findViewById(R.id.video_play_count)).getText().toString());
        assertEquals("/ 01:15", ((TextView) row(1).findViewById(R.id.video_time)).getText().toString());
        // The cover loads asynchronously, so the test waits for a drawable instead of checking at
        // once.
        waitFor(() -> ((ImageView) row(1).findViewById(R.id.video_img)).getDrawable() != null);

        // Row 2 is the second video, so the detail screen must receive the video whose url is
        // v002.
        tap(main, row(2));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v002", ((Video) next.getSerializableExtra("detail_video")).getUrl());
    }

    @Test
    public void firstLoadErrorsShowTheirViewAndTheirTapRetries() throws Exception {
        launchApp();
        // The network is turned off after the splash screen and before MainActivity starts, so the
        // very first load fails with the network error view.
        setNetwork(false);
        main = startNext().get();
        list = (RecyclerView) main.findViewById(R.id.swipe_target);
        View error = main.findViewById(R.id.main_errorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.network_error), toast());
        setNetwork(true);
        // Now the network is up but the server fails, so the retry should give the data error view
        // instead.
        SERVER.setFailing(true);
        tap(main, error);
        View dataError = main.findViewById(R.id.main_data_errorview);
        waitFor(() -> dataError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(main.getString(R.string.data_load_error), toast());
        // Only the header slot and the footer remain, with no video rows.
        assertEquals(2, list.getAdapter().getItemCount());

        SERVER.setFailing(false);
        tap(main, main.findViewById(R.id.data_error_view));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, dataError.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_loading_view).getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsPagesThenShowsDone() throws Exception {
        startMain();
        // Expected item counts after each scroll: 18 and then 22, which are 16 and 20 videos once
        // the header slot and footer are excluded.
        int[] sizes = {18, 22};
        View footer = ((VideoAdapter) list.getAdapter()).getFooterView();
        assertTrue(footer instanceof LoadingMoreView);
        for (int size : sizes) {
            list.scrollBy(0, 100000);
            // A large scroll reaches the end and attaches the loading footer, which is what
            // requests the next page.
            assertTrue(footer.isShown() && footer.getParent() == list);
            waitFor(() -> list.getAdapter().getItemCount() == size);
        }
        // A third scroll finds nothing more, so the footer switches to its done state.
        list.scrollBy(0, 100000);
        waitFor(() -> footer.findViewById(R.id.loading_done).getVisibility() == View.VISIBLE);
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        // Real time passes so that any request started by the last scroll can finish before the
        // looper is drained and the footer is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loading_done).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.loading_more_wrapper).getVisibility());
        // All 20 feed videos are in order, with nothing duplicated by the repeated scrolls to the
        // end.
        assertEquals(dataTitles("feed", 0, 20), titles());
    }

    /** Pulls the list down by a finger move of 300 px. */
    private void pull() {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Starts 100 px in and 50 px below the list's top edge, so the touch lands inside the list
        // and drags 300 px down.
        drag(main, at[0] + 100, at[1] + 50, at[1] + 350);
    }

    @SafeVarargs
    private static List<String> expected(List<String>... parts) {
        List<String> all = new ArrayList<>();
        for (List<String> part : parts) {
            all.addAll(part);
        }
        return all;
    }

    @Test
    public void pullingDownPutsNewVideosOnTopAboveTheReadPosition() throws Exception {
        startMain();
        View header = main.findViewById(R.id.swipe_refresh_header);
        TextView tip = (TextView) main.findViewById(R.id.refresh_tip);
        pull();
        // 19 items: 8 fresh videos, the read-position row and the 8 earlier ones, plus the header
        // slot and footer.
        waitFor(() -> list.getAdapter().getItemCount() == 19);
        assertEquals(expected(dataTitles("fresh", 0, 8), Arrays.asList("pos"), dataTitles("feed", 0, 8)),
                titles());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.feed_recommend_tip), tip.getText().toString());
        assertTrue(header.getBottom() > 0);
        // After 800 ms of looper time the tip has hidden and the refresh header has slid back
        // above the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertTrue(header.getBottom() <= 0);
    }

    @Test
    public void logoAndReadPositionRefreshUntilNothingIsNewer() throws Exception {
        startMain();
        View logo = main.findViewById(R.id.app_logo);
        // A tap on the logo refreshes just as a pull does.
        tap(main, logo);
        waitFor(() -> list.getAdapter().getItemCount() == 19);
        // Lets the first refresh's tip and header animation finish before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        tap(main, logo);
        // Only fresh videos 8 and 9 are left. They go on top, and the read-position row moves
        // below them, above the earlier batch.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(expected(dataTitles("fresh", 8, 10), Arrays.asList("pos"), dataTitles("fresh", 0, 8),
                dataTitles("feed", 0, 8)), titles());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // Position 3 is now the read-position row. A tap on it opens no detail screen but asks for
        // newer videos, and the server has none.
        tap(main, row(3));
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(() -> main.getString(R.string.already_newest_data).equals(toast()));
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingWithoutNetworkToastsAndStops() throws Exception {
        startMain();
        setNetwork(false);
        pull();
        // The refresh stops at once: a network error toast appears, the tip shows the data error
        // text, and the list stays at its first 10 items.
        assertEquals(main.getString(R.string.network_error), toast());
        assertEquals(main.getString(R.string.data_load_error),
                ((TextView) main.findViewById(R.id.refresh_tip)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(main.findViewById(R.id.swipe_refresh_header).getBottom() <= 0);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** The hot-topic row's items, once all four are there with their covers. */
    private ViewGroup topics() throws Exception {
        ViewGroup row = (ViewGroup) main.findViewById(R.id.main_topic_category);
        // The row fills asynchronously; the test waits for four children and then for each cover
        // image.
        waitFor(() -> row.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            ImageView cover = (ImageView) row.getChildAt(i).findViewById(R.id.category_img);
            waitFor(() -> cover.getDrawable() != null);
        }
        return row;
    }

    private boolean grey(ViewGroup row, int i) {
        Drawable bg = row.getChildAt(i).findViewById(R.id.category_img_wrapper).getBackground();
        // Drawables from the same resource share a ConstantState, so an identity comparison tells
        // which border resource the background came from.
        Drawable.ConstantState grey = main.getDrawable(R.drawable.circle_border_gray).getConstantState();
        Drawable.ConstantState red = main.getDrawable(R.drawable.circle_border_red).getConstantState();
        // Fails on any background other than the two borders, instead of counting it as red.
        assertTrue(bg.getConstantState() == grey || bg.getConstantState() == red);
        return bg.getConstantState() == grey;
    }

    @Test
    public void topicRowShowsTopicsAndOpensOne() throws Exception {
        startMain();
        ViewGroup row = topics();
        String[] names = {"精选", "美食", "旅行", "搞笑"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) row.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
            // Each item takes a quarter of the row, within 1 px to allow for integer division.
            assertEquals(row.getWidth() / 4, row.getChildAt(i).getWidth(), 1);
            assertFalse(grey(row, i));
        }
        tap(main, row.getChildAt(1).findViewById(R.id.category_img_wrapper));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        // The second topic opens with id 102 and its cover URL on the server.
        assertEquals("102", next.getStringExtra("zid"));
        assertEquals(SERVER.baseUrl() + "img/head2.png", next.getStringExtra("coverimg"));
        assertTrue(grey(row, 1));
    }

    @Test
    public void topicGreysOnlyWhenOpenedAndStaysUntilItsPushTimeChanges() throws Exception {
        startMain();
        ViewGroup row = topics();
        setNetwork(false);
        // A tap while offline shows the network error toast, starts nothing and leaves the border
        // red.
        tap(main, row.getChildAt(2).findViewById(R.id.category_img_wrapper));
        assertEquals(main.getString(R.string.network_error), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(grey(row, 2));
        setNetwork(true);
        tap(main, row.getChildAt(1).findViewById(R.id.category_img_wrapper));

        // A freshly built activity still shows topic 1 as grey, so the opened state outlives the
        // views.
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        row = topics();
        assertTrue(grey(row, 1));
        assertFalse(grey(row, 2));

        // Overwriting the stored push time for topic 102 makes it differ from the server's value,
        // so the topic shows red again after a rebuild.
        PreferenceUtils.putString(TopicCategoryItem.TOPIC_LAST_PUSHTIME + "102", "1499999999");
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        assertFalse(grey(topics(), 1));
    }

    /** Lets ms pass on the main looper, drawing the screen each 16 ms as the display would. */
    private void frames(int ms) {
        View decor = main.getWindow().getDecorView();
        // Drawing the decor view onto a bitmap each step lets animations that advance on draw,
        // such as the drawer slide, make progress.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 1000 ms runs 63 steps, at t = 0, 16, and so on up to 992.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** The back key, pressed and released. */
    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        tap(main, main.findViewById(R.id.setting_btn));
        frames(1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // Clears earlier toasts so that the later null check sees only what the back press raised.
        ShadowToast.reset();
        // The first press only closes the drawer, with no exit toast.
        back();
        frames(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertNull(toast());

        back();
        // A press with the drawer closed only shows the exit toast and does not finish.
        assertEquals(main.getString(R.string.exit_app), toast());
        // 2100 ms is just past the two-second window, so the next press counts as a first press
        // again.
        Thread.sleep(2100); // the activity times presses with System.currentTimeMillis
        back();
        assertFalse(main.isFinishing());
        // This press falls within two seconds of the previous one, so the activity finishes.
        back();
        assertTrue(main.isFinishing());
    }
}
