/*
 * Holds one process-wide set of listener references that other code registers through the setters
 * and later reads back through the getters; nothing here ever invokes the callbacks. The lazily
 * created single instance is the only shared state, so every caller of getInstance sees the same
 * slots. reset clears every slot, so any getter called after reset returns null until the matching
 * setter runs again.
 */
package com.evbenia.layout.manager;

import com.evbenia.layout.callback.ChangeHeadCallBack;
import com.evbenia.layout.callback.InputListener;
import com.evbenia.layout.callback.UpdateUserMsgCallback;
import com.evbenia.layout.callback.WebPicSelectCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class CallbackRegistry {
    private UpdateUserMsgCallback updateUserMsgCallback;

    private static CallbackRegistry instance;

    // 引用 AntilazyLoad 类，条件恒为假，不会执行
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private CallbackRegistry() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call; the
     * method is not synchronized.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public void setChangeHeadCallBack(ChangeHeadCallBack changeHeadCallBack) {
        this.changeHeadCallBack = changeHeadCallBack;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setUpdateUserMsgCallback(UpdateUserMsgCallback updateUserMsgCallback) {
        this.updateUserMsgCallback = updateUserMsgCallback;
    }

    public void setWebPicSelectCallBack(WebPicSelectCallBack webPicSelectCallBack) {
        this.webPicSelectCallBack = webPicSelectCallBack;
    }

    private ChangeHeadCallBack changeHeadCallBack;
    private WebPicSelectCallBack webPicSelectCallBack;
    private InputListener inputListener;

    /**
     * Uses a separate slot from setInputListener, so the two InputListener registrations never
     * replace each other.
     */
    public void setOtherInputListener(InputListener otherInputListener) {
        this.otherInputListener = otherInputListener;
    }

    private InputListener otherInputListener;

    public ChangeHeadCallBack getChangeHeadCallBack() {
        return changeHeadCallBack;
    }

    public UpdateUserMsgCallback getUpdateUserMsgCallback() {
        return updateUserMsgCallback;
    }

    public WebPicSelectCallBack getWebPicSelectCallBack() {
        return webPicSelectCallBack;
    }

    public InputListener getInputListener() {
        return inputListener;
    }

    public InputListener getOtherInputListener() {
        return otherInputListener;
    }

    /**
     * Nulls all five slots, both input listeners included, but keeps the singleton itself, so
     * later setters fill the same instance again.
     */
    public void reset() {
        updateUserMsgCallback = null;
        changeHeadCallBack = null;
        webPicSelectCallBack = null;
        inputListener = null;
        otherInputListener = null;
    }
}
