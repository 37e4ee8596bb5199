/*
 * Exercises the video detail screen opened from the main feed. Helpers launch the app, wait for
 * the feed, tap a row through the RecyclerView and start the VideoDetailActivity that the tap asks
 * for. Tests then drive the player, the related list, the like button and the error views. Player
 * state is read from the static HkVideoPlayer.mCurrentState, so waitState polls one value shared
 * by every player instance. The default qualifier gives a tall portrait screen, and some tests
 * override it for a shorter or landscape one. Looper idling and waitFor advance the posted work.
 */
package com.baidu.hao123.layan.feature.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.hkvideoplayer.HkVideoPlayer;
import com.baidu.hao123.layan.feature.hkvideoplayer.HkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The detail screen as a user reaches it: a tap on a video of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class VideoDetailTest extends AppTestBase {

    /** Opens the main screen and waits for its first feed page. */
    private RecyclerView mainList() throws Exception {
        launchApp();
        Activity main = startNext().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.swipe_target);
        // Position 1 must be laid out before open can tap it, and the feed fills asynchronously.
        waitFor(() -> list.findViewHolderForLayoutPosition(1) != null);
        return list;
    }

    /** Taps the feed row at this position (row 1 is v001) and starts the detail screen it asks for. */
    @SuppressWarnings("unchecked")
    private ActivityController<VideoDetailActivity> open(RecyclerView list, int row) throws Exception {
        // The tap goes through the list so its own touch handling decides which item was hit; the
        // cast is unchecked because startNext does not know which activity is next.
        tap(list, list.findViewHolderForLayoutPosition(row).itemView);
        return (ActivityController<VideoDetailActivity>) startNext();
    }

    private ActivityController<VideoDetailActivity> open(int row) throws Exception {
        // Each call launches the app again; tests that need two detail screens from one feed pass
        // a shared list to the other overload.
        return open(mainList(), row);
    }

    /** A down and up on the view's centre, sent to the given ancestor. */
    static void tap(View root, View v) {
        int[] r = new int[2], p = new int[2];
        root.getLocationInWindow(r);
        v.getLocationInWindow(p);
        // Root and view window positions are subtracted to get root-local coordinates. For a root
        // at (0, 100) and a 360 x 200 view at (0, 300), that gives (180, 300).
        float x = p[0] - r[0] + v.getWidth() / 2f, y = p[1] - r[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down, well inside a tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void waitState(int state) throws Exception {
        // Polling a static means a player left over from an earlier screen in the same test also
        // updates what is read.
        waitFor(() -> HkVideoPlayer.mCurrentState == state);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike the topic test, the connected info here also carries DetailedState.CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static RecyclerView related(Activity a, int count) throws Exception {
        RecyclerView rec = (RecyclerView) a.findViewById(R.id.recVideos);
        // Visibility, the item count and a laid-out position 1 are all awaited, so callers can
        // read and tap the first related row at once.
        waitFor(() -> rec.getVisibility() == View.VISIBLE && rec.getAdapter().getItemCount() == count
                && rec.findViewHolderForLayoutPosition(1) != null);
        return rec;
    }

    /** The list's header row, once the related videos are in. */
    private static View header(Activity a) throws Exception {
        // Nine items including the header at position 0 is what the related list holds once loaded
        // for the videos used here.
        return related(a, 9).findViewHolderForLayoutPosition(0).itemView;
    }

    @Test
    public void playerPlaysTheTappedVideo() throws Exception {
        Activity a = open(1).get();
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("小猫第一次见到雪", text(a, R.id.video_title_tv));
        // The info line joins the play count and the duration, whereas the header shows the count
        // alone.
        assertEquals("12580次播放 / 01:15", text(a, R.id.video_info_tv));
        // The cover image is loaded asynchronously, so its drawable is awaited rather than
        // asserted.
        waitFor(() -> ((ImageView) a.findViewById(R.id.cover_iv)).getDrawable() != null);
    }

    @Test
    public void headerAndRelatedVideosAndATapSwitchesTheScreen() throws Exception {
        Activity a = open(1).get();
        RecyclerView rec = related(a, 9);
        View header = rec.findViewHolderForLayoutPosition(0).itemView;
        assertEquals("小猫第一次见到雪", text(header, R.id.title));
        assertEquals("12580次播放", text(header, R.id.playNums));
        assertEquals("36", text(header, R.id.like_num));
        assertEquals("三分钟学会番茄炒蛋", text(rec.findViewHolderForLayoutPosition(1).itemView, R.id.video_title));

        // Tapping a related row reloads this same screen; the null next-activity check below
        // confirms nothing new was started.
        tap(rec, rec.findViewHolderForLayoutPosition(1).itemView);
        waitFor(() -> "三分钟学会番茄炒蛋".equals(text(a, R.id.video_title_tv)));
        RecyclerView rec2 = related(a, 9);
        // v002's related list leads with v001, which shows the list was reloaded for the new video
        // and not just kept.
        waitFor(() -> "小猫第一次见到雪".equals(text(rec2.findViewHolderForLayoutPosition(1).itemView, R.id.video_title)));
        View header2 = rec2.findViewHolderForLayoutPosition(0).itemView;
        assertEquals("三分钟学会番茄炒蛋", text(header2, R.id.title));
        assertEquals("20", text(header2, R.id.like_num));
        assertEquals("8321次播放 / 03:02", text(a, R.id.video_info_tv));
        assertNull(shadowOf(a).getNextStartedActivity());
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void likeThenCancel() throws Exception {
        // The shorter screen lets the 2000 px scroll below actually push the header out of view.
        View header = header(open(1).get());
        TextView num = (TextView) header.findViewById(R.id.like_num);
        click(header, R.id.like_btn);
        // Only tasks already due run, so the clock stays and the +1 animation is seen running.
        for (long end = System.currentTimeMillis() + 10000; !"37".equals(num.getText().toString()); ) {
            // A wall-clock bound of ten seconds turns a like that never lands into a failure
            // instead of a hang.
            assertTrue(System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(0xfff75753, num.getCurrentTextColor());
        assertNotNull(header.findViewById(R.id.like_add_one).getAnimation());
        // Scrolled off and back, the header keeps the like, so the next press cancels it.
        RecyclerView rec = (RecyclerView) header.getParent();
        // Scrolling the header off and back makes the list rebind it, so the kept count and colour
        // come from the bound data, not the old view.
        rec.scrollBy(0, 2000);
        rec.scrollBy(0, -2000);
        assertEquals("37", num.getText().toString());
        click(header, R.id.like_btn);
        waitFor(() -> "36".equals(num.getText().toString()));
        assertEquals(0xff333333, num.getCurrentTextColor());
    }

    @Test
    public void startTapSeekBarAndFullscreen() throws Exception {
        Activity a = open(1).get();
        HkVideoView player = (HkVideoView) a.findViewById(R.id.videoplayer);
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
        click(a, R.id.start_btn);
        waitState(HkVideoPlayer.CURRENT_STATE_PAUSE);
        click(a, R.id.start_btn);
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);

        // A drag of the seek bar to its middle seeks to 5 s of the stand-in's 10 s.
        SeekBar bar = (SeekBar) a.findViewById(R.id.progress_skb);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The drag goes down at a quarter of the bar and ends at its middle, so the final position
        // is the half-way point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // The range 05 to 07 allows for playback running on between the seek and the read.
        waitFor(() -> text(a, R.id.current_time_tv).matches("00:0[5-7]"));

        int height = player.getHeight();
        // Going full screen requests landscape and enlarges the player; the portrait height is
        // saved to check the way back.
        click(a, R.id.fullscreen_btn);
        assertTrue(player.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        waitFor(() -> player.getHeight() > height);
        // The player's back button leaves full screen, and does not close the screen.
        click(a, R.id.video_back_btn);
        assertTrue(!player.isFullscreen() && !a.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        waitFor(() -> player.getHeight() == height);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aFullScreenDragLeftNearTheStartSeeksNoFurtherBackThanZero() throws Exception {
        Activity a = open(1).get();
        HkVideoView player = (HkVideoView) a.findViewById(R.id.videoplayer);
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
        click(a, R.id.fullscreen_btn);
        long t = SystemClock.uptimeMillis();
        // The drag runs leftward at 35% of the player's height, from 60% to 10% of its width, so
        // the seek it previews would go below zero this early in playback.
        float w = player.getWidth(), y = player.getHeight() * 0.35f;
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.6f, y, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.4f, y, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, w * 0.1f, y, 0));
        // The drag's progress is shown in a dialog, so its label is read from the latest dialog's
        // window, and it must stop at 00:00.
        assertEquals("00:00 / 00:10", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.touch_percent_tv));
    }

    @Test
    public void aVideoPausedByTheUserStaysPausedWhenTheScreenComesBack() throws Exception {
        ActivityController<VideoDetailActivity> c = open(1);
        Activity a = c.get();
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
        // Another app takes the sound while the screen is away; the video starts again on return.
        c.pause();
        // Pausing the activity pauses the player; the focus loss then takes it to NORMAL, which is
        // the state the resume restarts from.
        waitState(HkVideoPlayer.CURRENT_STATE_PAUSE);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitState(HkVideoPlayer.CURRENT_STATE_NORMAL);
        c.resume();
        // The restart after resume is posted with a delay, so 400 ms of looper time is advanced
        // before waiting for PLAYING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
        click(a, R.id.start_btn);
        waitState(HkVideoPlayer.CURRENT_STATE_PAUSE);
        c.pause();
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Extra real time plus idling lets any late restart show itself, so a PAUSE still read
        // afterwards means the user's pause survived the resume.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HkVideoPlayer.CURRENT_STATE_PAUSE, HkVideoPlayer.mCurrentState);
    }

    @Test
    public void replayAfterCompletionAndActivityPauseResume() throws Exception {
        ActivityController<VideoDetailActivity> c = open(1);
        Activity a = c.get();
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
        c.pause();
        waitState(HkVideoPlayer.CURRENT_STATE_PAUSE);
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);

        // Eleven seconds of looper time runs past the ten-second length the player labels show,
        // which reaches auto-complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitState(HkVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.auto_complete_container).getVisibility());
        click(a, R.id.auto_complete_repaly);
        // The replay is checked synchronously: state and progress bar switch to preparing before
        // any looper work runs.
        assertEquals(HkVideoPlayer.CURRENT_STATE_PREPAREING, HkVideoPlayer.mCurrentState);
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_progressbar).getVisibility());
        waitState(HkVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void aVideoWithoutUrlToastsAndDoesNotStart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("detail_video", new Video());
        // The activity is built directly with an empty Video, since no feed row lacks a url; setup
        // runs it through create, start and resume.
        Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        assertEquals("视频地址不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(HkVideoPlayer.CURRENT_STATE_NORMAL, HkVideoPlayer.mCurrentState);
    }

    @Test
    public void noNetworkShowsTheErrorViewAndItsTapRetries() throws Exception {
        RecyclerView list = mainList();
        // Going offline only after the feed has loaded lets the row be tapped while the detail
        // screen's own load fails.
        setNetwork(false);
        Activity a = open(list, 1).get();
        View error = a.findViewById(R.id.detail_errorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        setNetwork(true);
        click(a, R.id.error_view);
        related(a, 9);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void noRelatedVideosShowTheNoDataViewAndAFailingServerTheErrorView() throws Exception {
        // Row 5's video has no related videos, so the empty-data view appears instead of a list.
        Activity a = open(5).get();
        View empty = a.findViewById(R.id.detail_emptydata_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        SERVER.setFailing(true);
        // This class has no @After resetting the server, so the finally block restores it even
        // when the wait fails.
        try {
            click(a, R.id.data_error_view);
            waitFor(() -> a.findViewById(R.id.detail_errorview).getVisibility() == View.VISIBLE);
        } finally {
            SERVER.setFailing(false);
        }
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void playerBackButtonAndLeftEdgeDragCloseTheScreen() throws Exception {
        RecyclerView list = mainList();
        Activity a = open(list, 1).get();
        click(a, R.id.video_back_btn_detail);
        assertTrue(a.isFinishing());

        Activity b = open(list, 2).get();
        View decor = b.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float y = decor.getHeight() / 2f;
        // Five events 20 ms apart start at x = 5 and advance a fifth of the window width each,
        // dispatched through the activity so its edge-swipe handling sees them.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            b.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 5 + i * decor.getWidth() / 5f, y, 0));
        }
        assertTrue(b.isFinishing());
    }

    @Test
    public void refusedLikeAndCancelToastAndNoNetworkToasts() throws Exception {
        RecyclerView list = mainList();
        View a = header(open(list, 1).get());
        TextView num = (TextView) a.findViewById(R.id.like_num);
        click(a, R.id.like_btn);
        waitFor(() -> "37".equals(num.getText().toString()));
        // Opened again from the same list, the video still reads as not liked: the server refuses.
        Activity b = open(list, 1).get();
        click(header(b), R.id.like_btn);
        waitFor(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        // Through v002's related list it comes back liked; cancelled meanwhile on a, its cancel is refused.
        tap(related(b, 9), related(b, 9).findViewHolderForLayoutPosition(1).itemView);
        waitFor(() -> "小猫第一次见到雪".equals(text(related(b, 9).findViewHolderForLayoutPosition(1).itemView, R.id.video_title)));
        tap(related(b, 9), related(b, 9).findViewHolderForLayoutPosition(1).itemView);
        waitFor(() -> "小猫第一次见到雪".equals(text(b, R.id.video_title_tv)));
        View bHeader = header(b);
        TextView bNum = (TextView) bHeader.findViewById(R.id.like_num);
        assertEquals("37", bNum.getText().toString());
        // Cancelling on the first screen succeeds, so the second screen's cancel is refused and
        // its count stays 37.
        click(a, R.id.like_btn);
        waitFor(() -> "36".equals(num.getText().toString()));
        click(bHeader, R.id.like_btn);
        waitFor(() -> "取消点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("37", bNum.getText().toString());

        setNetwork(false);
        click(bHeader, R.id.like_btn);
        // Offline, the toast is asserted without waiting, so the like must be rejected before any
        // request is made.
        assertEquals("网络不给力，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
