/*
 * Shows a splash picture on launch and then opens MainActivity. init compares the current time in
 * seconds with a begin/end window cached in preferences. Inside the window, the cached image is
 * shown for three seconds before moving on. Outside it, the presenter is asked for a fresh splash
 * sized to the screen and MainActivity opens at once. When that request succeeds, loadSplashPic
 * writes the image and window back to preferences, so a new picture can only appear on a later
 * launch.
 */
package com.baidu.hao123.layan.feature.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Splash;
import com.baidu.hao123.layan.feature.BaseActivity;
import com.baidu.hao123.layan.feature.main.MainActivity;
import com.baidu.hao123.layan.util.EquipmentUtil;
import com.baidu.hao123.layan.util.PreferenceUtils;
import com.baidu.hao123.layan.util.glide.GlideHelper;

public class SplashActivity extends BaseActivity implements SplashMvpView {
    @BindView(R.id.splash_pic)
    ImageView mSplashPic;

    private SplashPresenter mSplashPresenter;

    private String mSplashPicStr;

    /**
     * Start and end of the display window in seconds, matching mNow, which divides the millisecond
     * clock by 1000.
     */
    private long mBegin;

    private long mEnd;

    private long mNow;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mSplashPresenter = new SplashPresenter();
        mSplashPresenter.attachView(this);
        mHandler = new Handler();
        init();
    }

    public void init() {
        mSplashPicStr = PreferenceUtils.getString("splash_pic");
        mBegin = PreferenceUtils.getLong("splash_begin");
        mEnd = PreferenceUtils.getLong("splash_end");
        mNow = System.currentTimeMillis()/1000;
        // Both bounds are exclusive: with begin 100 and end 200, a now of 150 shows the picture,
        // while 100 or 200 falls through to a fresh request.
        if (mNow > mBegin && mNow < mEnd) {
            GlideHelper.setHttpImage(getBaseContext(), mSplashPicStr, mSplashPic);
            mHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    startMainActivity();
                }
            }, 3000);
        } else {
            mSplashPresenter.getSplashPic(EquipmentUtil.getSceenWidth(), EquipmentUtil.getSceenHeight());
            startMainActivity();
        }
    }

    @Override
    public void loadSplashPic(Splash splash) {
        // init reads these saved values on the next launch.
        PreferenceUtils.putString("splash_pic", splash.getImage());
        PreferenceUtils.putLong("splash_begin", splash.getBegin());
        PreferenceUtils.putLong("splash_end", splash.getEnd());
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A screen left during the splash display opens nothing later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
