/*
 * Holds the process-wide settings read by the loader classes: the path of the external resource
 * file, its package name and checksum string, the debug flag, and the native library and asset
 * folders. Callers get the single instance through getInstance and fill it with init before
 * creating a ProxyContextImpl, which reads the path, package name and debug flag. Until init runs,
 * every string is empty and debug is false.
 */
package com.raldanor.resloader;

import android.text.TextUtils;

/**
 * 资源配置
 */
public class ResSetting {

	private static ResSetting mInstance;
	
	/**
	 * The proxy passes this one path to both its class loader and its asset manager, so the file
	 * must hold both dex code and resources.
	 */
	private String mResPath = "";
	private String mResPackageName = "";
	private String mResMd5 = "";
	
	/**
	 * Defaults to false, so a proxy created before init takes the non-debug path with the
	 * still-empty resource path.
	 */
	private boolean isDebug;
	
	private String mLibPath = "";
	private String mAssetsPath = "";
	
	private ResSetting() {
		 
	}
	
	/**
	 * Creates the instance on first use; later calls return the same object, so values set by init
	 * are seen by every caller.
	 */
	public static ResSetting getInstance() {
		if (mInstance == null ) {
			mInstance = new ResSetting();
		}
		return mInstance;
	}
	
	/**
	 * 初始化资源配置
	 * @param resPath 资源文件路径
	 * @param packageName	资源包名
	 * @param md5	资源Md5
	 */
	public synchronized void init(String resPath, String packageName, String md5, boolean isDebug, String libPath, String assetsPath) {
		if (mInstance == null ) {
			throw new IllegalArgumentException("ResSetting.initLog -- mInstance can't be null !!!");
		}
		// Writes through the shared instance, which for any caller that got this object from
		// getInstance is this same object.
		mInstance.setResPath(resPath);
		mInstance.setResPackageName(packageName);
		mInstance.setResMd5(md5);
		mInstance.setDebug(isDebug);
		
		mInstance.setLibPath(libPath);
		mInstance.setAssetsPath(assetsPath);
	}

	public String getResPath() {
		return mResPath;
	}

	public void setResPath(String resPath) {
		mResPath = resPath;
	}

	public String getResPackageName() {
		return mResPackageName;
	}

	public void setResPackageName(String resPackageName) {
		mResPackageName = resPackageName;
	}

	public String getResMd5() {
		return mResMd5;
	}

	public void setResMd5(String resMd5) {
		mResMd5 = resMd5;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public String getLibPath() {
		return mLibPath;
	}

	public void setLibPath(String libPath) {
		mLibPath = libPath;
	}

	public String getAssetsPath() {
		return mAssetsPath;
	}

	public void setAssetsPath(String assetsPath) {
		mAssetsPath = assetsPath;
	}

	/**
	 * Returns true when the package name exactly equals one of a fixed list of names, or contains
	 * the one name checked by substring. Null or empty names return false.
	 */
	public boolean isPluginPackageName() {
		if (TextUtils.isEmpty(mResPackageName)) {
			return false;
		}
		if ("com.hxv2.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.xzsdk425.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.yl19196.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.deep19196.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.hx.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.evbenia.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.yltianmu.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.yx116.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.sy182game.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.game191.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.sdklbwan.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.csdk.basicprj.res".equals(mResPackageName)) {
			return true;
		}
		if (mResPackageName.contains("com.ylwl.res.common")) {
			return true;
		}
		if ("com.qprebat.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.kulong.res".equals(mResPackageName)) {
			return true;
		}
		if ("com.ylwl.market".equals(mResPackageName)) {
			return true;
		}
		return false;
	}
}
