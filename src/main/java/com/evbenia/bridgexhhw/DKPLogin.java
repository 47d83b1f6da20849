/*
 * Implements ILogin by forwarding each call to the shared DKPSDK instance, passing the activity
 * and callbacks through unchanged. Login state and the registered logout callback are kept by
 * DKPSDK, not by this object, so separate DKPLogin instances all see the same state.
 */
package com.evbenia.bridgexhhw;

import android.app.Activity;

import com.evbenia.gamesdk.callback.HXOSLoginCallBack;
import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;
import com.evbenia.gamesdk.face.ILogin;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPLogin implements ILogin {

    public DKPLogin() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void Login(Activity activity, final HXOSLoginCallBack amxLoginCallBack) {
        DKPSDK.getInstance().login(activity, amxLoginCallBack);
    }

    @Override
    public void LoginDefault(Activity activity, final HXOSLoginCallBack amxLoginCallBack) {
        // LoginDefault maps to its own DKPSDK method, loginDefault, not to login.
        DKPSDK.getInstance().loginDefault(activity, amxLoginCallBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(HXOSLogoutCallBack amxLogoutCallBack) {
        // The callback is handed straight to DKPSDK; this class keeps no reference to it.
        DKPSDK.getInstance().registerLogoutCallBack(amxLogoutCallBack);
    }

}
