/*
 * Shows a dialog that cannot be cancelled by the back key or an outside touch, loads an agreement
 * page in a WebView and reports the user's choice through an ActionCallBack. The constructor's
 * loadType (1, 2 or 3) picks the title, the page address and what the agree button does. onCreate
 * finds the layout's widgets by name and adds a centered loading GIF, the WebView client and a
 * JavaScript bridge. On a load error the client remembers the failing address and shows a bundled
 * error page; a page script can then call the bridge, whose message to mHandler reloads that
 * address. Detaching from the window clears and destroys the WebView.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseWindowDialog;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.UserMsgChanger;
import com.evbenia.layout.util.ChannelPrefs;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.raldanor.resloader.ReflectResource;

public class AgreementDialog extends BaseWindowDialog {

    /**
     * Root view inflated by name; every widget below is looked up inside it, so it must be set
     * before those lookups.
     */
    private View contentView;

    private RelativeLayout layoutContent;
    private WebView webView;
    private TextView mTvTitle;

    private ImageView backButton;
    private GifView mGifViewLoading;
    private Button agreeButton;
    /**
     * May be null; every call site checks it first. Code 1 means agreed and code 3 means the back
     * button was pressed, both with empty data.
     */
    private ActionCallBack callback;
    /**
     * Selects the page and the agree behaviour; a value other than 1, 2 or 3 sets no title, loads
     * no page and makes agree clicks do nothing.
     */
    private int loadType;

    private boolean isProceed = false;
    /**
     * Failing address saved by onReceivedError and read by mHandler when a page script asks for a
     * reload; it stays null until the first load error.
     */
    private String reloadURL;

    /**
     * With cancelling switched off, the dialog closes only through DialogManager.dismissAgreement,
     * which the back and agree paths call.
     */
    public AgreementDialog(Context context, int loadType) {
        super(context);
        this.loadType = loadType;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(ActionCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_agreement");
        setContentView(contentView);

        webView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_agreement_webview");
        agreeButton = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_agree");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_tv_title");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_agreement_layout_content");

        // 加载GIF动图
        mGifViewLoading = new GifView(mContext);
        // 80 dp converted to pixels is used both for the layout size and the GIF draw size, so the
        // animation fills its square exactly.
        int size = DisplayUtil.dpToPx(mContext, 80.0F);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mGifViewLoading.setLayoutParams(layoutParams);
        mGifViewLoading.setVisibility(View.GONE);
        // Added to the content RelativeLayout so the two centering rules place it in the middle of
        // that layout.
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(size, size);
        mGifViewLoading.setGifImage("evbenia_ic_web_loading");

        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_iv_back");

        // Back closes the dialog first and then reports code 3.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissAgreement();
                if (callback != null) {
                    callback.onActionResult(3, "");
                }
            }
        });

        webView.setWebViewClient(new AgreementWebViewClient());
        WebViewHelper.applyBasicWebSettings(webView.getSettings());
        // Page scripts can call reloadURL() on the object registered under this name.
        webView.addJavascriptInterface(new JsBridge(), "obj");

        if (loadType == 1) {
            mTvTitle.setText(ReflectResource.getInstance(mContext).getString("evbenia_layout_agreement_title_lable"));
            agreeButton.setVisibility(View.VISIBLE);
            webView.loadUrl("https://api.user.gameportal.example/register.html?user_lang="+ DeviceInfoUtil.getSystemLanguage(mContext));

        } else if (loadType == 2) {
            mTvTitle.setText(ReflectResource.getInstance(mContext).getString("evbenia_layout_xy_pay_service"));
            agreeButton.setVisibility(View.VISIBLE);
            webView.loadUrl("http://pay.gameportal.example/TopUpService?user_lang="+DeviceInfoUtil.getSystemLanguage(mContext));
        } else if (loadType == 3) {
            mTvTitle.setText(ReflectResource.getInstance(mContext).getString("evbenia_layout_xy_game_service"));
            webView.loadUrl("https://api.user.gameportal.example/register.html?user_lang="+ DeviceInfoUtil.getSystemLanguage(mContext));
            agreeButton.setVisibility(View.VISIBLE);
            // Type 3 hides the back button, so inside this dialog only the agree button, after
            // enough scrolling, can close it.
            backButton.setVisibility(View.GONE);
        }

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 stores the "argee_register_flag" preference as true before closing, then
                // reports code 1.
                if (loadType == 1) {
                    ChannelPrefs.getInstance(mContext).saveBooleanKey("argee_register_flag", true);

                    DialogManager.getInstance().dismissAgreement();
                    if (callback == null) {
                        return;
                    }
                    ((ActionCallBack) callback).onActionResult(1, "");
                } else if (loadType == 2) {
                    // Type 2 shows progress while UserMsgChanger sends the current user name with
                    // "1". Status 1 closes the dialog, sets the session protocol status to 1 and
                    // reports code 1; any other status only closes the dialog and does not call
                    // the callback.
                    DialogManager.getInstance().showProgress(mContext, (CharSequence) ReflectResource.getInstance(mContext).getString("evbenia_loading"));
                    new UserMsgChanger(mContext).changeUserMsg(new ActionCallBack() {
                        @Override
                        public void onActionResult(int status, Object data) {
                            DialogManager.getInstance().dismissProgress();
                            if (status == 1) {
                                DialogManager.getInstance().dismissAgreement();
                                SessionManager.setProtocolStatus(1);
                                if (callback != null) {
                                    callback.onActionResult(1, "");
                                }
                            } else {
                                DialogManager.getInstance().dismissAgreement();
                            }

                        }
                    }, SessionManager.getUserInfo().getUserName(), "1");
                } else if (loadType == 3) {
                    // 需滑动到接近底部才可同意
                    if ((webView.getContentHeight() * webView.getScale() -
                            (webView.getHeight() + webView.getScrollY()) <= 200)) {
                        // Accepted only within 200 pixels of the bottom: with content height 3000
                        // at scale 1.0, view height 800 and scrollY 2000, 3000 - 2800 = 200
                        // passes; at scrollY 1900 the remainder is 300 and the toast is shown
                        // instead.
                        DialogManager.getInstance().dismissAgreement();
                        if (callback == null) {
                            return;
                        }
                        ((ActionCallBack) callback).onActionResult(1, "");
                    } else {
                        // The dialog stays open so the user can keep scrolling.
                        ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_layout_xy_service_read"), mContext);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // After showing, window animations are set to none. Any failure here is ignored, so show()
        // still returns normally.
        super.show();
        try {
            Window window = getWindow();
            window.setWindowAnimations(0);
        } catch (Throwable e) {
        }
    }


    /**
     * Keeps navigation inside this WebView, saves the failing address on load errors, and asks the
     * user before acting on certificate errors.
     */
    private class AgreementWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true stops the system from handling
            // the address itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (isProceed) {
                handler.proceed();
            } else {
                // Each way out of this prompt resolves the handler once: continue proceeds, while
                // the cancel button or dismissing the prompt cancels.
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                builder.setMessage(ReflectResource.getInstance(mContext).getString("evbenia_java_onreeceivedsslerror_tip"));
                builder.setPositiveButton(ReflectResource.getInstance(mContext).getString("evbenia_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(ReflectResource.getInstance(mContext).getString("evbenia_java_onreeceivedsslerror_cancel"), new DialogInterface.OnClickListener() {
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
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Saving the address before loading the error page lets a later bridge call reload the
            // page that failed rather than the error page.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("EvbeNiaError.html"));
        }
    }


    /**
     * JavascriptInterface methods run on a WebView background thread, but WebView calls must
     * happen on the thread that owns it. This Handler uses the Looper of the thread that
     * constructs the dialog, so the reload runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webView.loadUrl(reloadURL);
        }
    };

    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            // Only posts an empty message; the actual reload happens in mHandler.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears form data, cache, history and the drawn page so nothing from the agreement page
        // stays behind.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();

        // The WebView is removed from its parent before destroy(), since a WebView still attached
        // to the view hierarchy should not be destroyed.
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
