/*
 * Keeps the current offline-reward address and, each time it is set, tells the registered callback
 * to show or hide its entry. The address counts as available only when it is neither empty nor the
 * literal text "null".
 */
package com.evbenia.layout.manager;

import android.text.TextUtils;

import com.evbenia.layout.callback.function.OfflineRewardCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class OfflineRewardManager {

    private static OfflineRewardManager instance = null;
    private String offlineRewardUrl;
    private OfflineRewardCallBack offlineRewardCallBack;

    private OfflineRewardManager() {
    }

    // 引用 AntilazyLoad 类，条件恒为假，不会执行
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static OfflineRewardManager getInstance() {
        if (instance == null) {
            instance = new OfflineRewardManager();
        }
        return instance;
    }

    public void setOfflineRewardCallBack(OfflineRewardCallBack offlineRewardCallBack) {
        this.offlineRewardCallBack = offlineRewardCallBack;
    }

    /**
     * Returns false for null, for "" and for "null"; for example, setting "null" counts as
     * unavailable and triggers hide.
     */
    public Boolean isOfflineRewardAvailable() {
        return !TextUtils.equals(offlineRewardUrl, "null") && !TextUtils.isEmpty(offlineRewardUrl);
    }

    public void setOfflineRewardUrl(String offlineRewardUrl) {
        // 已有地址时忽略空地址
        if (!TextUtils.isEmpty(this.offlineRewardUrl) && TextUtils.isEmpty(offlineRewardUrl)) {
            return;
        }
        // A non-empty value, "null" included, always replaces the stored one. The callback is told
        // only if it was registered before this call, so a callback set later gets no catch-up
        // notification.
        this.offlineRewardUrl = offlineRewardUrl;
        if (isOfflineRewardAvailable()) {
            if (offlineRewardCallBack != null)
                offlineRewardCallBack.show();
        } else {
            if (offlineRewardCallBack != null)
                offlineRewardCallBack.hide();
        }
    }

}
