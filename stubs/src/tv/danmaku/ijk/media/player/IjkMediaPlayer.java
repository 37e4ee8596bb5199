// Stand-in for the ijkplayer library (a native video renderer), not the real library: nothing is
// decoded or drawn. Every video lasts DURATION_MS and is VIDEO_WIDTH x VIDEO_HEIGHT. Callbacks are
// posted on the main looper: prepareAsync -> onPrepared, then onVideoSizeChanged; start ->
// onBufferingUpdate(100); seekTo -> onSeekComplete; when playback reaches the end -> onCompletion
// (or back to 0 and on, when looping). The position advances with SystemClock.uptimeMillis() (times
// the speed) while playing, so Robolectric's clock drives it. No data source gives onError(1, 0).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final long DURATION_MS = 10000;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 360;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLooping;
    private float mSpeed = 1f;
    /** Position at mAnchorTime; while playing the position grows from there. */
    private long mPosition;
    private long mAnchorTime;
    /** Bumped on release so callbacks posted before it are dropped. */
    private int mGeneration;

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            boolean completed;
            synchronized (IjkMediaPlayer.this) {
                if (!mPlaying) {
                    return;
                }
                mAnchorTime = SystemClock.uptimeMillis();
                completed = !mLooping;
                if (mLooping) {
                    mPosition = 0;
                    scheduleCompletion();
                } else {
                    mPosition = DURATION_MS;
                    mPlaying = false;
                }
            }
            if (completed) {
                notifyOnCompletion();
            }
        }
    };

    public void setOption(int category, String name, long value) {
        // Options tune the native decoder; the stand-in has none.
    }

    public synchronized void setSpeed(float speed) {
        if (speed > 0) {
            mPosition = currentPosition();
            mAnchorTime = SystemClock.uptimeMillis();
            mSpeed = speed;
            if (mPlaying) {
                scheduleCompletion();
            }
        }
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    @Override
    public synchronized void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = uri == null ? null : uri.toString();
    }

    @Override
    public synchronized void prepareAsync() {
        final int generation = mGeneration;
        final boolean hasSource = mDataSource != null && mDataSource.length() > 0;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (IjkMediaPlayer.this) {
                    if (generation != mGeneration) {
                        return;
                    }
                    mPrepared = hasSource;
                    mPosition = 0;
                }
                if (hasSource) {
                    notifyOnPrepared();
                    // The sample aspect ratio is always 1:1 (square pixels), whereas the real
                    // player reports the stream's own ratio.
                    notifyOnVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                } else {
                    notifyOnError(1, 0);
                }
            }
        });
    }

    @Override
    public synchronized void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mPosition >= DURATION_MS) {
            mPosition = 0;
        }
        mPlaying = true;
        mAnchorTime = SystemClock.uptimeMillis();
        scheduleCompletion();
        final int generation = mGeneration;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration) {
                    // Buffering is reported once per start, as fully buffered, whereas the real
                    // player reports the buffered share repeatedly as it grows.
                    notifyOnBufferingUpdate(100);
                }
            }
        });
    }

    @Override
    public synchronized void pause() {
        if (mPlaying) {
            mPosition = currentPosition();
            mPlaying = false;
            mMainHandler.removeCallbacks(mCompletionRunnable);
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public synchronized void seekTo(long msec) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, Math.min(DURATION_MS, msec));
        mAnchorTime = SystemClock.uptimeMillis();
        if (mPlaying) {
            scheduleCompletion();
        }
        final int generation = mGeneration;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration) {
                    notifyOnSeekComplete();
                }
            }
        });
    }

    @Override
    public synchronized long getCurrentPosition() {
        return mPrepared ? currentPosition() : 0;
    }

    @Override
    public synchronized long getDuration() {
        return mPrepared ? DURATION_MS : 0;
    }

    @Override
    public synchronized int getVideoWidth() {
        return mPrepared ? VIDEO_WIDTH : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return mPrepared ? VIDEO_HEIGHT : 0;
    }

    @Override
    public synchronized void release() {
        mGeneration++;
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        mDataSource = null;
        mMainHandler.removeCallbacks(mCompletionRunnable);
    }

    @Override
    public void setSurface(Surface surface) {
        // Nothing is drawn.
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // No audio.
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // The app keeps the screen on itself.
    }

    @Override
    public synchronized void setLooping(boolean looping) {
        mLooping = looping;
    }

    private long currentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long elapsed = (long) ((SystemClock.uptimeMillis() - mAnchorTime) * mSpeed);
        return Math.min(DURATION_MS, mPosition + elapsed);
    }

    private void scheduleCompletion() {
        mMainHandler.removeCallbacks(mCompletionRunnable);
        long remaining = (long) Math.ceil((DURATION_MS - mPosition) / mSpeed);
        mMainHandler.postDelayed(mCompletionRunnable, Math.max(0, remaining));
    }
}
