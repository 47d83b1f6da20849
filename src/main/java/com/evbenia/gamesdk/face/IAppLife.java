package com.evbenia.gamesdk.face;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * SDK生命周期回调
 * 在对应的生命周期对相应逻辑的处理
 */
public interface IAppLife {
    /**
     * attachBaseContext回调
     *
     * @param application
     * @param base
     */
    void appAttachBaseContext(Application application, Context base);

    /**
     * Application onCreate
     *
     * @param application
     */
    void appOnCreate(Application application);

    /**
     * SDK初始化化完成后，activity的onCreate回调
     *
     * @param activity
     */
    void onCreate(Activity activity);

    /**
     * activity onStart回调
     *
     * @param activity
     */
    void onStart(Activity activity);

    /**
     * activity onResume回调
     *
     * @param activity
     */
    void onResume(Activity activity);

    /**
     * activity onRestart回调
     *
     * @param activity
     */
    void onRestart(Activity activity);

    /**
     * activity onPause回调
     *
     * @param activity
     */
    void onPause(Activity activity);

    /**
     * activity onStop回调
     *
     * @param activity
     */
    void onStop(Activity activity);

    /**
     * activity onDestroy回调
     */
    void onDestroy(Activity activity);

    /**
     * activity onActivityResult回调
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * activity onConfigurationChanged回调
     *
     * @param application
     * @param newConfig
     */
    void onConfigurationChanged(Application application, Configuration newConfig);

    /**
     * activity onNewIntent回调
     *
     * @param activity
     * @param intent
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * activity onRequestPermissionsResult回调
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * activity onBackPressed回调
     */
    void onBackPressed();
}
