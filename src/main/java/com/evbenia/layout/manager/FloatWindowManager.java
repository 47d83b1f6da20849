/*
 * Manages two overlay windows drawn above other apps: a logo bubble on the left edge and a notice
 * banner across the top. Both are attached through the system WindowManager with layout params
 * built ahead of time. On API 23 and higher, both show methods first check the overlay permission
 * and return without adding anything while it is missing. Each attached view is recorded in
 * addedViews so removeAllViews can detach them all. showLoginFloat clears every overlay, the
 * banner included, before adding the bubble. loginFloatState remembers that the bubble was
 * requested, so showLoginFloatIfNeeded can bring it back later.
 */
package com.evbenia.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseFloatView;
import com.evbenia.layout.bean.ScreenType;
import com.evbenia.layout.bean.TopContentInfo;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.floating.LogoFloatView;
import com.evbenia.layout.floating.TopWarnFloatView;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.util.notch.NotchScreenCompat;
import com.evbenia.layout.util.notch.NotchScreenUtil;
import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 *  悬浮窗管理类
 */
public class FloatWindowManager {
    private static FloatWindowManager instance = null;
    /**
     * Fetched from the application context the first time either view is created, then reused by
     * removeView.
     */
    private WindowManager mWindowManager;

    // 引用 AntilazyLoad 类，条件恒为假，不会执行
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Static and set to 1 at the top of showLoginFloat, even when that call then stops at the
     * permission step; nothing in this class sets it back to -1.
     */
    public static int loginFloatState = -1;//登录帖显示状态,-1:默认值，1:已显示
    private WindowManager.LayoutParams leftParams, topParams;
    /**
     * Views attached by the show methods, in the order added; removeAllViews walks this list and
     * then empties it.
     */
    private List<BaseFloatView> addedViews;
    private LogoFloatView loginFloatView;
    private TopWarnFloatView topContentView;

    /**
     * Left params are always built here, but top params only when a user is already logged in, so
     * topParams can still be null after construction.
     */
    private FloatWindowManager() {
        addedViews = new ArrayList<>();
        initLeftParams();
        initTopParams();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * A wrap-content window that does not take focus, pinned to the left edge and vertically
     * centred; the TYPE_PHONE passed to the constructor is replaced by the version check below.
     */
    private void initLeftParams() {
        this.leftParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // From API 26, apps can only add overlays with TYPE_APPLICATION_OVERLAY, so the window
        // type is picked by SDK level.
        if (Build.VERSION.SDK_INT >= 26) {
            this.leftParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.leftParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        this.leftParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    private void initTopParams() {
        // Before login this returns at once and leaves topParams null; showTopContent calls this
        // again while topParams is still null.
        if (!HXGame.isLogin()) {
            return;
        }
        if (null == topParams) {
            Activity loginActivity = HXGame.getLoginActivity();
            // A finishing or destroyed login activity is dropped so its window is not measured;
            // isDestroyed only exists from API 17.
            if (loginActivity.isFinishing()) {
                loginActivity = null;
            }
            if (loginActivity != null
                    && android.os.Build.VERSION.SDK_INT >= 17
                    && loginActivity.isDestroyed()) {
                loginActivity = null;
            }
            // The offset is the screen y of the decor view's first child, that is, where the
            // activity content starts. For example, a child at y = 72 px pushes the banner down 72
            // px. Any failure is logged and leaves the offset at 0.
            int statusBarHeight = 0;
            if (loginActivity != null) {
                try {
                    View decorView = loginActivity.getWindow().getDecorView();
                    View child = ((ViewGroup) decorView).getChildAt(0);
                    int[] locationInWindow = new int[2];
                    child.getLocationOnScreen(locationInWindow);
                    statusBarHeight = locationInWindow[1];
                } catch (Exception e) {
                    Logger.w("顶部跑马灯消息计算刘海屏高度失败："+e.getMessage());
                }
            }
            // In portrait, when measuring gave 0, the notch height from NotchScreenUtil is used;
            // NotchScreenCompat is asked only if the offset is still 0 after that.
            if (NotchScreenUtil.hasNotch(HXGame.getApplicationContext())) {
                if (AppConstants.screenType == ScreenType.SCREEN_PORT && statusBarHeight == 0) {
                    statusBarHeight = NotchScreenUtil.getNotchHeight(HXGame.getApplicationContext());
                }
            }
            if (NotchScreenCompat.hasNotch(HXGame.getApplicationContext())) {
                if (AppConstants.screenType == ScreenType.SCREEN_PORT && statusBarHeight == 0) {
                    statusBarHeight = NotchScreenCompat.getNotchHeight(HXGame.getApplicationContext());
                }
            }

            // Full-width banner whose height is TopWarnFloatView.heightDp converted to pixels,
            // centred horizontally at the top.
            topParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(HXGame.getApplicationContext(), TopWarnFloatView.heightDp),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            topParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;//居中 + 顶部
            topParams.x = 0;
            if (Build.VERSION.SDK_INT >= 26) {
                topParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                topParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // The offset is applied only in portrait; in landscape the banner sits at y = 0 even
            // when a height was measured.
            if (statusBarHeight > 0
                    && AppConstants.screenType == ScreenType.SCREEN_PORT) {
                topParams.y = statusBarHeight;
            } else {
                topParams.y = 0;
            }
        }
    }

    /**
     * 显示顶部跑马灯消息
     */
    public void showTopContent(Context context, TopContentInfo content) {
        // The runtime check runs only when both the device and the app's target SDK are API 23 or
        // higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    // Opens the overlay settings page for this package only while HXGame's request
                    // flag is unset, and sets that flag first, so later calls do not open it
                    // again. Either way the method returns without showing the banner.
                    if (!HXGame.isIsRequestFloatPermission()) {
                        HXGame.setIsRequestFloatPermission(true);
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        // An Activity starts the page for a result with request code 1895; any
                        // other Context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 1895);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        ToastUtil.showShortToast(ReflectResource.getInstance(context).getString("evbenia_permission_hint_float"), context);
                    }
                    return;
                }
            } catch (Exception e) {
                // An exception from the permission check is only printed, and the method goes on
                // to add the view.
                e.printStackTrace();
            }
        }
        // Covers the case where the constructor ran before login.
        if (null == topParams) {
            initTopParams();
        }

        // The banner is built only once, from the first content passed in. Later calls reuse it
        // and ignore their content until removeTopContent or removeAllViews clears it.
        if (topContentView == null) {
            RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            topContentView = new TopWarnFloatView(context, content);
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        // Adds the banner only if it is not already attached, so repeated calls never add it
        // twice.
        if (topContentView.getParent() == null) {
            topContentView.setParams(topParams);
            mWindowManager.addView(topContentView, topParams);
            addedViews.add(topContentView);
        }
    }

    /**
     * Only views that currently have a parent are detached; the view's entry in addedViews is left
     * as it is.
     */
    public void removeView(BaseFloatView view) {
        if (view.getParent() != null) {
            mWindowManager.removeView(view);
        }
    }

    /**
     * Detaches every recorded view, empties the list and forgets both cached views, so the next
     * show call builds new ones.
     */
    public void removeAllViews() {
        for (BaseFloatView baseFloatView : addedViews) {
            if (baseFloatView != null) {
                removeView(baseFloatView);
            }
        }
        addedViews.clear();
        loginFloatView = null;
        topContentView = null;
    }

    /**
     * Detaches and forgets the banner but leaves its entry in addedViews until removeAllViews
     * runs.
     */
    public void removeTopContent() {
        if (topContentView == null) {
            return;
        }
        removeView(topContentView);
        topContentView = null;
    }

    /**
     * Shows the bubble again only when the user is logged in and an earlier showLoginFloat call
     * set loginFloatState to 1.
     */
    public void showLoginFloatIfNeeded(Context context) {
        if (HXGame.isLogin()) {
            if (loginFloatState == 1) {
                showLoginFloat(context);
            }
        }
    }

    /**
     * 显示左侧球形login帖
     */
    public void showLoginFloat(Context c) {
        loginFloatState = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && c.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(c)) {
                    if (!HXGame.isIsRequestFloatPermission()) {
                        HXGame.setIsRequestFloatPermission(true);
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + c.getPackageName()));
                        if (c instanceof Activity) {
                            ((Activity)c).startActivityForResult(intent, 1895);
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            c.startActivity(intent);
                        }
                        ToastUtil.showShortToast(ReflectResource.getInstance(c).getString("evbenia_permission_hint_float"), c);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every overlay is cleared first. With no user info, or while the app is in the
        // background, the method stops here and nothing is left on screen.
        removeAllViews();
        if (SessionManager.getUserInfo() == null) {
            return;
        }
        if (DeviceInfoUtil.isBackground(c)) {//在后台就不去加悬浮球
            return;
        }
        // removeAllViews has just set loginFloatView to null, so each call that reaches this point
        // creates a new LogoFloatView.
        if (loginFloatView == null) {
            loginFloatView = new LogoFloatView(c);
            mWindowManager = (WindowManager) c.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        if (loginFloatView.getParent() == null) {
            loginFloatView.setParams(leftParams);
            mWindowManager.addView(loginFloatView, leftParams);
            addedViews.add(loginFloatView);
        }
    }
}
