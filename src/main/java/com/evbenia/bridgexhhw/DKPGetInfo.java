package com.evbenia.bridgexhhw;

import android.content.Context;

import com.evbenia.gamesdk.face.IGetInfo;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPGetInfo implements IGetInfo {

    public DKPGetInfo() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override

    public void setUserGameRole(Context mContext, String RoleId, String RoleName, String RoleLevel, String ServerId, String ServerName, int isRoleLogin) {
        DKPSDK.getInstance().setUserGameRole(mContext, RoleId, RoleName, RoleLevel, ServerId, ServerName, isRoleLogin);
    }
}
