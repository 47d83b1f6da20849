/*
 * Singleton gate for authentication over IAuth component id 1. authenticate() stores the caller's
 * callback in InitCallbackHolder and, when HXOSApi's next channel matches the expected value,
 * shows the login action. When that action reports any result, it runs authImpl.auth. The outcome
 * is relayed through whatever callback the holder holds at that moment.
 */
package com.evbenia.gamesdk.core;

import android.content.Context;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSActionCallBack;
import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.face.IAuth;
import com.evbenia.gamesdk.manager.ActionManager;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.manager.InitCallbackHolder;
import com.ylwl.fixpatch.AntilazyLoad;

public class AuthProxy {

	public static AuthProxy getInstance(){
		if(instance==null)
			instance=new AuthProxy();
		return instance;
	}
	
	public AuthProxy(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	public void authenticate(final Context context,final HXOSInitCallBack initCallBack){
		// With no component, the caller's callback is failed directly and is never stored in the
		// holder.
		if(authImpl==null){
			initCallBack.onAuthFailed();
			return;
		}
		InitCallbackHolder.getInstance().setInitCallBack(initCallBack);
		if(HXOSApi.getNextChannel().equals("EvbeNia")){
			// The action's code and object are ignored, so any result starts the auth check.
			ActionManager.getInstance().showLoginAction(context, new HXOSActionCallBack(){
				{if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}

				@Override
				public void onActionResult(int code, Object object)
				{
					// Relays through the holder rather than the captured initCallBack, so a later
					// setInitCallBack redirects where the outcome goes.
					HXOSInitCallBack tempInitCallBack=new HXOSInitCallBack(){
						{if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}

						@Override
						public void onAuthFailed()
						{
							InitCallbackHolder.getInstance().getInitCallBack().onAuthFailed();
						}

						@Override
						public void onAuthSuccess()
						{
							InitCallbackHolder.getInstance().getInitCallBack().onAuthSuccess();
						}
						
					};
					authImpl.auth(context, tempInitCallBack);
				}
				
			},HXOSApi.getAppVersion(), HXOSApi.getDeepChannel());
		}else InitCallbackHolder.getInstance().getInitCallBack().onAuthFailed();
	}
	
	public void init(){
		authImpl=(IAuth)ComponentFactory.getInstance().createComponent(1);
	}

	/**
	 * Returns false before init() or when the factory gave null.
	 */
	public boolean isAuthed(){
		return authImpl==null?false:authImpl.isAuthed();
	}
	
	private static AuthProxy instance;
	private IAuth authImpl;
}
