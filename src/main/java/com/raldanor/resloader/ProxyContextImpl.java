/*
 * Wraps a host Context so that, when debug is false, class loading, resources, assets, layout
 * inflation, theme and package name all come from an external package file whose path is read from
 * ResSetting. The constructor builds a DexClassLoader and an AssetManager pointed at that path,
 * then a Resources object over that AssetManager. The overridden getters return these objects and
 * fall back to the base context when they are null or when debug is true. The debug flag is fixed
 * at construction, so ResSetting has to be initialized before an instance is made.
 */
package com.raldanor.resloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.os.Build;
import android.view.LayoutInflater;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

public class ProxyContextImpl extends ContextWrapper {

	/**
	 * Set only in the non-debug constructor path; in debug mode they stay null and every getter
	 * defers to the base context.
	 */
	private Resources mResources;
	private Theme mTheme;
	private AssetManager mAssetManager;
	public DexClassLoader classLoader;
	private boolean debug = true;

	public ProxyContextImpl(Context base,boolean debug) {
		super(base);
		this.debug= debug;
		if(!debug){
	        // 创建类加载器, 把dex与jar或APK包添加到类加载器中
	        // 指定dex解压的目录
	        String dexFilePath = ResSetting.getInstance().getResPath();
	        // The second argument is the directory for optimized dex output, here the app's files
	        // directory. The host's class loader is the parent, so host classes stay visible to
	        // loaded code.
	        classLoader = new DexClassLoader(dexFilePath, base
	                .getApplicationContext().getFilesDir().getAbsolutePath(),
	                null, base.getClassLoader());
	        try {
	            // The external file is attached through a reflective call to addAssetPath; if this
	            // fails, the exception is only printed.
	            mAssetManager = AssetManager.class.newInstance();
	            Method addAssetPath = mAssetManager.getClass().getMethod(
	                    "addAssetPath", String.class);
	            addAssetPath.invoke(mAssetManager, dexFilePath);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        // Reusing the host's display metrics and configuration keeps density and locale
	        // lookups consistent with the host.
	        Resources superRes = base.getApplicationContext().getResources();
	        mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(),
	                superRes.getConfiguration());
		}
	}
	
	public boolean isDebug(){
		return debug;
	}

	@Override
    public ClassLoader getClassLoader() {
		if(!debug){
	        if (classLoader != null) {
	            return classLoader;
	        } else {
	            return super.getClassLoader();
	        }
		}
		return super.getClassLoader();
    }
    @Override
    public Resources getResources() {
    	if(!debug){
	        if (mResources != null) {
	            return mResources;
	        } else {
	            return super.getResources();
	        }
    	}
		return super.getResources();
    }
    
    @Override
    public AssetManager getAssets() {
    	if(!debug){
	        if(mAssetManager != null){
	            return mAssetManager;
	        }
	        return super.getAssets();
    	}else{
    		return super.getAssets();
    	}
    }

    @Override
    public Object getSystemService(String name) {
    	if(!debug){
	    	 try {
	             // The inflater is rebuilt around this wrapper so that inflated views resolve
	             // layouts and resources through the overridden getResources. The way it is built
	             // depends on API level, and any reflective failure falls through to the base
	             // service.
	             if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
	                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	                     return LayoutInflater.from(getBaseContext()).cloneInContext(this);
	                 } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                     Class<?> clazz = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
	                     Constructor<?> constructor = clazz.getConstructor(Context.class);
	                     return (LayoutInflater) constructor.newInstance(this);
	                 } else {
	                     Class<?> clazz = Class.forName("com.android.internal.policy.PolicyManager");
	                     Method method = clazz.getMethod("makeNewLayoutInflater", Context.class);
	                     return (LayoutInflater) method.invoke(null, this);
	                 }
	             }
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
     }
         return super.getSystemService(name);
    }
    
    @Override
    public Theme getTheme() {
    	if(!debug){
	        // In non-debug mode each call creates a new theme from the external resources and
	        // copies the base context's theme attributes into it.
	        mTheme = getResources().newTheme();
	        Theme baseTheme = getBaseContext().getTheme();
	        if(baseTheme != null){
	            mTheme.setTo(baseTheme);
	        }
	        if (mTheme == null) {
	            return super.getTheme();
	        }else{
	        	return mTheme;
	        }
    	}
        return super.getTheme();
    }
    
    @Override
    public String getPackageName() {
    	if(!debug){
        	// Reporting the external package name makes the getIdentifier lookups in
        	// ReflectResource resolve against that package.
        	return ResSetting.getInstance().getResPackageName(); 
        }
        return super.getPackageName();
    }
}
