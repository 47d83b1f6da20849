/*
 * Shows the web page named by the "url" argument in a WebView, with pull-to-refresh, a centred GIF
 * loading indicator and a back button. onCreateView reads the argument and inflates the layout
 * through ReflectResource. initView then finds the widgets and builds the indicator, and
 * initListener wires the callbacks and starts loading; initListener needs the fields set by
 * initView. Page start and finish switch the refresh spinner and the GIF on and off, and a load
 * error records the failing address and shows a bundled error page. Page script can call reloadURL
 * on the bridge, which posts message 2 to the handler so the recorded address is loaded again.
 */
package com.evbenia.layout.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.evbenia.layout.widget.plugin.YLWebView;
import com.raldanor.resloader.ReflectResource;

public class EventDetailFragment extends Fragment implements View.OnClickListener{
    private ImageView backButton;
    private SwipeRefreshLayout swipeRefresh;
    private YLWebView webView;
    private View mContentView;
    private String url;

    private LinearLayout detailLayout;
    /**gif加载动画*/
    private GifView mGifViewLoading;
    /**
     * Read on every SSL error: when true the load goes on at once, otherwise the user is asked
     * first.
     */
    private boolean isProceed = false;
    private RelativeLayout layoutContent;
    /**
     * Address of the last page that failed to load, set in onReceivedError and read when the
     * handler gets message 2; null until an error has happened.
     */
    private String errorUrl;

    //接收handleMessage消息机制
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted only by JsBridge.reloadURL; it retries the address that last failed.
                case 2:
                    webView.loadUrl(errorUrl);
                    break;

                default:
                    break;
            }
        };
    };

    public EventDetailFragment() {
    }

    /**
     * The address goes into the arguments bundle rather than a field, so it is still there when
     * the system recreates the fragment with the no-argument constructor; onCreateView reads it
     * back under the key "url".
     */
    public EventDetailFragment(String url) {
        super();
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    private void initListener() {
        backButton.setOnClickListener(this);

        //设置下拉动画
        swipeRefresh.setColorSchemeColors(ReflectResource.getInstance(getActivity()).getColor(
                "evbenia_yellow_FFCD16"));
        // Pulling down reloads the current page; onPageFinished turns the spinner off again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        // Page script sees this bridge as window.obj and can call obj.reloadURL().
        webView.addJavascriptInterface(new JsBridge(), "obj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides both loading signs when any page finishes, the bundled error page
                // included.
                swipeRefresh.setRefreshing(false);
                mGifViewLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeRefresh.setRefreshing(true);
                mGifViewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing address must be saved before the error page replaces it, or a later
                // reloadURL would have nothing to retry.
                errorUrl = failingUrl;
                view.loadUrl(ReflectResource.getInstance(getActivity()).getAssetsFilePath(
                        "EvbeNiaError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Each branch settles the SslErrorHandler exactly once: proceed at once, or
                // through the dialog, where the positive button proceeds and both the negative
                // button and dismissing the dialog cancel.
                if (isProceed) {
                    handler.proceed();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(ReflectResource.getInstance(getActivity()).getString(
                            "evbenia_java_onreeceivedsslerror_tip"));
                    builder.setPositiveButton(ReflectResource.getInstance(getActivity()).getString(
                            "evbenia_java_onreeceivedsslerror_continue"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.proceed();
                                }
                            });
                    builder.setNegativeButton(ReflectResource.getInstance(getActivity()).getString(
                            "evbenia_java_onreeceivedsslerror_cancel"),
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

            //重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link ending in ".apk", such as a link to game.apk, goes to the system as
                // ACTION_VIEW so another app handles it, and the current page stays. Any other
                // link loads in this same view. Returning true in both cases stops the WebView
                // from loading the address on its own.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(it);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // The first load comes after both clients are set, so even the first page drives the
        // spinner and the GIF.
        webView.loadUrl(url);
    }

    private void initView() {
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
                "evbenia_huodong_img_back");
        webView = (YLWebView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
                "evbenia_huodong_webview_huodong");
        detailLayout =(LinearLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
                "evbenia_huodong_huodong_detail_layout_content");
        swipeRefresh = (SwipeRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "evbenia_huodong_huodong_detail_swipe");

        //gif加载动画
        layoutContent = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
                "evbenia_huodong_layout_msf_web");
        // An 80 dp square indicator, centred in layoutContent and hidden until a page starts
        // loading.
        mGifViewLoading = new GifView(getActivity());
        int sizeGif = DisplayUtil.dpToPx(getContext(), 80);
        RelativeLayout.LayoutParams pGif = new RelativeLayout.LayoutParams(sizeGif, sizeGif);
        pGif.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pGif.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(pGif);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(sizeGif, sizeGif);
        mGifViewLoading.setGifImage("evbenia_ic_web_loading");

        WebViewHelper.applyWebSettings(webView.getSettings());
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // YLWebView passes a flag through this listener, and the swipe layout is enabled or
        // disabled to match it.
        webView.setEnabledLinstener(new YLWebView.EnabledLinstener() {

            @Override
            public void setEnabled(boolean enabled) {
                swipeRefresh.setEnabled(enabled);
            }
        });
    }

    /**
     * The back button is the only view given this listener. Any click asks the host activity to
     * leave this child fragment, and the cast needs that host to be
     * UserCenter$TransPluginActivity.
     */
    @Override
    public void onClick(View v) {
	    ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments holding "url"; if no arguments were set, getArguments() returns null and
        // this line throws.
        url = getArguments().getString("url");
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView(
                "evbenia_fragment_huodong_detail");

        // Order matters: initView fills the widget fields that initListener uses.
        initView();
        initListener();
        return mContentView;
    }

    /**
     * The WebView is cleared, then taken out of detailLayout before destroy, since a WebView
     * should be out of the view hierarchy when it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        detailLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the fragment's pause and resume on to the WebView, so the page's extra processing
        // pauses while the fragment is not in the foreground.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }
}
