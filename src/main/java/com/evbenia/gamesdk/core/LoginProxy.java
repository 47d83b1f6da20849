/*
 * Singleton wrapping ILogin component id 2. login() wraps the caller's callback so that cancel and
 * failure pass through unchanged. Success is passed on only when HXOSApi's next channel equals the
 * expected value and is otherwise turned into a failure. Without a component, every method is a
 * no-op or returns false.
 */
package com.evbenia.gamesdk.core;

import android.app.Activity;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSLoginCallBack;
import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;
import com.evbenia.gamesdk.face.ILogin;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.evbenia.gamesdk.model.params.HXOSUserInfo;
import com.ylwl.fixpatch.AntilazyLoad;

public class LoginProxy {

	public LoginProxy(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	public static LoginProxy getInstance(){
		if(instance==null)
			instance=new LoginProxy();
		return instance;
	}
	
	public void login(Activity appActivity,final HXOSLoginCallBack callBack){
		// No callback fires here, so a caller waiting on one gets nothing.
		if(loginImpl==null)return;
		HXOSLoginCallBack loginCallBack=new HXOSLoginCallBack(){
			{if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}

			@Override
			public void onLoginCanceled() {
				callBack.onLoginCanceled();
			}

			@Override
			public void onLoginFailed() {
				callBack.onLoginFailed();
			}

			@Override
			public void onLoginSuccess(HXOSUserInfo userInfo) {
				// The channel is checked when the result arrives, not when login was started.
				if(HXOSApi.getNextChannel().equals("EvbeNia"))
					callBack.onLoginSuccess(userInfo);
				else callBack.onLoginFailed();
			}
			
		};
		loginImpl.Login(appActivity, loginCallBack);
	}
	
	/**
	 * Passed on as given, without the channel wrapping used for login.
	 */
	public void registerLogoutCallBack(HXOSLogoutCallBack callback){
		if(loginImpl==null)return;
		loginImpl.registerLogoutCallBack(callback);
	}

	public void init(){
		loginImpl=(ILogin)ComponentFactory.getInstance().createComponent(2);
	}

	/**
	 * Returns false before init() or when the factory gave null.
	 */
	public boolean isLogin(){
		return loginImpl==null?false:loginImpl.isLogin();
	}
	
	public void logout(){
		if(loginImpl==null)return;
		loginImpl.logoutAccount();
	}
	
	private static LoginProxy instance;
	private ILogin loginImpl;
}
