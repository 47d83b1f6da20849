package com.evbenia.gamesdk.face;

import android.content.Context;

import com.evbenia.gamesdk.callback.HXOSExitCallBack;

public interface IOther {

    /**
     * 退出游戏 sdk回调
     *
     * @param context  上下文
     * @param callBack 退出回调
     */
    void exit(Context context, HXOSExitCallBack callBack);

    /**
     * 获取sdk当前版本
     */
    public String getSDKVersion();

    /**
     * 获取sdk修复层当前版本
     */
    public String getFixSDKVersion();


    /**
     * 获取联运的gameid
     */
    public String getGameId();


    /**
     * @return 联运sdk用户名
     */
    public String getUserName();

    /**
     * @return 联运sdk的token
     */
    String getToken();
}
