/*
 * Shows a card-payment page, given as HTML in the launching intent, inside a WebView and reports
 * the outcome to the registered PayCenter$DialogPluginActivity through cardPayOver. After each
 * page load the web client injects a script that hands the page markup back through the "obj"
 * bridge. The bridge posts that markup to mHandler, which scans it for result text and closes the
 * screen with a success or failure code. A load error saves the failing URL and shows a bundled
 * error page, and a bridge call to reloadURL makes the handler load the saved URL again. The back
 * key closes the screen and reports a cancel.
 */
package com.evbenia.layout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evbenia.layout.base.BaseActivity;
import com.evbenia.layout.manager.PluginActivityRegistry;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.raldanor.resloader.ReflectResource;

public class CardPayWeb$GenPluginActivity extends BaseActivity {
    private View contentView;
    private WebView webView;
    private GifView mGifViewLoading;
    private RelativeLayout layoutContent;
    private String html;
    /**
     * isProceed and proceedError hold the SSL error the user last chose to continue past, so a
     * later error with the same string proceeds without asking again.
     */
    private boolean isProceed;
    private String proceedError;
    /**
     * Set only by onReceivedError, so it stays null until a load has failed.
     */
    private String reloadURL;
    /**
     * Runs on the looper of the thread that built the activity, so bridge calls, which arrive off
     * the UI thread, reach the WebView and finish() through it; a what of 1 carries page markup,
     * and any other value reloads reloadURL.
     */
    Handler mHandler;

    public CardPayWeb$GenPluginActivity() {
        this.isProceed = false;
        this.mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1) {
                    // The loaded page source is scanned for the payment result text
                    String result = (String)msg.obj;
                    if(result.contains("支付成功")) {
                        // Success is checked before the failure markers, so a page that contains
                        // both reports success.
                        CardPayWeb$GenPluginActivity.this.finish();
                        ((PayCenter$DialogPluginActivity)PluginActivityRegistry.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName())).cardPayOver("card_pay_success");
                    } else {
                        // Markup that contains none of the markers is ignored, and the page stays
                        // open until a later load matches.
                        if(!result.contains("支付失败") && !result.contains("卡密错误") && !result.contains("卡密不正确") && !result.contains("系统繁忙") && !result.contains("过于频繁") && !result.contains("卡已失效")) {
                            return;
                        }

                        CardPayWeb$GenPluginActivity.this.finish();
                        ((PayCenter$DialogPluginActivity)PluginActivityRegistry.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName())).cardPayOver("card_pay_fail");
                    }
                } else {
                    // Reached for what 2 from the bridge's reloadURL, and retries the URL that
                    // onReceivedError saved.
                    CardPayWeb$GenPluginActivity.this.webView.loadUrl(CardPayWeb$GenPluginActivity.this.reloadURL);
                }
            }
        };
    }

    private void initData() {
        this.html = this.getIntent().getStringExtra("html");
    }

    private void initView() {
        this.webView = (WebView)ReflectResource.getInstance(this).getWidgetView(this.contentView, "evbenia_yx_web_frag_card_webview");
        this.layoutContent = (RelativeLayout)ReflectResource.getInstance(this).getWidgetView(this.contentView, "evbenia_yx_web_layout_content");
        this.mGifViewLoading = new GifView(this);
        int size = DisplayUtil.dpToPx(this, 80.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        // Rules 14 and 15 are CENTER_HORIZONTAL and CENTER_VERTICAL, which centre the 80dp loading
        // animation in layoutContent.
        lp.addRule(14);
        lp.addRule(15);
        this.mGifViewLoading.setLayoutParams(lp);
        // Starts hidden; onPageStarted shows it and onPageFinished hides it again.
        this.mGifViewLoading.setVisibility(View.GONE);
        this.layoutContent.addView(this.mGifViewLoading);
        this.mGifViewLoading.setShowDimension(size, size);
        this.mGifViewLoading.setGifImage("evbenia_ic_web_loading");
        this.webView.setWebViewClient(new CustomWebClient());
        WebViewHelper.applyBasicWebSettings(this.webView.getSettings());
        // The name "obj" must match window.obj in the script that onPageFinished injects.
        this.webView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        // With a null base URL the intent's HTML loads as about:blank, and links it follows are
        // routed through CustomWebClient.
        this.webView.loadDataWithBaseURL((String)null, this.html, "text/html", "UTF-8", (String)null);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView must be set before initView, because every widget lookup searches inside it.
        this.contentView = ReflectResource.getInstance(this).getLayoutView("evbenia_yx_webview");
        this.setContentView(this.contentView);
        this.initData();
        this.initView();
    }

    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and detached from layoutContent before destroy() releases it.
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.clearView();
        this.layoutContent.removeView(this.webView);
        this.webView.removeAllViews();
        this.webView.destroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The event is still passed to super after the cancel is
        // reported.
        if(keyCode == 4) {
            this.finish();
            ((PayCenter$DialogPluginActivity)PluginActivityRegistry.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName())).cardPayOver("card_pay_cancel");
        }

        return super.onKeyDown(keyCode, event);
    }

    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // JavaScript calls this on a WebView thread, so the markup is posted to mHandler
            // rather than handled here.
            Message msg = CardPayWeb$GenPluginActivity.this.mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = html;
            CardPayWeb$GenPluginActivity.this.mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void reloadURL() {
            Message msg = CardPayWeb$GenPluginActivity.this.mHandler.obtainMessage();
            msg.what = 2;
            CardPayWeb$GenPluginActivity.this.mHandler.sendMessage(msg);
        }
    }

    private class CustomWebClient extends WebViewClient {
        private CustomWebClient() {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link loads in this same WebView, and returning true keeps the WebView from
            // handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // The markup is wrapped as '<head>' + innerHTML + '</head>' and passed to showSource,
            // which happens after each finished load, including the error page.
            view.loadUrl("javascript:window.obj.showSource(\'<head>\'+document.getElementsByTagName(\'html\')[0].innerHTML+\'</head>\');");
            super.onPageFinished(view, url);
            CardPayWeb$GenPluginActivity.this.mGifViewLoading.setVisibility(View.GONE);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CardPayWeb$GenPluginActivity.this.mGifViewLoading.setVisibility(View.VISIBLE);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            CardPayWeb$GenPluginActivity.this.reloadURL = failingUrl;
            // failingUrl is saved before the error page loads, so a later reloadURL bridge call
            // can retry it.
            view.loadUrl(ReflectResource.getInstance(CardPayWeb$GenPluginActivity.this).getAssetsFilePath("EvbeNiaError.html"));
        }

        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            // For example, if the user continues past an error whose string is S, a later error
            // that also prints as S proceeds silently, while any other string shows the dialog
            // again.
            if(CardPayWeb$GenPluginActivity.this.isProceed && String.valueOf(error).equals(CardPayWeb$GenPluginActivity.this.proceedError)) {
                handler.proceed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(CardPayWeb$GenPluginActivity.this);
                builder.setMessage(ReflectResource.getInstance(CardPayWeb$GenPluginActivity.this).getString("evbenia_java_onreeceivedsslerror_tip"));
                builder.setPositiveButton(ReflectResource.getInstance(CardPayWeb$GenPluginActivity.this).getString("evbenia_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                        CardPayWeb$GenPluginActivity.this.isProceed = true;
                        CardPayWeb$GenPluginActivity.this.proceedError = String.valueOf(error);
                    }
                });
                builder.setNegativeButton(ReflectResource.getInstance(CardPayWeb$GenPluginActivity.this).getString("evbenia_java_onreeceivedsslerror_cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                // Dismissing the dialog without pressing a button cancels the load, the same as
                // the negative button.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        }
    }
}
