/*
 * Shows an H5 payment page in a WebView and reports its outcome through wxgfPayOver. The intent
 * supplies only the page address under "html". The Referer is derived from it as scheme plus host
 * and is sent on every in-place reload, though not on the first load. Navigation routing,
 * error-page retry through the "obj" bridge, and the back-press confirmation follow the same
 * pattern as the other payment WebView, with "wxgfh5_" result codes. isPayed selects between
 * "wxgfh5_paying" and "wxgfh5_cancel" on back press.
 */
package com.evbenia.layout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evbenia.layout.base.BaseActivity;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.PluginActivityRegistry;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信 H5 支付
 */
public class WXGFWeb$GenPluginActivity extends BaseActivity {

    private View contentView;

    private RelativeLayout layoutContent;

    private WebView mWebView;
    private GifView mGifViewLoading;
    private String url;

    private String Referer;
    /**
     * Set before the wallet launch is attempted, so a failed launch still reports "wxgfh5_paying"
     * on back press.
     */
    private boolean isPayed = false;
    /**
     * Read by onReceivedSslError; while false, every SSL error shows the dialog.
     */
    private boolean isProceed = false;

    /**
     * Failing address stored by onReceivedError and loaded when message 2 arrives; null until a
     * load fails.
     */
    private String reloadURL;
    /**
     * Bridge calls run on a WebView background thread; posting to this Handler moves the reload
     * onto the thread that created the activity.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2)
                mWebView.loadUrl(reloadURL);
        };
    };

    private void initView() {
        layoutContent = (RelativeLayout) ReflectResource.getInstance(
                WXGFWeb$GenPluginActivity.this).getWidgetView(contentView,
                "evbenia_layout_msf_web");

        mGifViewLoading = new GifView(WXGFWeb$GenPluginActivity.this);
        // 80 dp in pixels, used both as the view size and as the GIF's drawn size.
        int imageViewSize = DisplayUtil.dpToPx(
                WXGFWeb$GenPluginActivity.this, 80.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageViewSize,
                imageViewSize);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(layoutParams);
        // Hidden until onPageStarted; added after existing children so it draws above them.
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(imageViewSize, imageViewSize);
        mGifViewLoading.setGifImage("evbenia_ic_web_loading");

        mWebView = (WebView) ReflectResource.getInstance(
                WXGFWeb$GenPluginActivity.this).getWidgetView(contentView,
                "evbenia_web_msf_web");
        WebViewHelper.applyWebSettings(mWebView.getSettings());
        // Page scripts reach InJavaScriptLoacalObj as window.obj.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Case-insensitive. "platformapi/startapp" matches on any version; "platformapi" and
     * "startapp" found apart match only above API 23.
     */
    private boolean parseScheme(String url) {

        boolean isAlipay = false;

        if (url.toLowerCase().contains("platformapi/startapp")) {
            isAlipay = true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // above Android M
            if (url.toLowerCase().contains("platformapi")
                    && url.toLowerCase().contains("startapp")) {
                isAlipay = true;
            }
        }

        return isAlipay;
    }

    /**
     * Returns scheme, "://" and host, dropping port, path and query; the input is logged first. If
     * new URL throws, for example on null, the input is returned unchanged.
     */
    public String getHostName(String url) {
        try {
            Logger.i(url);
            URL url2 = new URL(url);
            String parsedHost = url2.getHost();
            String parsedPrototol = null;
            int parsePort = url.indexOf("://");
            if (parsePort != -1) {
                // Adding 3 keeps "://" in the prefix.
                parsedPrototol = url.substring(0, parsePort + 3);
            }
            url = parsedPrototol + parsedHost;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        contentView = ReflectResource.getInstance(this).getLayoutView("evbenia_activity_msf_webview");
        setContentView(contentView);

        url = getIntent().getStringExtra("html");
        // Derived here rather than read from the intent; a null address leaves Referer null, and
        // shouldOverrideUrlLoading then fills it in.
        Referer = getHostName(url);

        initView();

        // The first load sends no extra header.
        mWebView.loadUrl(url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears form data, the disk cache, and history. The WebView is then detached from its
        // parent before destroy().
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the dialog callback does the finishing. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.getInstance().showPayCancelWithHold(
                    WXGFWeb$GenPluginActivity.this, new ActionCallBack() {

                        @Override
                        public void onActionResult(int resultCode, Object obj) {
                            // Finishes, then looks up the pay dialog activity by class name; the
                            // cast assumes it is registered under that name.
                            WXGFWeb$GenPluginActivity.this.finish();
                            ((PayCenter$DialogPluginActivity) PluginActivityRegistry.getInstance()
                                            .getActivity(PayCenter$DialogPluginActivity.class
                                                            .getName()
                                            )
                            ).wxgfPayOver(
                                   isPayed
                                            ? "wxgfh5_paying"
                                            : "wxgfh5_cancel"
                            );
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * The only bridge method posts message 2, because it runs off the WebView's thread.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    class KeyBoardWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mGifViewLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("onPageStarted url为：" + url);
            mGifViewLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.d("onReceivedError url为：" + failingUrl);

            // The failing address is kept so a later obj.reloadURL() can retry it after the
            // bundled error page from assets is shown.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(WXGFWeb$GenPluginActivity.this)
                    .getAssetsFilePath("EvbeNiaError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {

            // The continue button proceeds only the current request and does not change isProceed.
            if (isProceed) {
                handler.proceed();
            } else {
                // Each dialog path calls proceed or cancel exactly once, so the request is not
                // left waiting; dismissing without a button cancels.
                AlertDialog.Builder builder = new AlertDialog.Builder(WXGFWeb$GenPluginActivity.this);
                builder.setMessage(ReflectResource.getInstance(WXGFWeb$GenPluginActivity.this)
                        .getString("evbenia_java_onreeceivedsslerror_tip"));
                builder.setPositiveButton(ReflectResource.getInstance(WXGFWeb$GenPluginActivity.this)
                                .getString("evbenia_java_onreeceivedsslerror_continue"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(ReflectResource.getInstance(WXGFWeb$GenPluginActivity.this)
                                .getString("evbenia_java_onreeceivedsslerror_cancel"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Ensures a Referer exists before the in-place reload below, taken from the address
            // being opened.
            if (TextUtils.isEmpty(Referer))
                Referer = getHostName(url);

            Logger.d("即将跳转url为：" + url);

            // Addresses in this pay scheme go to whichever app handles a VIEW intent for them; if
            // none does, a toast is shown.
            if (url.contains("weixin://wap/pay?")) { // 微信
                Logger.i("即将跳转微信支付url为：" + url);
                isPayed = true;
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil
                            .showShortToast(
                                    ReflectResource.getInstance(WXGFWeb$GenPluginActivity.this)
                                            .getString(
                                                    "hxgame_java_toast_wechat"),
                                    WXGFWeb$GenPluginActivity.this);
                }
            } else if (parseScheme(url)) { // 支付宝
                isPayed = true;
                try {
                    // Parses "intent:" URIs as well. BROWSABLE is added, and component and
                    // selector are cleared, so resolution depends only on data and action.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // Falls through to the final return true after the toast, so the WebView does
                    // not load the scheme.
                    e.printStackTrace();
                    ToastUtil
                            .showShortToast(
                                    ReflectResource.getInstance(WXGFWeb$GenPluginActivity.this)
                                            .getString(
                                                    "evbenia_java_pay_no_alipayapp_hint"),
                                    WXGFWeb$GenPluginActivity.this);
                }
            } else {
                // The paySuccess address reports "wxgfh5_success", and payClose reports
                // "wxgfh5_paying", each after finishing.
                if (url.equals(
                          "http://pay.game.example/paySuccess")) {
                    finish();
                    ((PayCenter$DialogPluginActivity)
                            PluginActivityRegistry.getInstance()
                            .getActivity(PayCenter$DialogPluginActivity
                                    .class
                                    .getName())
                    ).wxgfPayOver("wxgfh5_success");
                    return true;
                } else if (url.equals(
                          "http://pay.game.example/payClose")) {
                    finish();
                    ((PayCenter$DialogPluginActivity) PluginActivityRegistry.getInstance()
                            .getActivity(PayCenter$DialogPluginActivity.class
                                    .getName()))
                            .wxgfPayOver("wxgfh5_paying");
                    return true;
                }
                // On API 19 the WebView loads the address itself, without the Referer header.
                if (DeviceInfoUtil.getSdkVersion() == 19) {
                    return false;
                }
                // Always reloads with the Referer header and returns true, so the original
                // navigation does not also run.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", Referer);
                mWebView.loadUrl(url, extraHeaders);
                return true;
            }

            // Reached only when a wallet handoff threw.
            return true;

        }
    }

    /**
     * All three overrides return the superclass result, keeping the default WebView JavaScript
     * dialog behaviour.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

}
