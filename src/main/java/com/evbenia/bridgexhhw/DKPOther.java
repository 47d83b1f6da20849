/*
 * Implements IOther as a pass-through to the DKPSDK singleton. exit forwards the context and
 * callback, and each getter returns DKPSDK's string directly, including any null.
 */
package com.evbenia.bridgexhhw;

import android.content.Context;

import com.evbenia.gamesdk.callback.HXOSExitCallBack;
import com.evbenia.gamesdk.face.IOther;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPOther implements IOther {
    public DKPOther() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void exit(Context mContext, HXOSExitCallBack amxExitCallBack) {
        DKPSDK.getInstance().exit(mContext, amxExitCallBack);
    }

    @Override
    public String getFixSDKVersion() {
        // getFixSDKVersion and getSDKVersion map to two separate DKPSDK methods, so their results
        // can differ.
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getToken() {
        // The token and user name are fetched from DKPSDK on every call, not cached here.
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }
}
