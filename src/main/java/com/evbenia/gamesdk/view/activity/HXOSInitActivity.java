/*
 * Android splash activity shown while the SDK initializes: it reads display settings from an
 * assets config file, draws a background, an optional logo and a row of four dots that light up in
 * turn, and then starts channel authentication. onCreate builds the permission helper, loads the
 * config and lays out the views, and the dot animation is always started because its ticks are
 * what trigger the next step. After five ticks, a handler on the main thread either calls auth()
 * directly or starts the runtime-permission flow, whose onSuccess leads to auth() and whose onFail
 * reports failure. Each path then finishes the activity and forwards the result to the pending
 * init callback from InitCallbackHolder.
 */
package com.evbenia.gamesdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.core.AuthProxy;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.manager.InitCallbackHolder;
import com.evbenia.gamesdk.model.params.HXOSScreenType;
import com.evbenia.gamesdk.utils.ScreenUtil;
import com.raldanor.PUDApi;
import com.raldanor.log.Logger;
import com.raldanor.permission.PUDOnRequestPermissionsResultCallback;
import com.raldanor.permission.Permissioner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class HXOSInitActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, PUDOnRequestPermissionsResultCallback {
    private RelativeLayout layoutRoot;
    private LinearLayout layoutLogo;
    private LinearLayout layoutTip;
    private LinearLayout layoutBottomTip;
    private View contentView;
    private ImageView imgLogo;
    private ImageView imgTip1;
    private ImageView imgTip2;
    private ImageView imgTip3;
    private ImageView imgTip4;
    private ImageView imgBottomTip1;
    private ImageView imgBottomTip2;
    private ImageView imgBottomTip3;
    private ImageView imgBottomTip4;
    /**
     * Drives the dot animation and is cancelled once authentication reports back; it is null
     * before initView and after an auth callback.
     */
    private Timer timer;
    /**
     * Index of the dot to highlight next, cycling 0 to 3.
     */
    private int animPosition = 0;
    /**
     * Number of ticks handled so far; once it reaches animRefreshSum, each tick tries to move on
     * to permissions or authentication.
     */
    private int animSize = 0;
    /**
     * With the 200 ms period and zero initial delay, the fifth tick arrives about 800 ms after the
     * animation starts, so the splash is shown at least that long.
     */
    private static final int animRefreshSum = 5;
    private String backGroundDrawableName;
    private boolean isShowLogoLayout;
    private boolean isShowLogoView;
    private boolean isShowTipLayout;
    private String tipLayoutGravity;
    private int logoViewWidth;
    private int logoViewHeight;
    /**
     * Set by auth() so that ticks arriving after authentication has started do not call it again.
     */
    private boolean isRunChannelAuth = false;
    private boolean isRunPermission = false;

    private Permissioner mPermissioner;
    /**
     * Stays null on devices or target SDKs below 23; the tick handler treats null or empty as "no
     * permissions needed" and goes straight to auth().
     */
    private String[] mPermissions = null;

    /**
     * 读取资源文件中的图片
     *
     * @param name png name
     * @return Drawable
     */
    private Drawable getAssetsDrawable(String name) {
        // Returns null on any failure, including OutOfMemoryError while decoding, so callers
        // receive a null drawable rather than an exception.
        InputStream open = null;
        try {
            open = getResources().getAssets().open("evbenia_guide_res/" + name);
            return Drawable.createFromStream(open, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void initGuideConfig() {
        // Resets the step counters and flags so that every creation of the activity starts the
        // splash sequence from the beginning.
        animSize = 0;
        isRunChannelAuth = false;
        isRunPermission = false;
        InputStream open = null;
        try {
            Properties cfgProperties = new Properties();
            open = getResources().getAssets().open("evbenia_guide_res/" + "evbenia_guide_config.ini");
            cfgProperties.load(open);
            // A missing key makes get() return null and toString() throw; the catch only logs it,
            // so flags read before the failure keep their values and the rest stay false, null or
            // 0.
            isShowLogoLayout = Boolean.parseBoolean(cfgProperties.get("IsShowLogoLayout").toString());
            isShowLogoView = Boolean.parseBoolean(cfgProperties.get("IsShowLogoView").toString());
            isShowTipLayout = Boolean.parseBoolean(cfgProperties.get("IsShowTipLayout").toString());
            tipLayoutGravity = cfgProperties.get("TipLayoutGravity").toString();
            logoViewWidth = ScreenUtil.dip2px(this, Integer.parseInt(cfgProperties.get("LogoViewWidth").toString()));
            logoViewHeight = ScreenUtil.dip2px(this, Integer.parseInt(cfgProperties.get("LogoViewHeight").toString()));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            try {
                if (open != null) {
                    open.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Chosen outside the try so a background is always named even if the config fails to load;
        // a screen type of 1 selects the landscape image, and any other value selects the portrait
        // one.
        backGroundDrawableName = (HXOSApi.getScreenType() == 1) ? "evbenia_auth_background_land.png" : "evbenia_auth_background_port.png";
    }

    private void initPermissionArr() {
        // Runtime permissions are only handled when both the device and the app's target SDK are
        // at least 23; otherwise mPermissioner stays null and the tick handler skips the
        // permission step.
        if ((Build.VERSION.SDK_INT >= 23) && (getApplicationInfo().targetSdkVersion >= 23)) {
            mPermissions = ComponentFactory.getInstance().getPermissions(getApplicationContext());
            // This activity is passed both as the host and as the callback, so the permission flow
            // ends in onSuccess or onFail here.
            mPermissioner = PUDApi.initPermission(mPermissions, this, 1985, this);
        }
    }

    private void initView() {
        // Views are looked up by resource name with getIdentifier, so the layout and its ids must
        // exist in the host app's package under these names.
        layoutRoot = (RelativeLayout) contentView.findViewById(getResources().getIdentifier("evbenia_auth_rootlayout", "id", getPackageName()));
        layoutLogo = (LinearLayout) contentView.findViewById(getResources().getIdentifier("evbenia_auth_logolayout", "id", getPackageName()));
        imgLogo = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_logo", "id", getPackageName()));
        layoutTip = (LinearLayout) contentView.findViewById(getResources().getIdentifier("evbenia_auth_tiplayout", "id", getPackageName()));
        imgTip1 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_tip1", "id", getPackageName()));
        imgTip2 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_tip2", "id", getPackageName()));
        imgTip3 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_tip3", "id", getPackageName()));
        imgTip4 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_tip4", "id", getPackageName()));
        layoutBottomTip = (LinearLayout) contentView.findViewById(getResources().getIdentifier("evbenia_auth_tiplayout_bottom", "id", getPackageName()));
        imgBottomTip1 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_bottom_tip1", "id", getPackageName()));
        imgBottomTip2 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_bottom_tip2", "id", getPackageName()));
        imgBottomTip3 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_bottom_tip3", "id", getPackageName()));
        imgBottomTip4 = (ImageView) contentView.findViewById(getResources().getIdentifier("evbenia_auth_bottom_tip4", "id", getPackageName()));
        // If the image cannot be loaded, getAssetsDrawable returns null and the root is drawn
        // without this background.
        layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));
        View view = null;
        if (isShowLogoLayout) {
            layoutLogo.setVisibility(View.VISIBLE);
            if (isShowLogoView) {
                imgLogo.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
                logoLayoutParams.width = logoViewWidth;
                logoLayoutParams.height = logoViewHeight;
                imgLogo.setLayoutParams(logoLayoutParams);
                imgLogo.setImageDrawable(getAssetsDrawable("evbenia_auth_logo.png"));
            } else {
                imgLogo.setVisibility(View.INVISIBLE);
            }

            if (isShowTipLayout) {
                // Any value other than "bottom", including null when the config failed to load,
                // places the dots in the top tip layout.
                if (!"bottom".equals(tipLayoutGravity)) {
                    layoutTip.setVisibility(View.VISIBLE);
                    layoutBottomTip.setVisibility(View.GONE);
                    view = layoutTip;
                } else {
                    layoutBottomTip.setVisibility(View.VISIBLE);
                    layoutTip.setVisibility(View.GONE);
                    view = layoutBottomTip;
                }
            } else {
                // The tips are hidden, but view is still set because starTipAnim must run; its
                // ticks are what trigger permissions and authentication.
                layoutTip.setVisibility(View.INVISIBLE);
                layoutBottomTip.setVisibility(View.INVISIBLE);
                view = layoutBottomTip;
            }
        } else {
            layoutLogo.setVisibility(View.INVISIBLE);
            layoutTip.setVisibility(View.GONE);
            layoutBottomTip.setVisibility(View.GONE);
            view = layoutBottomTip;
        }
        // Always reached, so the timer-driven sequence starts whatever the config says.
        starTipAnim(view);
    }

    private void starTipAnim(final View tipView) {
        // The chosen layout's id decides which set of four dots the handler updates on each tick.
        final int id = tipView.getId();
        timer = new Timer();
        // Created on the main thread in onCreate, so handleMessage runs there and may touch views,
        // even though the Timer fires on its own thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both images are decoded from assets again on every tick.
                Drawable img_grey = getAssetsDrawable("evbenia_auth_tip_dark.png");
                Drawable img_orange = getAssetsDrawable("evbenia_auth_tip_orange.png");

                if (id == layoutTip.getId()) {
                    if (animPosition == 0) {
                        imgTip1.setImageDrawable(img_orange);
                        imgTip2.setImageDrawable(img_grey);
                        imgTip3.setImageDrawable(img_grey);
                        imgTip4.setImageDrawable(img_grey);
                    } else if (animPosition == 1) {
                        imgTip1.setImageDrawable(img_grey);
                        imgTip2.setImageDrawable(img_orange);
                        imgTip3.setImageDrawable(img_grey);
                        imgTip4.setImageDrawable(img_grey);
                    } else if (animPosition == 2) {
                        imgTip1.setImageDrawable(img_grey);
                        imgTip2.setImageDrawable(img_grey);
                        imgTip3.setImageDrawable(img_orange);
                        imgTip4.setImageDrawable(img_grey);
                    } else if (animPosition == 3) {
                        imgTip1.setImageDrawable(img_grey);
                        imgTip2.setImageDrawable(img_grey);
                        imgTip3.setImageDrawable(img_grey);
                        imgTip4.setImageDrawable(img_orange);
                    }
                } else if (id == layoutBottomTip.getId()) {
                    if (animPosition == 0) {
                        imgBottomTip1.setImageDrawable(img_orange);
                        imgBottomTip2.setImageDrawable(img_grey);
                        imgBottomTip3.setImageDrawable(img_grey);
                        imgBottomTip4.setImageDrawable(img_grey);
                    } else if (animPosition == 1) {
                        imgBottomTip1.setImageDrawable(img_grey);
                        imgBottomTip2.setImageDrawable(img_orange);
                        imgBottomTip3.setImageDrawable(img_grey);
                        imgBottomTip4.setImageDrawable(img_grey);
                    } else if (animPosition == 2) {
                        imgBottomTip1.setImageDrawable(img_grey);
                        imgBottomTip2.setImageDrawable(img_grey);
                        imgBottomTip3.setImageDrawable(img_orange);
                        imgBottomTip4.setImageDrawable(img_grey);
                    } else if (animPosition == 3) {
                        imgBottomTip1.setImageDrawable(img_grey);
                        imgBottomTip2.setImageDrawable(img_grey);
                        imgBottomTip3.setImageDrawable(img_grey);
                        imgBottomTip4.setImageDrawable(img_orange);
                    }
                }

                // Example: ticks 1 to 5 light dots 1, 2, 3, 4 and then 1 again, because
                // animPosition wraps from 3 back to 0 while animSize keeps counting to 5.
                animSize++;
                if (animPosition >= 3) {
                    animPosition = 0;
                } else {
                    animPosition++;
                }

                if (animSize >= animRefreshSum && !isRunChannelAuth) {
                    // Mirrors the check in initPermissionArr; when it holds, mPermissioner was
                    // never created and authentication starts at once.
                    if (mPermissions == null || mPermissions.length == 0 || Build.VERSION.SDK_INT < 23 || getApplicationInfo().targetSdkVersion < 23) {
                        auth();
                    } else {
                        // The isStar check keeps the permission flow from being started again by
                        // later ticks, since isRunChannelAuth stays false until onSuccess calls
                        // auth().
                        if (!mPermissioner.isStar()) {
                            mPermissioner.star(true);
                        }
                    }
                }
            }
        };

        // Ticks are posted to the handler rather than handled in run(), because run() executes on
        // the Timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 200);
    }

    /**
     * 渠道授权
     */
    public void auth() {
        // Both callbacks stop the animation, close this activity and then hand the outcome to the
        // pending init callback on the UI thread.
        AuthProxy.getInstance().authenticate(this, new HXOSInitCallBack() {
            @Override
            public void onAuthSuccess() {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                HXOSInitActivity.this.finish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitCallbackHolder.getInstance().getPendingInitCallBack().onAuthSuccess();
                    }
                });
            }

            @Override
            public void onAuthFailed() {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                HXOSInitActivity.this.finish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitCallbackHolder.getInstance().getPendingInitCallBack().onAuthFailed();
                    }
                });
            }
        });
        // Set after authenticate() has been called, which blocks further auth() calls from the
        // tick handler.
        isRunChannelAuth = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the permission helper, which uses this activity as its host; the
        // helper is null below SDK 23.
        if (mPermissioner != null) {
            mPermissioner.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (HXOSApi.getFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Orientation is fixed from the SDK's configured screen type, independently of the
        // background choice in initGuideConfig.
        setRequestedOrientation(HXOSApi.getScreenType() == HXOSScreenType.SCREEN_LAND ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int layoutId = getResources().getIdentifier("evbenia_auth_layout", "layout", getPackageName());
        LayoutInflater inflate = LayoutInflater.from(this);
        contentView = inflate.inflate(layoutId, null);
        setContentView(contentView);
        // The permission list must be ready before initView starts the timer, because the tick
        // handler reads mPermissions and mPermissioner.
        initPermissionArr();
        // Config values must be loaded before initView reads them to set visibility, logo size and
        // background.
        initGuideConfig();
        initView();
    }

    @Override
    public void onFail() {
        // The permission flow failed, so authentication is skipped and failure is reported
        // directly to the pending init callback.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        this.finish();
        InitCallbackHolder.getInstance().getPendingInitCallBack().onAuthFailed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the back key
        // cannot close the splash during initialization.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to both the helper, which completes its flow and calls onSuccess
        // or onFail, and HXOSApi.
        if (mPermissioner != null) {
            mPermissioner.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        HXOSApi.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the permission helper react whenever the activity returns to the foreground.
        if(mPermissioner != null){
            mPermissioner.onResume();
        }
    }

    @Override
    public void onSuccess() {
        auth();
    }
}
