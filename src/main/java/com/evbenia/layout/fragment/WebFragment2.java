/*
 * Shows a web page inside a user-center host activity: the URL passed to the constructor is kept
 * in the fragment arguments and loaded into a custom WebView once the views exist. onCreateView
 * runs initView, initListener and initData in that order, because the listeners and the first load
 * need the widgets that initView finds. When the page asks for a file, its callback is parked in a
 * field, a dialog offers camera or gallery, and the registered WebPicSelectCallBack answers the
 * page with the chosen Uri or null. Load errors show a bundled error page and remember the failed
 * URL, which page script can reload through the JavaScript bridge and the Handler.
 */
package com.evbenia.layout.fragment;

import android.app.Activity;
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.callback.WebPicSelectCallBack;
import com.evbenia.layout.callback.function.ChoosePhotoFromCallBack;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.FilePathUtil;
import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.WebViewHelper;
import com.evbenia.layout.widget.gif.GifView;
import com.evbenia.layout.widget.plugin.YLWebView;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

/**
 * Implements OnClickListener so the back button can send its clicks to onClick.
 */
public class WebFragment2 extends Fragment implements View.OnClickListener {

    private View mContentView;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment; JsBridge calls arrive on a WebView background thread and post
     * message 2 here to reload on that thread.
     */
    protected Handler handler;
    private GifView mGifViewLoading;

    private ImageView backButton;
    private TextView mTvTitle;
    private RelativeLayout titleBar;
    private YLWebView webView;
    private RelativeLayout layoutContent;

    /**
     * Used for both the camera and the gallery picker; the result callback does not tell them
     * apart by this code.
     */
    private static int REQUEST_CODE = 109;

    /**
     * Filled by onShowFileChooser and answered exactly once per path below, then set to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;// android 5.0以上 接口回调
    private ValueCallback<Uri> mUploadCallbackBelow;// android 5.0以下接口回调
    /**
     * Set only on the camera path; when non-null it overrides the Uri in the result intent, and
     * the result callback resets it afterwards.
     */
    private Uri imageUri;

    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

    /**
     * When true, SSL errors are passed through without asking the user.
     */
    private boolean isProceed = false;
    /**
     * Last URL that failed to load, reloaded when message 2 arrives; stays null if no error has
     * happened.
     */
    private String reloadURL;

    private String url;
    /**
     * Filled once from the first URL seen by shouldOverrideUrlLoading and then sent as the Referer
     * header on every later load that is re-issued.
     */
    private String Referer;

    /**
     * Stores a null url argument, so initData would load null unless arguments are replaced.
     */
    public WebFragment2() {
        this(null);
    }

    /**
     * Keeping the url in the arguments Bundle lets the framework recreate the fragment with it;
     * onCreateView reads it back.
     */
    public WebFragment2(String url) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 2 is the code JsBridge.reloadURL sends; other message codes are ignored.
                if (msg.what == 2) {
                    webView.loadUrl(reloadURL);
                }
            }
        };
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    private void initData() {

        // Needs initView to have assigned webView first.
        webView.loadUrl(url);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        // Index 0 starts the camera, index 1 calls takePhoto, which opens the content picker, and
        // index 2 means the dialog was cancelled.
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int index) {
                if (index == 0) {
                    photoFromCamera();
                } else if (1 == index) {
                    takePhoto();
                } else if (2 == index) {
                    // 相机和图库都取消了，回调拿不到uri，需要为WebView设置null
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

        // Results of the camera and picker activities reach this fragment through this registered
        // callback; onDestroy clears it again.
        CallbackRegistry.getInstance().setWebPicSelectCallBack(new WebPicSelectCallBack() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Runs before the Uri is chosen so a camera photo is announced to the media
                    // scanner; it does nothing on the gallery path.
                    updatePhotos();
                    if (null != mUploadCallbackBelow) {
                        Uri result = data == null ? null : data.getData();
                        // The camera writes to the EXTRA_OUTPUT Uri instead of returning the image
                        // in data, so the stored camera Uri wins over data.getData().
                        if (imageUri != null) {
                            result = imageUri;
                        }

                        String filePath = FilePathUtil.getFilePathByUri(getActivity(), result);
                        File file = new File(filePath);

                        // A Uri whose resolved path does not exist counts as a failed selection: a
                        // toast is shown and the page receives null.
                        if (!file.exists()) {
                            ToastUtil.showShortToast(ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail")
                                    , getActivity());
                            mUploadCallbackBelow.onReceiveValue(null);
                            return;
                        }

                        mUploadCallbackBelow.onReceiveValue(result);
                        mUploadCallbackBelow = null;
                    }

                    if (null != mUploadCallbackAboveL) {
                        // Same steps as the pre-5.0 branch, except that the page expects an array,
                        // so the single Uri is wrapped in a one-element array.
                        Uri result = data == null ? null : data.getData();
                        if (imageUri != null) {
                            result = imageUri;
                        }

                        String filePath = FilePathUtil.getFilePathByUri(getActivity(), result);
                        File file = new File(filePath);

                        if (!file.exists()) {
                            ToastUtil.showShortToast(ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail")
                                    , getActivity());
                            mUploadCallbackAboveL.onReceiveValue(null);
                            return;
                        }

                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel both pending callbacks get null so the page's file input
                    // completes.
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    }

                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }

                // Cleared so that a later gallery pick is not replaced by an old camera Uri.
                imageUri = null;
            }
        });

        // Page script reaches JsBridge as window.obj, for example obj.reloadURL() from the error
        // page.
        webView.addJavascriptInterface(new JsBridge(), "obj");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.e("FileChooser", "运行方法 onShowFileChooser");

                // Returning true below tells the WebView this callback will be answered later by
                // the chooser flow.
                mUploadCallbackAboveL = filePathCallback;

                // 弹出dialog提供选择拍照还是图库
                DialogManager.getInstance().showPhotoChooser(getContext(), mChoosePhotoFromCallBack);

                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading animation is visible from page start until page finish.
                mGifViewLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mGifViewLoading.setVisibility(View.VISIBLE);
                Logger.d("onPageStarted url为：" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i("onReceivedError url为：" + failingUrl);

                // The failing URL is saved before the local assets error page replaces it, so a
                // later bridge call can load it again.
                reloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(getActivity()).getAssetsFilePath("EvbeNiaError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Without the flag a dialog asks the user; both the negative button and dismissing
                // the dialog cancel, so the handler is always answered.
                if (isProceed) {
                    handler.proceed();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(ReflectResource.getInstance(getActivity()).getString("evbenia_java_onreeceivedsslerror_tip"));
                    builder.setPositiveButton(ReflectResource.getInstance(getActivity()).getString("evbenia_java_onreeceivedsslerror_continue"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.proceed();

                                }
                            });

                    builder.setNegativeButton(ReflectResource.getInstance(getActivity()).getString("evbenia_java_onreeceivedsslerror_cancel"),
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

            // Checks run in order: capture the Referer, the pay deep link, intent-style app links,
            // the chat link scheme, then API 19 loads normally and every other URL is reloaded
            // with the Referer header.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only the first URL sets it, so later navigation to other hosts keeps the first
                // host as the Referer.
                if (TextUtils.isEmpty(Referer)) {
                    Referer = getHostName(url);
                    Logger.i("Referer:" + getHostName(url));
                }

                Logger.i("即将跳转url为：" + url);
                // Opened with ACTION_VIEW in another app; on failure a toast is shown, and both
                // outcomes return true so the WebView never tries to load the scheme itself.
                if (url.contains("weixin://wap/pay?")) {
                    Logger.d("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("hxgame_java_toast_wechat"), getActivity());
                        return true;
                    }
                } else if (parseScheme(url)) {
                    try {
                        // parseUri builds the Intent described by an intent: URI; clearing
                        // component and selector and adding BROWSABLE means only browsable
                        // activities that match the intent can receive it, not an explicit
                        // component named by the page.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("hxgame_java_toast_alipay"), getActivity());
                        return true;
                    }
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("hxgame_java_toast_qq"), getActivity());
                        return true;
                    }
                } else if (DeviceInfoUtil.getSdkVersion() == 19) {
                    return false;
                } else {
                    //添加Referer 字段
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Referer", Referer);
                    webView.loadUrl(url, map);
                    return true;
                }
            }
        });

    }

    /**
     * The host activity must be UserCenter$TransPluginActivity or the cast throws; the input
     * setting applied here is undone by the back button in onClick.
     */
    private void initView() {

        ((UserCenter$TransPluginActivity) getActivity()).setWebInputSetting();

        // Widgets are looked up by resource name through ReflectResource instead of by generated
        // IDs.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_service_iv_account_main_service_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_service_tv_account_main_service_title");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_service_rlay_account_main_service_titlebody");
        webView = (YLWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "evbenia_service_wb_account_main_service_web");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_service_layout_msf_web");

        // An 80dp square loading GIF, centred in the content layout and hidden until onPageStarted
        // shows it.
        mGifViewLoading = new GifView(getActivity());
        int size = DisplayUtil.dpToPx(getContext(), 80.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(layoutParams);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(size, size);
        mGifViewLoading.setGifImage("evbenia_ic_web_loading");

        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));

        titleBar.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));

        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));

        WebSettings settings = webView.getSettings();
        WebViewHelper.applyWebSettings(settings);

    }

    /**
     * Case-insensitive: platformapi/startapp matches on every API level, while on API 24 and
     * higher both words anywhere in the URL are enough; for example platformapi/x?startapp matches
     * only on 24 and higher.
     */
    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates a MediaStore entry, hands it to the camera as EXTRA_OUTPUT and records it in
     * imageUri; below API 29 the resolved file path is turned into a file Uri, otherwise or on
     * failure the content Uri itself is kept.
     */
    private void photoFromCamera() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.resolveActivity(getActivity().getPackageManager());

            // 拍摄的照片存储位置
            Uri uriForFile = StorageUtils.insertImageUri(getActivity());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            // The result arrives asynchronously, so setting imageUri after this call still happens
            // before the result callback reads it.
            startActivityForResult(intent, REQUEST_CODE);

            String filePath = FilePathUtil.getFilePathByUri(getContext(), uriForFile);
            try {
                if (Build.VERSION.SDK_INT < 29) {
                    imageUri = Uri.fromFile(new File(filePath));
                }
            } catch (Exception e) {
                imageUri = null;
            }
            if (imageUri == null) {
                imageUri = uriForFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE);
    }

    // 更新系统图库
    private void updatePhotos() {
        if (imageUri != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(imageUri);
            getContext().sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Returns the URL text up to and including :// followed by the host, dropping port, path and
     * query; if URL parsing throws, the input is returned unchanged.
     */
    public String getHostName(String url) {
        try {
            URL u = new URL(url);
            String host = u.getHost();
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

    @Override
    public void onClick(View v) {

        // Only the back button is registered, so this restores the host's input setting and asks
        // the host to go back from this child fragment.
        if (v.getId() == backButton.getId()) {
            // 恢复设置
            ((UserCenter$TransPluginActivity) getActivity()).cancelWebInputSetting();
            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because the arguments Bundle is what survives recreation; the three init calls
        // depend on each other in this order.
        url = getArguments().getString("url");
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_service");
        initView();
        initListener();
        initData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is cleared, detached from its parent and then destroyed, and the registry
        // callback is cleared so it no longer points at this fragment.
        webView.clearFormData(); //清除当前表单填充或文本字段的自动填充。
        webView.clearCache(true); //清除缓存
        webView.clearHistory(); //清除浏览器记录
        webView.clearView();
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        CallbackRegistry.getInstance().setWebPicSelectCallBack(null);
    }


    class JsBridge {
        /**
         * 恢复之前页面
         */
        @JavascriptInterface
        public void reloadURL() {
            // Posts message 2 so the Handler reloads reloadURL instead of touching the WebView
            // from the bridge thread.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }

    }

}
