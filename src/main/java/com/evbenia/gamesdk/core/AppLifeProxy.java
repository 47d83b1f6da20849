/*
 * Singleton that forwards Activity and Application lifecycle callbacks to an IAppLife component
 * that ComponentFactory creates under id 5. Until init() has run, or when the factory gave null,
 * every dispatch method silently does nothing. The Application-level dispatches (attach base
 * context, create, configuration change) follow the same rule, so they are dropped if they arrive
 * before init().
 */
package com.evbenia.gamesdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evbenia.gamesdk.face.IAppLife;
import com.evbenia.gamesdk.manager.ComponentFactory;
import com.ylwl.fixpatch.AntilazyLoad;

public class AppLifeProxy {

	public AppLifeProxy(){if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}
	
	/**
	 * Creates the shared instance on the first call. The constructor is public, so separately
	 * built instances each hold their own appLife.
	 */
	public static AppLifeProxy getInstance(){
		if(instance==null)
			instance=new AppLifeProxy();
		return instance;
	}
	
	public void dispatchCreate(Activity activity){
		if(appLife==null) return;
		appLife.onCreate(activity);
	}
	
	public void dispatchActivityResult(Activity activity,int requestCode,int resultCode,Intent data){
		if(appLife==null) return;
		appLife.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public void dispatchRequestPermissionsResult(Activity activity,int requestCode,String[] permissions,int[] grantResults){
		if(appLife==null) return;
		appLife.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
	
	public void dispatchNewIntent(Activity activity,Intent intent){
		if(appLife==null) return;
		appLife.onNewIntent(activity, intent);
	}
	
	public void dispatchAppCreate(Application application){
		if(appLife==null) return;
		appLife.appOnCreate(application);
	}
	
	public void dispatchAppAttachBaseContext(Application application,Context base){
		if(appLife==null) return;
		appLife.appAttachBaseContext(application, base);
	}
	
	public void dispatchConfigurationChanged(Application application,Configuration config){
		if(appLife==null) return;
		appLife.onConfigurationChanged(application, config);
	}
	
	public void init(){
		// A factory result that is not an IAppLife fails the cast with ClassCastException. A null
		// result is stored and turns every dispatch into a no-op. Calling init() again replaces
		// the component.
		appLife=(IAppLife)ComponentFactory.getInstance().createComponent(5);	
	}
	
	public void dispatchResume(Activity activity){
		if(appLife==null) return;
		appLife.onResume(activity);
	}
	
	/**
	 * The only dispatch that carries no Activity.
	 */
	public void dispatchBackPressed(){
		if(appLife==null) return;
		appLife.onBackPressed();
	}
	
	public void dispatchPause(Activity activity){
		if(appLife==null) return;
		appLife.onPause(activity);
	}
	
	public void dispatchStop(Activity activity){
		if(appLife==null) return;
		appLife.onStop(activity);
	}
	
	public void dispatchRestart(Activity activity){
		if(appLife==null) return;
		appLife.onRestart(activity);
	}
	
	public void dispatchStart(Activity activity){
		if(appLife==null) return;
		appLife.onStart(activity);
	}
	
	public void dispatchDestroy(Activity activity){
		if(appLife==null) return;
		appLife.onDestroy(activity);
	}
	
	private static AppLifeProxy instance;
	/**
	 * Stays null until init() assigns the factory's result.
	 */
	private IAppLife appLife;
}
