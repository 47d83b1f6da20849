/*
 * Passes the game's role report from the IGetInfo interface to DKPSDK.setUserGameRole, keeping the
 * same arguments in the same order; DKPSDK then reorders them and turns the level into a string
 * for HXGame.
 */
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

    public void setUserGameRole(Context mContext, String userName, String zoneId, String zoneName, String roleName, String roleId, int roleLevel) {
        DKPSDK.getInstance().setUserGameRole(mContext, userName, zoneId, zoneName, roleName, roleId, roleLevel);
    }
}
