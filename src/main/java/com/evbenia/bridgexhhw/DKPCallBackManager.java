/*
 * Holds one process-wide HXOSLogoutCallBack in a lazily created singleton, so that the callback
 * set through one caller can later be read by DKPDeepCallBackManager's logout relay.
 */
package com.evbenia.bridgexhhw;

import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPCallBackManager {
    private static com.evbenia.bridgexhhw.DKPCallBackManager YDCallBackManager;
    private HXOSLogoutCallBack YDLogoutCallBack;

    private DKPCallBackManager() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static com.evbenia.bridgexhhw.DKPCallBackManager getIncetance() {

        // The first call creates the instance and later calls return that same one, so the setter
        // and getter always act on shared state.
        if (YDCallBackManager == null) {
            YDCallBackManager = new com.evbenia.bridgexhhw.DKPCallBackManager();
        }

        return YDCallBackManager;
    }

    public HXOSLogoutCallBack getYDLogoutCallBack() {
        // Returns null until a callback has been set, so callers must check before invoking it.
        return YDLogoutCallBack;
    }

    public void setYDLogoutCallBack(HXOSLogoutCallBack YDLogoutCallBack) {
        this.YDLogoutCallBack = YDLogoutCallBack;
    }
}
