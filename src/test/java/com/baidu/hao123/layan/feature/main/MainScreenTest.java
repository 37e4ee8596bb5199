package com.baidu.hao123.layan.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.module.LoadingMoreView;
import com.baidu.hao123.layan.feature.videodetail.VideoDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen (jobs J2, J3, J4, J11), started as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    private Activity main;
    private RecyclerView list;

    @After
    public void serverBack() {
        SERVER.setFailing(false);
    }

    /** Launches the app, follows the splash screen to MainActivity and waits for the first page. */
    private void startMain(boolean waitForFeed) throws Exception {
        launchApp();
        main = startNext().get();
        list = (RecyclerView) main.findViewById(R.id.swipe_target);
        if (waitForFeed) {
            waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 2);
        }
    }

    static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** A finger put down at from, moved to to and lifted, given to the activity. */
    static void drag(Activity a, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the middle of the view, given to the activity as a finger would. */
    static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.video_title)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void firstPageFillsListAndRowOpensDetail() throws Exception {
        startMain(true);
        assertEquals(View.GONE, main.findViewById(R.id.main_loading_view).getVisibility());
        assertNull(row(0).findViewById(R.id.video_title));
        assertEquals("小猫第一次见到雪", title(1));
        assertEquals("12580次播放 ", ((TextView) row(1).findViewById(R.id.video_play_count)).getText().toString());
        assertEquals("/ 01:15", ((TextView) row(1).findViewById(R.id.video_time)).getText().toString());
        waitFor(() -> ((ImageView) row(1).findViewById(R.id.video_img)).getDrawable() != null);

        tap(main, row(2));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v002", ((Video) next.getSerializableExtra("detail_video")).getUrl());
    }

    @Test
    public void firstLoadErrorsShowTheirViewAndTheirTapRetries() throws Exception {
        launchApp();
        setNetwork(false);
        main = startNext().get();
        list = (RecyclerView) main.findViewById(R.id.swipe_target);
        View error = main.findViewById(R.id.main_errorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.network_error), toast());
        setNetwork(true);
        SERVER.setFailing(true);
        tap(main, error);
        View dataError = main.findViewById(R.id.main_data_errorview);
        waitFor(() -> dataError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(main.getString(R.string.data_load_error), toast());
        assertEquals(2, list.getAdapter().getItemCount());

        SERVER.setFailing(false);
        tap(main, main.findViewById(R.id.data_error_view));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, dataError.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_loading_view).getVisibility());
    }
}
