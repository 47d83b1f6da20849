/*
 * Connects the host's application and activity lifecycle hooks to the HXGame layer, and only three
 * of the hooks do any work. On resume the SDK floating window is shown for the activity, and on
 * pause it is closed, so the window only appears while that activity is between resume and pause.
 * Permission results are passed to HXGame unchanged. Every other hook is empty and ignores its
 * arguments.
 */
package com.evbenia.bridgexhhw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evbenia.gamesdk.face.IAppLife;
import com.evbenia.layout.main.HXGame;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPAppLife implements IAppLife {

    public DKPAppLife() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
    
    @Override
    public void appOnCreate(Application application) {
        
    }
    @Override
    public void appAttachBaseContext(Application application, Context base) {
        
    }
    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Pairs with the close in onPause, and because it runs on every resume, the window comes
        // back each time the activity returns to the foreground.
        DKPSDK.getInstance().showFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Closing here keeps the window from staying up for an activity that is no longer in
        // front.
        DKPSDK.getInstance().closeFloatView(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // All four arguments go through untouched, and nothing here reads the grant results.
        HXGame.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
