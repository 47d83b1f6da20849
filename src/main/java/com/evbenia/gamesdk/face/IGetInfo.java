package com.evbenia.gamesdk.face;

import android.content.Context;

/**
 * 提交游戏数据（区服ID,区服名称,角色ID,角色名称,角色等级）
 */
public interface IGetInfo {
    /**
     * 提交游戏数据（用户名,区服ID,区服名称,角色名称,角色ID,角色等级）
     *
     * @param context   上下文
     * @param userName  用户名称
     * @param zoneId    区服ID
     * @param zoneName  区服名称
     * @param roleName  角色名称
     * @param roleId    角色ID
     * @param roleLevel 角色等级
     */
    public void setUserGameRole(Context context, String userName, String zoneId, String zoneName, String roleName, String roleId, int roleLevel);
}
