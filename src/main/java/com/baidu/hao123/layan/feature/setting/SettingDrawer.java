/*
 * Drawer view that shows the cache size, clears the cache, checks for an app update and opens the
 * feedback screen. The constructors inflate the layout into this view, resolve the four child
 * views, register the update listener and start a cache-size calculation. Cache work runs on
 * background threads that report through mHandler, which touches the views on the thread that
 * created it. mIsClearCache blocks a second clear until the first one's done message arrives.
 * Sizing and clearing both cover the CACHE_FOLDERS subfolders under the cache path plus the app's
 * storage cache directory.
 */
package com.baidu.hao123.layan.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.DataCleanManager;
import com.baidu.hao123.layan.util.FileUtils;
import com.baidu.hao123.layan.util.StorageUtils;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import java.io.File;

public class SettingDrawer extends LinearLayout {

    @BindView(R.id.clear_cache) LinearLayout mClearCache;
    @BindView(R.id.cache_size) TextView mCacheSize;

    @BindView(R.id.version_part) LinearLayout mVersionPart;

    @BindView(R.id.feedback) LinearLayout mFeedBack;

    private static final int MSG_WHAT_CALCACHE = 0;
    private static final int MSG_WHAT_CLEARCACHE = 1;

    /**
     * Set when a clear starts and reset only in the handler, so repeated taps meanwhile only show
     * a toast.
     */
    private boolean mIsClearCache = false;

    private Context mContext;

    /**
     * Subfolder names under FileUtils.getCachePath() that both calculateCache and clearCache walk,
     * so adding a name here changes both.
     */
    private static String[] CACHE_FOLDERS = {"json", "apk"};

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_CALCACHE:
                    // obj is the size string already formatted by the worker thread.
                    mCacheSize.setText(msg.obj.toString());
                    break;
                case MSG_WHAT_CLEARCACHE:
                    mIsClearCache = false;
                    Toast.makeText(getContext(),
                            mContext.getString(R.string.clear_cache_done), Toast.LENGTH_SHORT).show();
                    // After clearing, the label shows the formatted zero size without measuring
                    // again.
                    mCacheSize.setText(DataCleanManager.formatSize(0));
                    break;
            }
        }
    };

    public SettingDrawer(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SettingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public SettingDrawer(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public void initViews() {
        View.inflate(mContext, R.layout.fg_drawer, this);

        // Views still null after binding are looked up directly. All four must be non-null before
        // the listeners below are attached.
        if (mCacheSize == null) {
            mCacheSize = (TextView) findViewById(R.id.cache_size);
        }

        if (mClearCache == null) {
            mClearCache = (LinearLayout) findViewById(R.id.clear_cache);
        }

        if (mVersionPart == null) {
            mVersionPart = (LinearLayout) findViewById(R.id.version_part);
        }

        if (mFeedBack == null) {
            mFeedBack = (LinearLayout) findViewById(R.id.feedback);
        }

        // The listener is registered here, before any click can start a check, so check results
        // have a handler for their toasts.
        miUpdateSdkInit();
        calculateCache();
        mClearCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCache();
            }
        });

        mVersionPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome arrives in the listener registered by miUpdateSdkInit.
                XiaomiUpdateAgent.update(getContext(), false);
            }
        });

        mFeedBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), FeedbackActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    private void miUpdateSdkInit() {
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Statuses 4 and 5 share one failure message, and any status outside 1 to 5 shows
                // no toast.
                switch (updateStatus) {
                    //从服务器端一次取得的数据，在某些情况下，认为其并不符合升级条件，无法启动升级过程，如无新版本等情况
                    case 1:
                        Toast.makeText(mContext, mContext.getString(R.string.already_newest_app_version), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(mContext, mContext.getString(R.string.app_update_without_wifi), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(mContext, mContext.getString(R.string.app_version_check_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(mContext, mContext.getString(R.string.app_version_check_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void calculateCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //fetch the cache size
                long cachesize = 0;
                try {
                    String cacheRootPath = FileUtils.getCachePath() + File.separator;
                    for (int i = 0; i < CACHE_FOLDERS.length; i++) {
                        String cacheFolder = cacheRootPath + CACHE_FOLDERS[i];
                        cachesize += FileUtils.getFolderLength(new File(cacheFolder));
                    }
                    // The app's storage cache directory is added to the folder totals.
                    cachesize += FileUtils.getFolderLength(StorageUtils.getCacheDirectory(getContext()));
                    // sizes below 200 KB are shown as empty
                    if (cachesize < 204800L) {
                        // 204800 is 200 × 1024 bytes: a 150 KB total (153600) is reset to 0, while
                        // 300 KB is kept.
                        cachesize = 0;
                    }
                } catch (Exception e) {
                    // An exception keeps whatever was summed so far, and the message is still
                    // sent.
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_WHAT_CALCACHE;
                // formatSize receives the byte total, so the handler gets display text only.
                msg.obj = DataCleanManager.formatSize(cachesize);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void clearCache() {
        if (mIsClearCache) {
            Toast.makeText(getContext(), mContext.getString(R.string.clearing_cache), Toast.LENGTH_SHORT).show();
        } else {
            mIsClearCache = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String cacheRootPath = FileUtils.getCachePath() + File.separator;
                        for (int i = 0; i < CACHE_FOLDERS.length; i++) {
                            String cacheFolder = cacheRootPath + CACHE_FOLDERS[i];
                            // The folders share one try, so a failure on one skips the rest,
                            // including the storage cache directory.
                            FileUtils.removeFolder(mContext, cacheFolder);
                        }
                        FileUtils.removeFolder(mContext, StorageUtils.getCacheDirectory(getContext()).getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent after the try, so a failed clear still resets mIsClearCache and shows
                    // the done toast.
                    mHandler.sendEmptyMessage(MSG_WHAT_CLEARCACHE);
                }
            }).start();
        }
    }
}
