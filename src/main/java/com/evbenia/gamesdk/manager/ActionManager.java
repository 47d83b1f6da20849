/*
 * Lazily created singleton that starts two kinds of checks: login actions run an UpdateChecker and
 * pay actions run a HotUpdateChecker, each built fresh from the given context and arguments.
 * Before starting a check it cancels the last one of the same kind that it started, so at most one
 * of each kind started here is left running.
 */
package com.evbenia.gamesdk.manager;

import android.content.Context;

import com.evbenia.gamesdk.helper.HotUpdateChecker;
import com.evbenia.gamesdk.helper.UpdateChecker;
import com.evbenia.gamesdk.callback.HXOSActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class ActionManager {

    private HotUpdateChecker payActionView;
    private UpdateChecker loginActionView;

    private static ActionManager instance;

    private ActionManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    public void showLoginAction(Context mContext, HXOSActionCallBack callBack, String gameId, String introduction) {
        if (loginActionView != null) {
            // Cancelling first stops a check still running from an earlier call before its only
            // reference here is replaced.
            loginActionView.cancelTask();
        }
        loginActionView = new UpdateChecker(mContext);
        loginActionView.checkUpdate(callBack, gameId, introduction);
    }

    public void showPayAction(Context mContext, HXOSActionCallBack callBack, String gameId, String introduction, String sdkVersion, String fixVersion, String token) {
        if (payActionView != null) {
            payActionView.cancelTask();
        }
        payActionView = new HotUpdateChecker(mContext);
        payActionView.checkHotUpdate(callBack, gameId, introduction, sdkVersion, fixVersion, token);
    }
}
