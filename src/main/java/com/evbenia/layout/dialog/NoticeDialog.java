/*
 * Shows a game notice page in a WebView inside a dialog sized to the screen. onCreate picks a
 * layout, binds the close button and the WebView, configures the WebView and its client, and loads
 * the notice URL. The client swaps failed pages for a bundled error page, asks the user before
 * continuing past certificate errors, and sends token-marked or APK links to another app. A page
 * script can call obj.reloadURL to retry the failed address through mHandler. Closing or
 * cancelling the dialog calls TaskManager.startPendingRequest.
 */
package com.evbenia.layout.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.raldanor.resloader.ReflectResource;

/**
 * 游戏公告弹出框
 *
 */
public class NoticeDialog extends BaseNothingDialog implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    private String url;
    private View contentView;
    // ui对象
    private WebView mWebView;
    private ImageView closeButton;
    /**
     * Set to false in the constructor. When it is true, certificate errors continue without asking
     * the user.
     */
    private boolean isProceed;
    /**
     * The last failed address, saved by onReceivedError. It stays null until a load fails, and
     * mHandler passes it to loadUrl.
     */
    private String reloadURL;
    /**
     * JavaScript bridge methods run off the main thread, so the reload is posted to this Handler,
     * bound to the thread that builds the dialog, before the WebView is touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWebView.loadUrl(reloadURL);
        }
    };

    public NoticeDialog(Context context, String url) {
        super(context);
        isProceed = false;
        this.url = url;
    }

    /**
     * 取消或者关闭需要进行的操作
     */
    private void cancelRequest() {
        // Called both from onCancel and from the close button. The close button must call it
        // itself because a plain dismissal does not fire an OnCancelListener.
        TaskManager.getInstance().startPendingRequest(mContext);
    }

    /**
     * 判断链接是否与公告页同一主机
     */
    private boolean isNoticeHost(String link) {
        // Hosts are compared case-insensitively. A link without a host gives false, and so does
        // every link when the notice URL has no host, because equalsIgnoreCase(null) is false.
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        closeButton.setOnClickListener(this);
        setOnCancelListener(this);
    }

    /**
     * 初始化ui对象
     */
    private void initView() {

        closeButton = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "evbenia_notice_cancel");
        mWebView = (WebView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "evbenia_notice_webview_notice");

        ImageView titleImageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "evbenia_notice_title");

        // A system language of ko_KR selects a separate title drawable, and any other language
        // uses the default one.
        if ("ko_KR".equals(DeviceInfoUtil.getSystemLanguage(HXGame.getApplicationContext())))
            titleImageView.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("evbenia_ic_notice_kro"));
        else
            titleImageView.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("evbenia_ic_notice"));

        WebSettings settings = mWebView.getSettings();

        WebViewHelper.applyWebSettingsWithImages(settings);

        // Exposes NoticeJsBridge to page scripts under the name obj.
        mWebView.addJavascriptInterface(new NoticeJsBridge(), "obj");

        mWebView.setWebChromeClient(new WebChromeClient());

        // 载入Url
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing address is kept before the asset error page replaces it, so a later
                // obj.reloadURL call can retry it.
                reloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("EvbeNiaError.html"));
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                           SslError error) {
                if (isProceed) {
                    handler.proceed();
                } else {
                    // The positive button lets the load proceed, while the negative button or
                    // cancelling the prompt cancels it, so the handler gets an answer on every
                    // path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(ReflectResource.getInstance(mContext)
                            .getString("evbenia_java_onreeceivedsslerror_tip"));
                    builder.setPositiveButton(ReflectResource.getInstance(mContext)
                            .getString("evbenia_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
                    builder.setNegativeButton(ReflectResource.getInstance(mContext)
                            .getString("evbenia_java_onreeceivedsslerror_cancel"), new DialogInterface.OnClickListener() {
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
                try {
                    // Example: a same-host link ending in "?wbtype=1" becomes that link plus
                    // "&token=" and the session token, and opens in an external viewer. The link
                    // must end exactly with that query, so a link with any parameter after it
                    // skips this branch.
                    if (url.endsWith("?wbtype=1") && isNoticeHost(url)) {
                        // Any exception here is caught below, shown as a toast, and the navigation
                        // still counts as handled. Examples are missing user info or no activity
                        // for the intent.
                        String token = SessionManager.getUserInfo().getToken();
                        // 文件下载
                        Uri uri = Uri.parse(url + "&token=" + token);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                        return true;
                    } else if (url.endsWith(".apk")) {
                        // 文件下载
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
                            .getString("evbenia_java_dialog_notice_tip"), mContext);
                    return true;
                }
                // 在本webView中加载
                mWebView.loadUrl(url);
                // Links matched by neither branch are loaded in this same WebView by the line
                // above, and returning true tells the WebView the navigation is already handled.
                return true;
            }

        });

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelRequest();
    }

    @Override
    public void onClick(View v) {
        cancelRequest();
        DialogManager.getInstance().dismissNotice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The device check selects an alternative layout, and both layouts must contain the widget
        // names that initView looks up.
        if (DeviceInfoUtil.isSamsungDevice()) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_notice_samsung");
        } else {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_notice");
        }

        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
        initListener();
        mWebView.loadUrl(url);
    }

    class NoticeJsBridge {
        @JavascriptInterface
        public void reloadURL() {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void show() {
        super.show();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

        // Sizing runs after super.show so it adjusts the window that is now shown, and the casts
        // truncate. Example: a 1080 by 1920 portrait screen gives a dialog 1026 wide and 960 high,
        // and a 1920 by 1080 landscape screen gives 1536 by 864.
        if (DisplayUtil.isLandscape(mContext)) {
            p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8

            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        } else {
            p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5

            p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        }

        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.5f; // 设置背景暗度

        getWindow().setAttributes(p); // 设置生效
    }

}
