/*
 * Supplies a LogoutAccountCallBack that relays onLogout into the HXOSLogoutCallBack stored in
 * DKPCallBackManager. The relay is built once, in the private constructor of a lazily created
 * singleton. The stored callback is looked up only when a logout happens, so a callback registered
 * after this object was built is still reached.
 */
package com.evbenia.bridgexhhw;

import com.evbenia.layout.callback.LogoutAccountCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPDeepCallBackManager {

    private static DKPDeepCallBackManager callBackManager;

    public static DKPDeepCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new DKPDeepCallBackManager();
        }
        return callBackManager;
    }

    private LogoutAccountCallBack logoutAccountCallBack;
    private DKPDeepCallBackManager() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        logoutAccountCallBack = new LogoutAccountCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onLogout() {
                // The null check covers a logout that arrives before any logout callback is
                // registered; in that case the event is dropped.
                if (DKPCallBackManager.getIncetance().getYDLogoutCallBack() != null) {
                    DKPCallBackManager.getIncetance().getYDLogoutCallBack().onLogoutSuccess();
                }
            }
        };
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        // After a replacement, getLogoutAccountCallBack returns the new listener instead of the
        // built-in relay to DKPCallBackManager.
        this.logoutAccountCallBack = logoutAccountCallBack;
    }
}
