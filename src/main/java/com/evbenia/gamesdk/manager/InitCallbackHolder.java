/*
 * Lazily created singleton that holds two init callbacks, a current one and a pending one, which
 * callers set and read independently through separate accessors, while clear drops both at once.
 */
package com.evbenia.gamesdk.manager;

import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 初始化回调缓存管理
 */
public class InitCallbackHolder {
    /**
     * Both fields start null and change only through their setters or clear.
     */
    private HXOSInitCallBack initCallBack;
    private HXOSInitCallBack pendingInitCallBack;

    private static InitCallbackHolder instance;

    private InitCallbackHolder() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static InitCallbackHolder getInstance() {
        if (instance == null) {
            instance = new InitCallbackHolder();
        }
        return instance;
    }

    public void setInitCallBack(HXOSInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public HXOSInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setPendingInitCallBack(HXOSInitCallBack pendingInitCallBack) {
        this.pendingInitCallBack = pendingInitCallBack;
    }

    public HXOSInitCallBack getPendingInitCallBack() {
        return pendingInitCallBack;
    }

    /**
     * Resets both references, so both getters return null until new callbacks are set.
     */
    public void clear() {
        pendingInitCallBack = null;
        initCallBack = null;
    }

}
