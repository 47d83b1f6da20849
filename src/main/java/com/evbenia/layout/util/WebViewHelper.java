/*
 * Static helpers that either wipe WebView state or push a fixed set of options onto a WebSettings
 * object. clearWebData removes cookies, the given view's cache, Web Storage data and two named
 * databases. The three apply methods each write options onto the settings they are handed, with
 * newer options guarded by SDK_INT checks. They share no state and need no call order.
 */
package com.evbenia.layout.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.ylwl.fixpatch.AntilazyLoad;

public class WebViewHelper
{
    public WebViewHelper()
    {
        // Boolean.FALSE unboxes to false, so this body never runs; it only makes the constructor
        // reference AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 清理webview相关数据
     */
    public static void clearWebData(Context ctx, WebView webView)
    {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21, session cookies are removed with no callback, then all cookies, and flush
        // writes the emptied store to disk. Older devices persist the removal through
        // CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        }
        else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        // A null view is allowed: only its cache step is skipped, and the rest still runs.
        if (webView != null) {
            webView.clearCache(true);
        }
        WebStorage.getInstance().deleteAllData();
        ctx.deleteDatabase("webview.db");
        ctx.deleteDatabase("webviewCache.db");
    }

    /**
     * 配置WebView
     */
    public static void applyWebSettings(WebSettings settings)
    {
        // Built-in zoom controls are switched on here, but setSupportZoom(false) further down
        // still turns zooming off.
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true); // 支持保存数据
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true); //开启js支持
        settings.setSupportZoom(false); //不支持缩放
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            // File URLs may not read other file URLs, even though file access itself is allowed
            // above.
            settings.setAllowFileAccessFromFileURLs(false);
        }

        // The later NARROW_COLUMNS call replaces this value, so NARROW_COLUMNS is what the
        // settings end with.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 适应内容大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(false);
        }

        //不阻止加载网络图片
        settings.setBlockNetworkImage(false);

        // Compatibility mode lets an https page load some http resources, which API 21 and later
        // otherwise block by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api>=21 默认不允许https访问http,允许https访问http
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    public static void applyWebSettingsWithImages(WebSettings settings)
    {
        // Same options as applyWebSettings, minus file access, content access and the file-URL
        // rule, plus automatic image loading.
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true); // 支持保存数据
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true); //开启js支持
        settings.setSupportZoom(false); //不支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        // 适应内容大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(false);
        }

        //不阻止加载网络图片
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api>=21 默认不允许https访问http,允许https访问http
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    //用来WebView的基本配置
    public static void applyBasicWebSettings(WebSettings settings)
    {
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(false);
        }
        //不阻止加载网络图片
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // api>=21 默认不允许https访问http,允许https访问http
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }


}
