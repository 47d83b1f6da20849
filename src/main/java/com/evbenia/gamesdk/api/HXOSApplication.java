/*
 * Application subclass that passes three lifecycle events (attach base context, configuration
 * change and create) to HXOSApi's static hooks, each right after the framework's own super call
 * has run.
 */
package com.evbenia.gamesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ylwl.fixpatch.AntilazyLoad;

public class HXOSApplication extends Application{

	public HXOSApplication(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	@Override
	protected void attachBaseContext(Context base){
		super.attachBaseContext(base);
		HXOSApi.appAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		HXOSApi.onConfigurationChanged(this, newConfig);
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		HXOSApi.appOnCreate(this);
	}
}
