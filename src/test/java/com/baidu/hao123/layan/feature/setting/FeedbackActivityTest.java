/*
 * Builds FeedbackActivity from a plain intent and checks its title bar, its WebView settings and
 * the page it loads. It also drives the WebView's chrome and view clients, reached through
 * Robolectric's WebView shadow. The chooser method is invoked by reflection, and each pick or
 * cancel is answered through receiveResult, which reaches onActivityResult. The script intercept
 * is compared byte for byte with the asset file on disk.
 */
package com.baidu.hao123.layan.feature.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.hao123.layan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Started with the intent the settings drawer's feedback row builds. */
    private static FeedbackActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        // setup runs create, start and resume, so the views and the WebView's clients are in place
        // before any test reads them.
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /** J10: title bar with back, and a WebView with JavaScript and DOM storage on the feedback page. */
    @Test
    public void showsTitleBarAndLoadsFeedbackPage() {
        FeedbackActivity feedback = start();
        TextView title = (TextView) feedback.findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("意见反馈", title.getText().toString());

        WebView web = (WebView) feedback.findViewById(R.id.feedback_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertEquals("http://ufosdk.baidu.com/?m=Client&a=postView&appid=YOUR_APP_ID", shadowOf(web).getLastLoadedUrl());

        feedback.findViewById(R.id.back_btn).performClick();
        // The back button finishes the activity instead of navigating the WebView.
        assertTrue(feedback.isFinishing());
        // Lets ButterKnife's click debouncing (static across tests) enable clicks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chooser form that WebView looks up by name: its result comes back through onActivityResult. */
    @Test
    public void pickedFileGoesBackToThePageAndNoPickGivesNull() throws Exception {
        FeedbackActivity feedback = start();
        WebChromeClient chrome = shadowOf((WebView) feedback.findViewById(R.id.feedback_webview)).getWebChromeClient();
        // getMethod finds only a public method with exactly one ValueCallback parameter, so a
        // missing or differently typed override fails here.
        Method chooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        final List<Uri> answers = new ArrayList<>();
        // Each answer the activity sends to the page is appended in order, so one list records
        // both rounds.
        ValueCallback<Uri> page = answers::add;

        Uri picked = Uri.parse("content://media/external/images/1");
        chooser.invoke(chrome, page);
        // The chooser starts a pick activity, and its result goes back to onActivityResult along
        // with the picked Uri as data.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        chooser.invoke(chrome, page);
        // A cancelled pick with no data must still answer the callback, with null.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The order matters: the picked Uri belongs to the first call and null to the second.
        assertEquals(Arrays.asList(picked, null), answers);
    }

    @Test
    public void jsRequestIsServedFromAssetsWhenTheFileIsThere() throws Exception {
        WebView web = (WebView) start().findViewById(R.id.feedback_webview);
        WebResourceResponse js = shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, "http://ufosdk.baidu.com/static/js/feedback.js");
        assertEquals("text/javascript", js.getMimeType());
        byte[] body;
        try (InputStream in = js.getData()) {
            body = in.readAllBytes();
        }
        // The path is relative to the working directory, so this compares the served body with the
        // asset as it sits in the source tree.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/feedback_files/feedback.js")), body);

        // A script with no matching asset returns null, which tells WebView to load the request
        // itself.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://ufosdk.baidu.com/static/js/other.js"));
    }
}
