/*
 * Forwards a player's game-role details to an IGetInfo component made by ComponentFactory, through
 * one shared proxy on which init must run first.
 */
package com.evbenia.gamesdk.core;

import android.content.Context;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.face.IGetInfo;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.ylwl.fixpatch.AntilazyLoad;

public class InfoProxy {

	public InfoProxy(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	public static InfoProxy getInstance(){
		if(instance==null)
			instance=new InfoProxy();
		return instance;
	}
	
	public void reportUserGameRole(Context context,String userName,String zoneId,
			String zoneName,String roleName,String roleId,int roleLevel){
		// Returns quietly if init has not run, so earlier reports are dropped.
		if(infoImpl==null)return;
		// Only the EvbeNia channel forwards the role; other channels skip it.
		if(HXOSApi.getNextChannel().equals("EvbeNia")){
			infoImpl.setUserGameRole(context, userName, zoneId, zoneName, roleName, roleId, roleLevel);
		}
	}
	
	public void init(){
		infoImpl=(IGetInfo)ComponentFactory.getInstance().createComponent(4);
	}
	
	private static InfoProxy instance;
	private IGetInfo infoImpl;
}
