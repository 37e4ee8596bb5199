/*
 * Checks ShareUtils against the share library's own objects. The private ShareAction and listener
 * are read through ReflectionHelpers.getField, so assertions see the media and board settings
 * ShareUtils wrote into them. Outcomes are checked through toasts and through events logged under
 * the StatService tag. Event ids are the second word of such a log line with the NAME prefix
 * removed, so the tests clear ShadowToast and ShadowLog before each action they check.
 */
package com.baidu.hao123.layan.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest extends AppTestBase {

    /** MainActivity's name relative to the app package, which starts every share event id. */
    private static final String NAME = "feature.main.MainActivity_";

    /** ShareUtils built on the main screen the app starts into, with its start-up toasts done. */
    private static ShareUtils shareOnMain() throws Exception {
        launchApp();
        Activity main = startNext().get();
        // Idling and then clearing toasts and logs keeps start-up messages out of every later
        // assertion.
        shadowOf(getMainLooper()).idle();
        ShadowToast.reset();
        ShadowLog.clear();
        return new ShareUtils(main, main);
    }

    private static List<String> shareEvents() {
        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            if (item.msg.startsWith("onEvent " + NAME)) {
                // For the message "onEvent feature.main.MainActivity_QQ_click", the second word
                // minus the prefix gives "QQ_click"; lines for other prefixes are skipped.
                ids.add(item.msg.split(" ")[1].substring(NAME.length()));
            }
        }
        return ids;
    }

    /** J12: configures link and image shares, opens the board, shares straight to each platform. */
    @Test
    public void configuresOpensBoardAndSharesToEachPlatform() throws Exception {
        ShareUtils share = shareOnMain();
        // The same ShareAction is reused by ShareUtils, so reading its fields after each call
        // shows that call's effect.
        ShareAction action = getField(share, "mShareAction");

        share.configShare("标题", "描述", "http://host/a.png", "http://host/v001");
        Object web = getField(action, "mMedia");
        assertEquals(Arrays.asList("http://host/v001", "标题", "描述"),
                Arrays.asList(getField(web, "mUrl"), getField(web, "mTitle"), getField(web, "mDescription")));
        share.configShare("标题", "", "http://host/a.png", "http://host/v002");
        // A second link configuration updates the existing web media object rather than replacing
        // it.
        assertSame(web, getField(action, "mMedia"));

        // Each image source sets its own compression: URL and bitmap sources use QUALITY, a
        // drawable uses PNG, and a bitmap is kept by identity as the source.
        share.configImgUrlShare("http://host/a.png", 1);
        assertEquals(UMImage.CompressStyle.QUALITY, ((UMImage) getField(action, "mMedia")).compressStyle);
        share.configDrawableShare(R.mipmap.ic_launcher, 2);
        assertEquals(Bitmap.CompressFormat.PNG, ((UMImage) getField(action, "mMedia")).compressFormat);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        share.configBitmapShare(bitmap, 1);
        assertSame(bitmap, getField(getField(action, "mMedia"), "mSource"));
        assertEquals(UMImage.CompressStyle.QUALITY, ((UMImage) getField(action, "mMedia")).compressStyle);

        share.openShare();
        ShareBoardConfig board = getField(action, "mOpenBoard");
        assertEquals(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM, (int) getField(board, "mPosition"));
        assertFalse(getField(board, "mCancelButtonVisible"));
        assertFalse(getField(board, "mIndicatorVisible"));

        List<String> toasts = new ArrayList<>();
        for (int type : new int[] {ShareUtils.SHARE_TYPE_WX, ShareUtils.SHARE_TYPE_WX_PYQ,
                ShareUtils.SHARE_TYPE_WX_FAV, ShareUtils.SHARE_TYPE_QQ, ShareUtils.SHARE_TYPE_QZONE,
                ShareUtils.SHARE_TYPE_SINA, 10013}) {
            // The toast shadow is reset for each type, so a null for the last type means it
            // produced no toast at all.
            ShadowToast.reset();
            share.openShare(type);
            shadowOf(getMainLooper()).idle();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        // The type outside the six constants gives no toast and logs no events, and each of the
        // six logs a click followed by a success.
        assertEquals(Arrays.asList("分享成功啦 ~", "分享成功啦 ~", "收藏成功啦 ~", "分享成功啦 ~", "分享成功啦 ~",
                "分享成功啦 ~", null), toasts);
        assertEquals(Arrays.asList("WEIXIN_click", "WEIXIN_success", "WEIXIN_CIRCLE_click", "WEIXIN_CIRCLE_success",
                "WEIXIN_FAVORITE_click", "WEIXIN_FAVORITE_success", "QQ_click", "QQ_success",
                "QZONE_click", "QZONE_success", "SINA_click", "SINA_success"), shareEvents());
    }

    /** The board's platforms get every outcome toasted and logged; the others only a cancel. */
    @Test
    public void listenerToastsAndLogsByPlatform() throws Exception {
        UMShareListener listener = getField(shareOnMain(), "mShareListener");
        EnumSet<SHARE_MEDIA> board = EnumSet.of(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        for (SHARE_MEDIA p : SHARE_MEDIA.values()) {
            boolean told = board.contains(p);
            // Every platform is tried: the six board platforms get result and error toasts and
            // events, with a separate result text for WEIXIN_FAVORITE; any platform gets the
            // cancel.
            assertOutcome(() -> listener.onResult(p), told ? p == SHARE_MEDIA.WEIXIN_FAVORITE ? "收藏成功啦 ~"
                    : "分享成功啦 ~" : null, told ? p + "_success" : null);
            assertOutcome(() -> listener.onError(p, new Exception("no client")), told ? "分享失败" : null,
                    told ? p + "_fail" : null);
            assertOutcome(() -> listener.onCancel(p), "分享取消", p + "_cancel");
        }
    }

    private static void assertOutcome(Runnable outcome, String toast, String event) {
        // Both shadows are cleared first, so the list comparison demands exactly the one expected
        // event, or none.
        ShadowToast.reset();
        ShadowLog.clear();
        outcome.run();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(event == null ? Collections.emptyList() : Collections.singletonList(event), shareEvents());
    }

    /** The share SDK starts these by name from the manifest; the stand-in bases finish them at once. */
    @Test
    public void shareCallbackActivitiesStartAndFinish() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (String name : new String[] {pkg + ".wxapi.WXEntryActivity", pkg + ".WBShareActivity"}) {
            ComponentName component = new ComponentName(pkg, name);
            // The activities must be exported in the manifest, because they are started by name
            // from outside the app's own code.
            assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).exported);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // Each class is loaded by its manifest name and set up with its component set, and
            // must already be finishing afterwards.
            assertTrue(Robolectric.buildActivity(type, new Intent().setComponent(component)).setup().get().isFinishing());
        }
    }
}
