/*
 * Shows a payment description page in a WebView inside a dialog, with a centred loading GIF that
 * starts hidden and a close image that dismisses through DialogManager.dismissPayDesc. The
 * constructor string is handed straight to WebView.loadUrl, and in-page navigation stays in the
 * same WebView. When a load fails, WebPageClient remembers the failing URL and shows a bundled
 * error page. Script on that page can call obj.reloadURL(), which goes through mHandler back to
 * the remembered URL. Leaving the window tears the WebView down.
 */
package com.evbenia.layout.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.raldanor.resloader.ReflectResource;

public class PayDescDialog extends BaseNothingDialog
{

    private WebView           webView;
    private View              contentView;

    private RelativeLayout    layoutContent;
    private GifView           mGifViewLoading;
    private ImageView closeButton;

    private String            html;
    /**
     * Last URL that failed to load. It is set by onReceivedError and read by mHandler, and stays
     * null until an error occurs.
     */
    private String            reloadURL;

    public PayDescDialog(Context context, String html)
    {
        super(context);
        this.html = html;
        // The back key still closes the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);//屏蔽触摸外部取消dialog
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_paycenter_des");
        setContentView(contentView);
        webView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_pay_des_webview");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_pay_des_layout_content");
        mGifViewLoading = new GifView(mContext);
        // An 80 dp square converted to pixels, used both for the layout params and for the GIF's
        // drawn size.
        int wh = DisplayUtil.dpToPx(mContext, 80);
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(wh, wh);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(loadingLayoutParams);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(wh, wh);
        mGifViewLoading.setGifImage("evbenia_ic_web_loading");
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_pay_des_img_close");
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogManager.getInstance().dismissPayDesc();
            }
        });
        webView.setWebViewClient(new WebPageClient());
        WebSettings settings = webView.getSettings();
        WebViewHelper.applyBasicWebSettings(settings);
        // Exposes JsBridge to page script under the global name obj.
        webView.addJavascriptInterface(new JsBridge(), "obj");
        webView.loadUrl(html);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clears form data, cache, history and content before destroy(); the WebView cannot be
        // used after this method.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void show()
    {
        super.show();
        try
        {
            // Drops the window animations once the dialog is shown; any Throwable here is
            // swallowed, so this step cannot make show() throw.
            this.getWindow().setWindowAnimations(0);
        } catch (Throwable th)
        {
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the dialog; any message, whatever its what value, reloads reloadURL.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            webView.loadUrl(reloadURL);
        }
    };

    class JsBridge
    {

        @JavascriptInterface
        public void reloadURL()
        {
            // JavascriptInterface methods run on a WebView background thread, while WebView calls
            // belong on the thread that owns it, so the reload is posted to mHandler instead of
            // calling loadUrl here.
            mHandler.sendEmptyMessage(0);
        }

    }

    private class WebPageClient extends WebViewClient
    {

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadURL = failingUrl;
            // The asset error page replaces the failed one while failingUrl stays in reloadURL, so
            // a later reloadURL() call from that page retries the original address.
            view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("EvbeNiaError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            super.onReceivedSslError(view, handler, error); // 默认的处理方式，WebView变成空白页
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads each link in this same WebView and returns true, so the system does not hand
            // the URL to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
