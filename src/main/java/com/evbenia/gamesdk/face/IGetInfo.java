package com.evbenia.gamesdk.face;

import android.content.Context;

/**
 * 提交游戏数据（区服ID,区服名称,角色ID,角色名称,角色等级）
 */
public interface IGetInfo {
    /**
     * 提交游戏数据（区服ID,区服名称,角色ID,角色名称,角色等级）
     *
     * @param context    上下文
     * @param serverId   区服ID
     * @param serverName 区服名称
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param roleLevel  角色等级
     * @param type       上报节点
     */
    public void setUserGameRole(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, int type);
}
