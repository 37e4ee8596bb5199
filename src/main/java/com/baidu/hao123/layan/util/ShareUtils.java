/*
 * Wraps a Umeng ShareAction that offers WeChat friends, Moments, Favorites, Sina Weibo, QQ and
 * Qzone with a fixed share text. Callers first attach content with one of the config methods, then
 * call openShare() to show the bottom board or openShare(int) to share straight to one platform.
 * Umeng's callbacks reach CustomShareListener, which logs events, shows toasts and posts
 * START_SHARE or SHARE_FINISH messages to mHandler. The handler then shows or dismisses
 * mPopupWindow over the activity's decor view, so the popup is only changed on the handler's
 * thread.
 */
package com.baidu.hao123.layan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

@SuppressWarnings("ALL")
public class ShareUtils {

  private PopupWindow mPopupWindow;   //分享悬浮窗

  /**
   * Codes accepted by openShare(int). Each maps to one SHARE_MEDIA value there, and codes outside
   * this set are ignored.
   */
  public static final int SHARE_TYPE_WX = 10010; // 微信好友
  public static final int SHARE_TYPE_WX_PYQ = 10011; // 微信朋友圈
  public static final int SHARE_TYPE_WX_FAV = 10012; // 微信收藏

  public static final int SHARE_TYPE_QQ = 10020; // qq 好友
  public static final int SHARE_TYPE_QZONE = 10021; // qq空间

  public static final int SHARE_TYPE_SINA = 10030; // 新浪微博

  /**
   * Message.what values sent to mHandler: 1 shows the popup when a share starts, and 2 dismisses
   * it when the share ends in success, error or cancel.
   */
  private static final int START_SHARE = 1; //开始分享,打开分享悬浮窗
  private static final int SHARE_FINISH = 2; //分享结束


  private Context mContxt;
  private Activity mActivity;
  private UMShareListener mShareListener;
  private ShareAction mShareAction;
  private Handler mHandler;


  /**
   * A no-argument Handler binds to the looper of the thread running this constructor, so it must
   * run on a thread with a looper, such as the UI thread. Every later config and open call reuses
   * the single ShareAction built here.
   */
  public ShareUtils(Context context,Activity activity){

    this.mContxt = context;
    this.mActivity = activity;

    //分享悬浮窗UI 打开,关闭的回调
    mHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        if(msg.what == START_SHARE){
          showPopupWindow(mActivity.getWindow().getDecorView());
        }else if(msg.what == SHARE_FINISH){
          dismissPopupWindow();
        }
      }
    };

    //点击分享后调用自定义的分享回调,然后根据状态去打开或关闭分享悬浮窗
    mShareListener = new CustomShareListener(mContxt , mActivity , new CustomShareListener.ShareListener() {
      @Override
      public void onTouchShare() {
        // The popup is reached through a handler message rather than directly, so it is changed on
        // the handler's looper thread whichever thread the callback arrives on.
        Message message = Message.obtain();
        message.what = START_SHARE;
        mHandler.sendMessage(message);
      }

      @Override
      public void onShareFinish() {
        Message message = Message.obtain();
        message.what = SHARE_FINISH;
        mHandler.sendMessage(message);
      }
    });

    // The display list fixes the six platforms offered on the board. The callback set here serves
    // both board shares and direct shares through openShare(int).
    mShareAction = new ShareAction(mActivity).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN_FAVORITE,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE)
            .withText("hao123旗下的一款高质量短视频推荐客户端")
            .setCallback(mShareListener);

  }

  //配置分享连接
  public void configShare(String title, String des, String imgUrl, String link) {

    // Any empty argument leaves the action unchanged. Because equals is called on each argument, a
    // null argument throws NullPointerException instead.
    if (title.equals("") || des.equals("") || imgUrl.equals("") || link.equals("")) {
      return;
    } else {
      // The image URL is used only as the thumbnail; the link is the shared target, with title and
      // description set on the web media.
      UMImage thumb = new UMImage(mContxt, imgUrl);
      UMWeb web = new UMWeb(link);
      web.setTitle(title);
      web.setThumb(thumb);
      web.setDescription(des);
      mShareAction.withMedia(web);
    }
  }

  //配置分享图片, 非本地图片

  public void configImgUrlShare(String url){
    // Delegates with type 0, which selects scale compression.
    configImgUrlShare(url, 0);
  }

  public void configImgUrlShare(String url,int type) {

    // The image and its thumbnail are both built from the same URL.
    UMImage image = new UMImage(mContxt, url);
    UMImage thumb = new UMImage(mContxt, url);
    image.setThumb(thumb);

    //图片压缩适配
    switch (type) {
      // Type 0 and any unknown type (e.g. 7) choose SCALE, 1 chooses QUALITY, and 2 sets the PNG
      // format without touching the compression style.
      case 0:
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        break;
      case 1:
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        break;
      case 2:
        image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片
        break;
      default:
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
    }

    mShareAction.withMedia(image);
  }

//配置分享图片, 本地图片

  public void configDrawableShare(int rId,int type) {

    // Same compression mapping as configImgUrlShare, but the image comes from a resource id.
    UMImage image = new UMImage(mContxt, rId);
    UMImage thumb = new UMImage(mContxt, rId);
    image.setThumb(thumb);

    //图片压缩适配
    switch (type) {
      case 0:
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        break;
      case 1:
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        break;
      case 2:
        image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片
        break;
      default:
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
    }

    mShareAction.withMedia(image);
  }

  public void configBitmapShare(Bitmap bitmap,int type){

    // Same compression mapping again, with an in-memory bitmap as the source.
    UMImage image = new UMImage(mContxt, bitmap);
    UMImage thumb = new UMImage(mContxt, bitmap);
    image.setThumb(thumb);

    //图片压缩适配
    switch (type) {
      case 0:
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        break;
      case 1:
        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
        break;
      case 2:
        image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片
        break;
      default:
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
    }

    mShareAction.withMedia(image);
  }

  //打开分享面板
  public void openShare() {
    // The board sits at the bottom with no cancel button and no page indicator. It shares whatever
    // content the config methods attached earlier.
    ShareBoardConfig config = new ShareBoardConfig();
    config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
    config.setCancelButtonVisibility(false);
    config.setIndicatorVisibility(false);
    mShareAction.open(config);
  }

  //直接打开分享
  public void openShare(int sType){

    // Skips the board: the matching platform goes to setPlatform and share() runs at once. For
    // example, 10011 shares to WEIXIN_CIRCLE.
    switch (sType){
      case SHARE_TYPE_WX:
      mShareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
        break;
      case SHARE_TYPE_WX_FAV:
      mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).share();
        break;
      case SHARE_TYPE_WX_PYQ:
      mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
        break;
      case SHARE_TYPE_QQ:
      mShareAction.setPlatform(SHARE_MEDIA.QQ).share();
        break;
      case SHARE_TYPE_QZONE:
      mShareAction.setPlatform(SHARE_MEDIA.QZONE).share();
        break;
      case SHARE_TYPE_SINA:
      mShareAction.setPlatform(SHARE_MEDIA.SINA).share();
        break;
    }
  }

//关闭分享面板
  public void closeShare(){
    // Closes the board opened by openShare().
    mShareAction.close();
  }


  /**
   * Static, so it keeps no implicit reference to ShareUtils. The activity is held weakly, and its
   * local class name is captured at construction to build event ids of the form
   * name_platform_suffix.
   */
  private static class CustomShareListener implements UMShareListener {
    private WeakReference<Activity> theActivity;
    private Context mContext;
    private String mActivityName;
    private ShareListener outerListener;

    /**
     * This form leaves outerListener null, so its callbacks only log and show toasts.
     */
    private CustomShareListener(Context context, Activity activity) {
      this.theActivity = new WeakReference(activity);
      this.mContext = context;
      this.mActivityName = activity.getLocalClassName();
      this.outerListener = null;
    }

    private CustomShareListener(Context context,Activity activity, ShareListener listener) {
      this.theActivity = new WeakReference(activity);
      this.mContext = context;
      this.mActivityName = activity.getLocalClassName();
      this.outerListener = listener;
    }

    /**
     * Bridge back to ShareUtils: onTouchShare fires at start, and onShareFinish fires after a
     * result, an error or a cancel.
     */
    private interface ShareListener {
      void onTouchShare();

      void onShareFinish();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
      // Logs a click event, such as activityName_platform_click, before notifying the outer
      // listener.
      LogUtils.mtjOnEventId(mContext , mActivityName + "_" + platform + "_click");
      //调用自定义监听
      if (outerListener != null) {
        outerListener.onTouchShare();
      }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
      //调用自定义监听
      if (outerListener != null) {
        outerListener.onShareFinish();
      }

      // Favorites gets its own collection toast and success event. Other platforms get a toast and
      // an event only when they are absent from the exclusion list below.
      if (platform.name().equals("WEIXIN_FAVORITE")) {
        Toast.makeText(theActivity.get(), "收藏成功啦 ~", Toast.LENGTH_SHORT).show();
        LogUtils.mtjOnEventId(mContext , mActivityName + "_" + platform + "_success");
      } else {
        // Platforms in this list get no toast and no success event.
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST

                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE) {
          Toast.makeText(theActivity.get(), "分享成功啦 ~", Toast.LENGTH_SHORT).show();
          LogUtils.mtjOnEventId(mContext , mActivityName + "_" + platform + "_success");
        }

      }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      //调用自定义监听
      if (outerListener != null) {
        outerListener.onShareFinish();
      }

      // The same excluded platforms suppress the failure toast, the failure event and the
      // exception log.
      if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
              && platform != SHARE_MEDIA.EMAIL
              && platform != SHARE_MEDIA.FLICKR
              && platform != SHARE_MEDIA.FOURSQUARE
              && platform != SHARE_MEDIA.TUMBLR
              && platform != SHARE_MEDIA.POCKET
              && platform != SHARE_MEDIA.PINTEREST

              && platform != SHARE_MEDIA.INSTAGRAM
              && platform != SHARE_MEDIA.GOOGLEPLUS
              && platform != SHARE_MEDIA.YNOTE
              && platform != SHARE_MEDIA.EVERNOTE) {
        Toast.makeText(theActivity.get(), "分享失败", Toast.LENGTH_SHORT).show();
        LogUtils.mtjOnEventId(mContext , mActivityName + "_" + platform + "_fail");
        if (t != null) {
          Log.d("throw", "throw:" + t.getMessage());
        }
      }

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      //调用自定义监听
      if (outerListener != null) {
        outerListener.onShareFinish();
      }

      // A cancel always shows a toast and logs an event, with no platform filtering.
      Toast.makeText(theActivity.get(), "分享取消", Toast.LENGTH_SHORT).show();
      LogUtils.mtjOnEventId(mContext , mActivityName + "_" + platform + "_cancel");
    }



  }

  private void showPopupWindow(View root){
    // Does nothing while mPopupWindow is null. Otherwise the popup is shown with bottom gravity at
    // a y offset of 200 over the given root.
    if (mPopupWindow != null) {
      mPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 200);
    }
  }

  public void dismissPopupWindow(){
    // Checks isShowing, so repeated SHARE_FINISH messages only dismiss a popup that is actually
    // showing.
    if (mPopupWindow != null && mPopupWindow.isShowing()){
      mPopupWindow.dismiss();
    }
  }

}
