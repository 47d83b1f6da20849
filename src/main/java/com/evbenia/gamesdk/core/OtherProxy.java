/*
 * Singleton over IOther component id 6 that handles exit and returns the game id, user name, token
 * and SDK version strings. Before init(), or when the factory gave null, every getter returns null
 * and exit() does nothing, so callers must handle null.
 */
package com.evbenia.gamesdk.core;

import android.content.Context;

import com.evbenia.gamesdk.callback.HXOSExitCallBack;
import com.evbenia.gamesdk.face.IOther;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.ylwl.fixpatch.AntilazyLoad;

public class OtherProxy {

	public OtherProxy(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	public static OtherProxy getInstance(){
		if(instance==null)
			instance=new OtherProxy();
		return instance;
	}
	
	public void exit(Context context,HXOSExitCallBack callBack){
		// The exit callback is never invoked in this case.
		if(otherImpl==null) return;
		otherImpl.exit(context, callBack);
	}

	public void init(){
		otherImpl=(IOther)ComponentFactory.getInstance().createComponent(6);
	}
	
	public String getGameId(){
		return otherImpl==null?null:otherImpl.getGameId();
	}
	
	/**
	 * 	获取SDK版本号
	 *	@return String 渠道版本号，没有集成返回null
	 */
	public String getSDKVersion(){
		return otherImpl==null?null:otherImpl.getSDKVersion();
	}
	
	/**
	 * Follows the same null rule as getSDKVersion.
	 */
	public String getFixSDKVersion(){
		return otherImpl==null?null:otherImpl.getFixSDKVersion();
	}
	
	public String getUserName(){
		return otherImpl==null?null:otherImpl.getUserName();
	}
	
	public String getToken(){
		return otherImpl==null?null:otherImpl.getToken();
	}
	private static OtherProxy instance;
	private IOther otherImpl;
}
