/*
 * Screen that loads a feedback web page in a WebView under a title bar whose back button closes
 * it. initViews resolves the views, then sets up the title bar, then the WebView, which loads the
 * page last. The chrome client sends file-upload requests from the page to a system chooser via
 * startActivityForResult and keeps the page's callback in mUploadMessage or uploadMessage.
 * onActivityResult hands the chosen Uri back and clears that field. The web client serves .js
 * requests from files bundled in assets when a matching asset exists.
 */
package com.baidu.hao123.layan.feature.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.BaseActivity;
import com.baidu.hao123.layan.feature.module.TitleBar;
import com.baidu.hao123.layan.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

public class FeedbackActivity extends BaseActivity
{

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.feedback_webview)
    WebView mWebview;
    /**
     * Single-Uri callback stored by the openFileChooser overloads and answered on a
     * FILECHOOSER_RESULTCODE result.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes that tell onActivityResult which callback field to answer.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int REQUEST_SELECT_FILE = 100;

    private String feedbackUrl = "http://ufosdk.baidu.com/?m=Client&a=postView&appid=YOUR_APP_ID";
    /**
     * Uri-array callback stored by onShowFileChooser and answered on a REQUEST_SELECT_FILE result.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    public void initViews()
    {

        // If the fields are still null here they are looked up directly, so the init calls below
        // work whether or not binding already ran.
        if (mTitleBar == null)
        {
            mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        }

        if (mWebview == null)
        {
            mWebview = (WebView) findViewById(R.id.feedback_webview);
        }

        initTitleBar();
        initWebView();
    }

    public void initTitleBar()
    {
        mTitleBar.showLeftBtn(true);
        mTitleBar.showRightBtn(0);
        mTitleBar.showTitle(true);

        mTitleBar.setListener(new TitleBar.TitleBarListener()
        {
            @Override
            public void showSettings()
            {
            }

            @Override
            public void onGoBack()
            {
                // finish comes first; the event is logged after the activity is marked to close.
                finish();
                LogUtils.mtjOnEventId(getBaseContext(), "feedback_return");
            }

            @Override
            public void share()
            {
            }

            @Override
            public void onLogoClick()
            {

            }
        });
    }

    public void initWebView()
    {
        WebSettings webSettings = mWebview.getSettings();

        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT follows normal HTTP cache headers, using the app cache enabled above.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        /*
        * 设置开启DOM storage API. 此功能开启, WebView会开启它访问WebStorage的API接口功能.
        作用:在HTML5中，web storage包括了localStorage和sessionStorage
        默认值是false.设置WebView是否可以使用其Dom storage API,只是对HTML5 web storage API起作用,
         对应用缓存API和数据库存储API无影响.
        */
        webSettings.setDomStorageEnabled(true);

    /*
        *设置开启javascript脚本
        */
        webSettings.setJavaScriptEnabled(true);

        mWebview.setWebChromeClient(new WebChromeClient()
            {

                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    // When the page reports full progress, the cookie for the feedback URL is
                    // read; onPageFinished does the same with the finished URL.
                    if (newProgress >= 100)
                    {
                        syncCookie(feedbackUrl);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                // These overloads carry no @Override because WebChromeClient does not declare them
                // publicly. Each stores the page's callback and opens a chooser.
                public void openFileChooser(ValueCallback<Uri> uploadMsg)
                {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);
                }

                public void openFileChooser(ValueCallback uploadMsg,
                                            String acceptType)
                {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    // Unlike the other two overloads, which limit the chooser to images, this one
                    // accepts any type.
                    i.setType("*/*");
                    startActivityForResult(
                            Intent.createChooser(i, "File Browser"),
                            FILECHOOSER_RESULTCODE);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType, String capture)
                {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(i, "File Chooser"),
                            FILECHOOSER_RESULTCODE);

                }

                @TargetApi(21)
                @Override
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams)
                {

                    // A callback still pending from an earlier request is answered with null
                    // first, so the page is not left waiting.
                    if (uploadMessage != null)
                    {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    uploadMessage = filePathCallback;

                    // The intent is built from the page's own accept types and options.
                    Intent intent = fileChooserParams.createIntent();

                    try
                    {
                        startActivityForResult(intent, REQUEST_SELECT_FILE);
                        return true;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // With no activity to handle the intent, the field is cleared and false is
                        // returned so the WebView applies its default handling.
                        uploadMessage = null;
                        return false;
                    }
                }
            }

        );

        mWebview.setWebViewClient(new MyWebClient());
        mWebview.loadUrl(feedbackUrl);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            // A result that arrives with no pending callback is ignored.
            if (null == mUploadMessage)
            {
                return;
            }
            Uri result = null;
            try
            {
                // A cancel or a missing intent passes null, which tells the page nothing was
                // chosen.
                if (intent == null || resultCode != RESULT_OK)
                {
                } else
                {
                    result = intent.getData();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (result != null)
            {
                mUploadMessage.onReceiveValue(result);
            } else
            {
                mUploadMessage.onReceiveValue(null);
            }
            // The page gets exactly one answer per request; clearing the field makes a later stray
            // result return early.
            mUploadMessage = null;
        } else if (requestCode == REQUEST_SELECT_FILE)
        {
            if (null == uploadMessage)
                return;

            // parseResult turns the result code and intent into a Uri array, or null on cancel.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams
                    .parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    class MyWebClient extends WebViewClient
    {
        /*
        * 拦截URL请求，是WebViewClient类的方法
        *
        * 参数介绍：
        * view：当前网页链接的WebView控件
        * url：当前网页的URL
        * return：返回值是WebResourceResponse，为null时WebView自行加载该请求
        * 作用：对.js请求进行拦截，改用assets中的本地文件响应
        */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url)
        {
            WebResourceResponse ret = null;
            // Only URLs ending exactly in .js match, so "app.js?v=2" loads normally. For a path
            // ending "/lib/app.js" the last segment "app.js" is served from feedback_files/app.js.
            // If that asset is missing, null is returned and the WebView fetches the script
            // itself.
            if (url.endsWith(".js"))
            {
                int num = url.split("/").length - 1;
                String fileName = url.split("/")[num];
                ret = getResponse(fileName, "text/javascript", "UTF-8");
            }

            return ret;
        }

        /*
       * 页面加载完毕，是WebViewClient类的方法
       *
       * 参数介绍：
       * view：当前网页链接的WebView控件
       * url：当前网页的URL
       */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            syncCookie(url);
            super.onPageFinished(view, url);
        }
    }

    private void syncCookie(String url)
    {
        // Reads the cookie string stored for url from the process-wide CookieManager.
        CookieManager cm = CookieManager.getInstance();
        cm.getCookie(url);
    }

    private WebResourceResponse getResponse(String fileName, String mimeType,
                                            String encoding)
    {
        WebResourceResponse ret = null;

        AssetManager assetManager = getAssets();

        try
        {
            //读取assets目录下面的js文件，并将读出来的流传递给WebResourceResponse，进行webview中js的调用
            InputStream is = assetManager.open("feedback_files/" + fileName);
            // The open asset stream is handed to the response and read by the WebView. On
            // IOException, such as a missing asset, null is returned.
            ret = new WebResourceResponse(mimeType, encoding, is);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return ret;
    }
}
