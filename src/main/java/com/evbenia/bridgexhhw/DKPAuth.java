/*
 * Adapts the IAuth interface to DKPSDK: both methods forward their arguments unchanged to the
 * shared DKPSDK instance and return its result, so authentication state lives there rather than in
 * this object.
 */
package com.evbenia.bridgexhhw;

import android.content.Context;

import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.face.IAuth;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPAuth implements IAuth {
    public DKPAuth() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void auth(Context mContext, final HXOSInitCallBack amxInitCallBack) {
        DKPSDK.getInstance().auth(mContext, amxInitCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
