/*
 * Implements IPay by passing the activity, payment parameters and result callback straight to
 * DKPSDK's pay method, adding no checks or state of its own.
 */
package com.evbenia.bridgexhhw;

import android.app.Activity;

import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.face.IPay;
import com.evbenia.gamesdk.model.params.HXOSPayParams;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPPay implements IPay {
    public DKPPay() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void Pay(Activity activity, final HXOSPayParams amxPayParams, final HXOSPayCallBack amxPayCallBack) {
        DKPSDK.getInstance().pay(activity, amxPayParams, amxPayCallBack);
    }
}
