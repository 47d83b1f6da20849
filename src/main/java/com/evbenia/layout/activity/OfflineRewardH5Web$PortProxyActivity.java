/*
 * Shows a full-screen WebView for the page named by the "html" intent extra, and sends the "head"
 * extra as a Referer header when one is given. KeyBoardWebViewClient handles every navigation:
 * payment and chat schemes go to outside apps, other URLs are reloaded with the Referer, and a
 * failed load is replaced by a bundled error page. That page's script can call obj.reloadURL() to
 * retry the remembered URL. For file uploads, MyWebChromeClient stores the WebView's callback and
 * shows a photo chooser dialog. The camera or gallery choice then returns through
 * onActivityResult, which answers the stored callback and clears it.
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.base.BaseActivity;
import com.evbenia.layout.callback.function.ChoosePhotoFromCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.FilePathUtil;
import com.evbenia.layout.util.InputSettingHelper;
import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * webview类
 */
public class OfflineRewardH5Web$PortProxyActivity extends BaseActivity {

    private WebView mWebView;
    private RelativeLayout layoutContent;
    private RelativeLayout actionBar;
    private ImageView actionBack;
    private TextView actionTitle;
    private GifView mGifViewLoading;
    /**
     * When true, onReceivedSslError proceeds at once without showing the confirmation dialog.
     */
    private boolean isProceed = false;//是否忽略证书错误
    /**
     * Set by onReceivedError to the URL that failed, and loaded again when page script calls the
     * reloadURL bridge method.
     */
    private String reloadURL;
    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;


    /**
     * Pending upload callbacks, one per file-chooser entry point. Each is answered once, with a
     * value or null, and then set back to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;// 上传图片回调
    private ValueCallback<Uri> mUploadCallbackBelow;// 上传图片回调
    /**
     * Both the camera and the gallery intents use this code, so onActivityResult tells them apart
     * by whether imageUri is set, not by requestCode.
     */
    private static int REQUEST_CODE = 109;
    /**
     * Target Uri of a camera capture. When set, it takes priority over the result Intent's data,
     * and it is cleared at the end of every onActivityResult.
     */
    private Uri imageUri;
    private InputSettingHelper softKeyBoardUtil;
    /**
     * Starts from the "head" extra. If that is empty, shouldOverrideUrlLoading fills it with the
     * scheme and host of the first URL navigated to.
     */
    private String Referer;

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window is built with it.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        DisplayUtil.allowCutoutLayout(this);
        // The layout is loaded by resource name, so every view lookup in initView must search this
        // contentView.
        contentView = ReflectResource.getInstance(this).getLayoutView("evbenia_activity_offline_reward_webview");
        setContentView(contentView);
        String url = getIntent().getStringExtra("html");
        Referer = getIntent().getStringExtra("head");
        // initView must run first: initListener uses actionBack, and the load below uses mWebView.
        initView();
        initListener();
        // An empty or missing "head" extra means a plain load; otherwise the Referer header is
        // attached.
        if (TextUtils.isEmpty(Referer)) {
            mWebView.loadUrl(url);
        } else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", Referer);
            mWebView.loadUrl(url, extraHeaders);
        }

    }

    private void initListener() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps back through page history first. It undoes the input
                // setting and finishes the activity only when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    softKeyBoardUtil.cancelWebInputSetting();
                    finish();
                }
            }
        });
        // Receives the index of the dialog choice: 0 opens the camera, 1 opens the picker, and 2
        // cancels. Any other value does nothing.
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int position) {//图片选择弹窗点击结果
                if (position == 0) {//相机
                    photoFromCamera();
                } else if (1 == position) {//相册
                    takePhoto();
                } else if (2 == position) {//取消
                    // Cancelling answers both pending callbacks with null so the page is not left
                    // waiting for a file.
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    }
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
            }
        };
    }

    private void initView() {
        softKeyBoardUtil = new InputSettingHelper();
        softKeyBoardUtil.init(this);
        softKeyBoardUtil.setWebInputSetting();
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "evbenia_layout_offline_reward_web");
        actionBar = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "evbenia_action_bar");
        actionBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "evbenia_activty_title_iv_back");
        actionTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "evbenia_activty_title_tv_title");
        // The action bar starts hidden; setActionBar decides its visibility after each page
        // finishes.
        actionBar.setVisibility(View.GONE);
        // 普通的loading动画
        mGifViewLoading = new GifView(this);
        int barSize = DisplayUtil.dpToPx(this, 80);
        RelativeLayout.LayoutParams bar_lp = new RelativeLayout.LayoutParams(barSize, barSize);
        bar_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bar_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(bar_lp);
        mGifViewLoading.setVisibility(View.GONE);
        // The loading animation is centred in layoutContent and stays hidden until onPageStarted.
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(barSize, barSize);
        mGifViewLoading.setGifImage("evbenia_ic_web_loading");
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "evbenia_offline_reward_web");
        WebViewHelper.applyWebSettings(mWebView.getSettings());
        // Page script reaches this bridge as "obj", which offers closeWindow and reloadURL.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    private void takePhoto() {
        // Asks any app that offers openable image content, through a system chooser. The picked
        // item comes back as data.getData() in onActivityResult.
        Intent Photopic = new Intent(Intent.ACTION_GET_CONTENT);
        Photopic.addCategory(Intent.CATEGORY_OPENABLE);
        Photopic.setType("image/*");
        startActivityForResult(Intent.createChooser(Photopic, "Image Chooser"), REQUEST_CODE);
    }

    /**
     * 拍照上传
     */
    private void photoFromCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.resolveActivity(this.getPackageManager());

            // The output Uri is created before launch, and the camera writes into it through
            // EXTRA_OUTPUT. Because of that the result Intent may carry no Uri, so imageUri keeps
            // this target.
            Uri uri = StorageUtils.insertImageUri(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE);


            // startActivityForResult returns at once, so this path lookup runs before the camera
            // has taken a photo.
            String realPathFromURI = FilePathUtil.getFilePathByUri(this, uri);
            try {
                // Below API 29 a file Uri is built from the real path. If the path is null, the
                // lookup throws, or the API is 29 or higher, the content Uri from insertImageUri
                // is used instead.
                if (Build.VERSION.SDK_INT < 29) {
                    if (realPathFromURI != null)
                        imageUri = Uri.fromFile(new File(realPathFromURI));
                }
            } catch (Exception e) {
                imageUri = null;
            }
            if (imageUri == null) {
                imageUri = uri;
            }

        } catch (Exception e) {
            // Any failure while setting up the capture is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 通知图库更新
     */
    private void updatePhotos() {
        // Broadcasts a media scan for the camera target. imageUri is null after a picker choice,
        // so nothing is scanned then.
        if (imageUri != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(imageUri);
            sendBroadcast(mediaScanIntent);
        }
    }


    /**
     * Bridge methods are called off the UI thread, so each one posts its work to the UI thread
     * before touching views or finishing.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void closeWindow() {
            OfflineRewardH5Web$PortProxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (softKeyBoardUtil != null) {
                        softKeyBoardUtil.cancelWebInputSetting();
                    }
                    OfflineRewardH5Web$PortProxyActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void reloadURL() {//网络异常点击重新加载
            OfflineRewardH5Web$PortProxyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(reloadURL);
                }
            });
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        /**
         * WebView中的js警告框
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * 点击js中的确定或取消按钮会调用本方法
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * WebView中的js提示输入框
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The private setTitle(String) below is more specific than
            // Activity.setTitle(CharSequence), so the page title goes into actionTitle.
            setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.e("ZhaoK", "运行方法 onShowFileChooser");
            mUploadCallbackAboveL = filePathCallback;
            DialogManager.getInstance().showPhotoChooser(OfflineRewardH5Web$PortProxyActivity.this, mChoosePhotoFromCallBack);
            return true;
        }

        /**
         * These overloads are not overrides. Both funnel into the one-argument version below and
         * ignore acceptType and capture.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            Log.e("ZhaoK", "运行方法 openFileChooser-2" + " (acceptType: " + acceptType + ")");
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.e("ZhaoK", "运行方法 openFileChooser-3" + " (acceptType: " + acceptType + "; capture: " + capture + ")");
            openFileChooser(valueCallback);
        }

        private void openFileChooser(ValueCallback<Uri> valueCallback) {
            Log.e("ZhaoK", "运行方法 openFileChooser-1");
            mUploadCallbackBelow = valueCallback;
            DialogManager.getInstance().showPhotoChooser(OfflineRewardH5Web$PortProxyActivity.this, mChoosePhotoFromCallBack);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key works like the back arrow and consumes the event. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    class KeyBoardWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//开始加载网页
            super.onPageStarted(view, url, favicon);
            Logger.v("onPageStarted url为：" + url);
            // The loading animation is shown for every load, including the error page.
            mGifViewLoading.setVisibility(View.VISIBLE);


        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
            mGifViewLoading.setVisibility(View.GONE);
            // Action bar visibility is recomputed from each finished URL.
            setActionBar(url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {//证书错误时询问用户是否继续
            // Unless isProceed is set, the user chooses between continue and cancel. Dismissing
            // the dialog with the back key also cancels, so the handler still gets an answer.
            if (isProceed)
                handler.proceed();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(OfflineRewardH5Web$PortProxyActivity.this);
                builder.setMessage(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("evbenia_java_onreeceivedsslerror_tip"));
                builder.setPositiveButton(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("evbenia_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("evbenia_java_onreeceivedsslerror_cancel"), new DialogInterface.OnClickListener() {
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
            Logger.v("onReceivedError url为：" + failingUrl);
            // Remembers the failing URL before replacing the page with the bundled error page,
            // whose script can call obj.reloadURL.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getAssetsFilePath("EvbeNiaError.html"));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (TextUtils.isEmpty(Referer)) {
                Referer = getHostName(url);
                Logger.i("Referer:" + getHostName(url));
            }
            Logger.i("即将跳转url为：" + url);

            // The wallet-pay URL is handed to an outside app. If no app takes it, a toast is shown
            // and the method falls through to return true, so the WebView never loads it.
            if (url.contains("weixin://wap/pay?")) {//调用微信支付
                Logger.d("即将跳转微信支付url为：" + url);
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("hxgame_java_toast_wechat"), OfflineRewardH5Web$PortProxyActivity.this);
                }
            } else if (parseScheme(url)) {// 处理自定义scheme
                try {// 以下固定写法
                    // URI_INTENT_SCHEME parses an intent: URI. Adding BROWSABLE and clearing the
                    // component and selector limits the target to apps that accept browsable
                    // links, not a class named in the URL.
                    final Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE"); //设置intent的Category属性
                    intent.setComponent(null); //设置intent 的 ComponentPaken 属性
                    intent.setSelector(null);
                    startActivity(intent); // 加载成功，调起某个intent页面
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("hxgame_java_toast_alipay"), OfflineRewardH5Web$PortProxyActivity.this);
                }
            } else if (url.startsWith("mqqwpa://")) {//QQ客服
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("hxgame_java_toast_qq"), OfflineRewardH5Web$PortProxyActivity.this);
                }
            } else if (DeviceInfoUtil.getSdkVersion() == 19) {//针对4.4版本使用shouldOverride方法
                return false;
            } else {
                // Every other URL is reloaded by hand with the Referer header. Returning true
                // stops the WebView's own load of the same URL.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", Referer);
                mWebView.loadUrl(url, extraHeaders);
                return true;
            }
            // Reached only after an outside launch fails. True keeps the WebView from loading a
            // scheme it cannot display.
            return true;
        }
    }


    public String getHostName(String url) {
        try {
            URL aURL = new URL(url);
            String host = aURL.getHost();
            String head = null;
            int index = url.indexOf("://");
            if (index != -1) {
                head = url.substring(0, index + 3);
            }
            url = head + host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            updatePhotos();
            if (mUploadCallbackBelow != null) {
                //处理点击结果，得到点击的目标图片
                Uri result = data == null ? null : data.getData();
                if (imageUri != null) {
                    result = imageUri;
                }
                String realPathFromURI = (result != null) ? FilePathUtil.getFilePathByUri(this, result) : null;
                // A null path does not stop delivery. Only a path that resolves to a file that
                // does not exist leads to the toast and a null answer.
                if (realPathFromURI != null && !new File(realPathFromURI).exists()) {
                    ToastUtil.showShortToast(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("evbenia_java_control_feedback_select_pic_fail"), this);
                    mUploadCallbackBelow.onReceiveValue(null);
                    mUploadCallbackBelow = null;
                    imageUri = null;
                    return;
                }
                mUploadCallbackBelow.onReceiveValue(result);
                mUploadCallbackBelow = null;
            }

            // The same steps as above, but the result is wrapped in a one-element array for the
            // newer callback.
            if (mUploadCallbackAboveL != null) {
                //处理点击结果，得到点击的目标图片
                Uri result = data == null ? null : data.getData();
                if (imageUri != null) {
                    result = imageUri;
                }
                String realPathFromURI = (result != null) ? FilePathUtil.getFilePathByUri(this, result) : null;
                if (realPathFromURI != null && !new File(realPathFromURI).exists()) {
                    ToastUtil.showShortToast(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getString("evbenia_java_control_feedback_select_pic_fail"), this);
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                    imageUri = null;
                    return;
                }
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                mUploadCallbackAboveL = null;
            }
        } else if (resultCode == RESULT_CANCELED) {// 防止一直等待状态
            // A cancelled chooser or camera answers any pending callback with null so the page
            // does not stay waiting.
            if (mUploadCallbackBelow != null) {
                mUploadCallbackBelow.onReceiveValue(null);
                mUploadCallbackBelow = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
        // Cleared for every result code, so a later picker choice does not reuse an old camera
        // target.
        imageUri = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Page data is cleared and the WebView is detached from layoutContent before destroy() is
        // called.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    private void setTitle(String title) {
        actionTitle.setText(title);
    }

    private void setActionBar(String url) {
        // Runs after each page finishes and shows or hides the bar for that URL.
        actionBar.setVisibility(isShowActionBar(url) ? View.VISIBLE : View.GONE);
    }

    private boolean isShowActionBar(String url) {
        if (!TextUtils.isEmpty(url)) {
            String site = "https://api.user.example/";
            // The site address without its scheme is matched against the URL. URLs under that site
            // hide the bar, other non-empty URLs show it, and an empty URL hides it.
            String s = site.replace("https://", "");
            s = s.replace("http://", "");
            return !url.contains(s);
        }
        return false;
    }
}
