package com.evbenia.gamesdk.face;

import android.app.Activity;

import com.evbenia.gamesdk.callback.HXOSLoginCallBack;
import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;

public interface ILogin {
    /**
     * 登录
     *
     * @param activity 触发登录的Activity
     * @param callBack 登录回调
     */
    public void Login(final Activity activity, final HXOSLoginCallBack callBack);

    /**
     * 使用SDK默认的登陆方式
     *
     * @param activity 触发登录的Activity
     * @param callBack 登录回调
     */
    public void LoginDefault(final Activity activity, final HXOSLoginCallBack callBack);

    /**
     * 注册登出回调
     *
     * @param callBack 登出回调
     */
    public void registerLogoutCallBack(HXOSLogoutCallBack callBack);

    /**
     * 注销账户
     */
    public void logoutAccount();

    /**
     * 检测本地是否已经登录
     *
     * @return
     */
    public boolean isLogin();
}
