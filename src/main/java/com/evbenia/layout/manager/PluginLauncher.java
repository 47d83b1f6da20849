/*
 * Static helpers that each build an explicit Intent for one activity class, attach that screen's
 * extras and start it from the given Activity. The web screens all read their address from the
 * "html" extra, and the pay screen gets a serialized PreOrderInfo under "pre_order_info".
 * startUserCenter also switches to the platform's slide animations, and startOfflineRewardWeb does
 * nothing without logged-in user info.
 */
package com.evbenia.layout.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.activity.CardPayWeb$GenPluginActivity;
import com.evbenia.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.evbenia.layout.activity.OverseasH5Web$GenPluginActivity;
import com.evbenia.layout.activity.PayCenter$DialogPluginActivity;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.activity.WXGFWeb$GenPluginActivity;
import com.evbenia.layout.bean.PreOrderInfo;
import com.ylwl.fixpatch.AntilazyLoad;

public class PluginLauncher {

    // 引用 AntilazyLoad 类，条件恒为假，不会执行
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void startUserCenter(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserCenter$TransPluginActivity.class);
        // A null bundle starts the screen with no extras at all.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // 查找系统自带的滑动动画资源 id
        int anim_in_id = Resources.getSystem().getIdentifier("slide_in_left", "anim", "android");
        int anim_out_id = Resources.getSystem().getIdentifier("slide_out_left", "anim", "android");
        // Must come right after startActivity to apply to that transition.
        activity.overridePendingTransition(anim_in_id, anim_out_id);
    }

    public static void startPayCenter(Activity activity, PreOrderInfo preOrderInfo) {
        Intent intent = new Intent(activity, PayCenter$DialogPluginActivity.class);
        Bundle bundle = new Bundle();
        // PreOrderInfo is passed as Serializable, so the receiving activity must read it under the
        // same key.
        bundle.putSerializable("pre_order_info", preOrderInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startCardPay(Activity activity, String url) {
        Intent intent = new Intent(activity, CardPayWeb$GenPluginActivity.class);
        intent.putExtra("html", url);
        activity.startActivity(intent);
    }

    public static void startOverseasWeb(Activity activity, String url, String header) {
        Intent intent = new Intent(activity, OverseasH5Web$GenPluginActivity.class);
        intent.putExtra("html", url);
        // The header travels under "head", next to the URL under "html".
        intent.putExtra("head", header);
        activity.startActivity(intent);
    }

    public static void startWXGFWeb(Activity activity, String html) {
        Intent intent = new Intent(activity, WXGFWeb$GenPluginActivity.class);
        intent.putExtra("html", html);
        activity.startActivity(intent);
    }

    public static void startOfflineRewardWeb(Activity activity) {
        // Does nothing when no user info is held. The URL is read from the user info, not from the
        // address stored in OfflineRewardManager.
        if (SessionManager.getUserInfo() != null) {
            Intent intentToOfflineRewardWeb;
            intentToOfflineRewardWeb = new Intent(activity, OfflineRewardH5Web$PortProxyActivity.class);
            intentToOfflineRewardWeb.putExtra("html", SessionManager.getUserInfo().getOfflineRewardUrl());
            activity.startActivity(intentToOfflineRewardWeb);
        }
    }

}
