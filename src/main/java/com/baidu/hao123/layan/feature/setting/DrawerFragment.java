/*
 * Drawer fragment that shows the cache size, clears the cache and opens the feedback screen. Disk
 * work runs on short-lived threads that report back through mHandler, which updates the views on
 * the thread that created the fragment. mIsClearCache is the shared flag that blocks a second
 * clear until the first one's done message arrives. init reads the three bound views directly, so
 * it must run after they are set; onCreateView only inflates the layout.
 */
package com.baidu.hao123.layan.feature.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.hao123.layan.MyApplication;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.DataCleanManager;

public class DrawerFragment extends Fragment {

    @BindView(R.id.clear_cache) RelativeLayout mClearCache;
    @BindView(R.id.cache_size) TextView mCacheSize;

    @BindView(R.id.feedback) RelativeLayout mFeedBack;

    /**
     * Message codes for mHandler: a computed size versus a finished clear.
     */
    private static final int MSG_WHAT_CALCACHE = 0;
    private static final int MSG_WHAT_CLEARCACHE = 1;

    /**
     * Set on click before the clear thread starts and reset only when the done message is handled,
     * so taps in between only show a toast.
     */
    private boolean mIsClearCache;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_CALCACHE:
                    // The worker posts a String; if the size lookup threw, it is "" and the label
                    // is blanked.
                    mCacheSize.setText(msg.obj.toString());
                    break;
                case MSG_WHAT_CLEARCACHE:
                    mIsClearCache = false;
                    Toast.makeText(getContext(), "缓存清理完成", Toast.LENGTH_SHORT).show();
                    // The label is set to a fixed zero text rather than measured again after
                    // clearing.
                    mCacheSize.setText("0M");
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_drawer, container, false);
        return view;
    }

    private void calculateCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //fetch the cache size
                String cacheDir = "";
                try {
                    // An exception leaves cacheDir empty, and a message is still sent so the label
                    // gets updated.
                    cacheDir = DataCleanManager.getCacheSize(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_WHAT_CALCACHE;
                msg.obj = cacheDir;
                // The view is touched only in handleMessage, not on this worker thread.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public void init() {
        calculateCache();
        mClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsClearCache) {
                    Toast.makeText(getContext(), "正在清理缓存", Toast.LENGTH_SHORT).show();
                } else {
                    mIsClearCache = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Clearing uses the application context, not the fragment's, so it
                                // does not depend on the fragment still being attached.
                                DataCleanManager.cleanCache(MyApplication.getMyApplicationContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Sent after the try, so a failed clean still resets mIsClearCache and
                            // shows the done toast.
                            mHandler.sendEmptyMessage(MSG_WHAT_CLEARCACHE);
                        }
                    }).start();

                }
            }
        });

        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the application context but started through the
                // fragment's own startActivity.
                Intent intent = new Intent(MyApplication.getMyApplicationContext(), FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }
}
