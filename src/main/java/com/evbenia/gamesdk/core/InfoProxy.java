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
	
	public void reportUserGameRole(Context context,String gameLevel,String vipLevel,
			String partyid,String partyRoles,String partyName,int serverId){
		if(infoImpl==null)return;
		if(HXOSApi.getNextChannel().equals("EvbeNia")){
			infoImpl.setUserGameRole(context, gameLevel, vipLevel, partyid, partyRoles, partyName, serverId);
		}
	}
	
	public void init(){
		infoImpl=(IGetInfo)ComponentFactory.getInstance().createComponent(4);
	}
	
	private static InfoProxy instance;
	private IGetInfo infoImpl;
}
