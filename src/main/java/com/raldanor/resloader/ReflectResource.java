/*
 * Looks up layouts, views, drawables, strings, animations, colors, dimensions, raw files and
 * styles by name. Each name is turned into an id through getIdentifier, using the
 * ProxyContextImpl's resources and the package name the proxy reports. getInstance keeps one
 * shared instance and rebuilds it with a new proxy whenever the passed Context differs from the
 * proxy's base context, so callers should pass the Context whose resources they want. Animations
 * are read from the anim XML by a local recursive parser. Asset and native library paths come from
 * ResSetting.
 */
package com.raldanor.resloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReflectResource {

	private static ReflectResource mInstance;
	/**
	 * Static and replaced together with mInstance, so every holder of an older instance also sees
	 * the newest proxy.
	 */
	public static ProxyContextImpl proxyContext;

	private ReflectResource(ProxyContextImpl context) {
		proxyContext = context;
	}

	public static ReflectResource getInstance(Context context) {
		return getInstance(context, true);
	}

	public static ReflectResource getInstance(Context context, boolean isAppContext) {
		// Applies only when isAppContext is true; the two-argument call with false skips the
		// application-context check.
		if (isAppContext && (context.getClass().equals("Application") || context.equals(context.getApplicationContext()))) {
			throw new IllegalArgumentException("ReflectResource of Context can't be ApplicationContext!!!");
		}
		
		try {
			// Rebuilds when there is no instance yet or when the caller's Context is not the
			// current proxy's base; passing the same Context again reuses the existing instance.
			// If the check itself throws, the catch block rebuilds anyway.
			if (mInstance == null || proxyContext == null || (proxyContext != null && !context.equals(proxyContext.getBaseContext()))) {
				synchronized (ReflectResource.class) {
					// The debug flag is read from ResSetting here, so changing it later affects
					// only instances created afterwards.
					ProxyContextImpl proxyContext = new ProxyContextImpl(context, ResSetting.getInstance().isDebug());
					mInstance = new ReflectResource(proxyContext);
				}
 			}
		} catch (Exception e) {
			e.printStackTrace();
			synchronized (ReflectResource.class) {
				ProxyContextImpl proxyContext = new ProxyContextImpl(context, ResSetting.getInstance().isDebug());
				mInstance = new ReflectResource(proxyContext);
			}
 		}
		return mInstance;
	}

	// 获取资源包Resource对象
	public Resources getResouces() {
		return proxyContext.getResources();
	}

	// 获取资源包AssetManager对象
	public AssetManager getAsset() {
		return proxyContext.getAssets();
	}

	// 获取LayoutId
	public int getLayoutId(String idStr) {
		// Returns 0 when no layout of that name exists in the package the proxy reports, which in
		// debug mode is the host's own package.
		return proxyContext.getResources().getIdentifier(idStr, "layout", proxyContext.getPackageName());
	}

	// 通过资源名称获取layout中控件所在的View
	public View getLayoutView(String layoutName) {
		// Uses the proxy's inflater so that nested views also read from the external resources.
		// Inflating with a null root means the root element's layout params are not applied.
		LayoutInflater mLayoutInflater = (LayoutInflater) proxyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(proxyContext.getResources().getLayout(getLayoutId(layoutName)), null);
		return v;
	}

	// 通过资源名称获取View的控件id值

	public int getWidgetViewID(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "id", proxyContext.getPackageName());
	}

	// 获取控件对象
	public View getWidgetView(View layoutView, String viewName) {
		// The id is looked up in the proxy's package, so the given view tree needs to come from
		// the same resources.
		return layoutView.findViewById(getWidgetViewID(viewName));
	}

	/**
	 * 获取Drawable资源的id
	 * 
	 * @param idStr 资源名
	 */
	public int getDrawableId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "drawable", proxyContext.getPackageName());
	}

	// 获取Drawable资源
	public Drawable getDrawable(String idStr) {
		return proxyContext.getResources().getDrawable(getDrawableId(idStr));
	}

	// 获取Drawable资源
	public Drawable getDrawable(int resId) {
		return proxyContext.getResources().getDrawable(resId);
	}

	// 获取String资源的Id值
	public int getStringId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "string", proxyContext.getPackageName());
	}

	// 获取字符串
	public String getString(String idStr) {
		return proxyContext.getResources().getString(getStringId(idStr));
	}
	
	// 获取字符串
	public String getString(int resId) {
		return proxyContext.getResources().getString(resId);
	}

	// 获得动画Id
	public int getAnimId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "anim", proxyContext.getPackageName());
	}
	

	// 获取动画xml
	public XmlPullParser getAnimXml(String idStr) {

		// getAnimation returns an XML parser positioned before the first tag of the anim file.
		XmlPullParser mxml = proxyContext.getResources().getAnimation(getAnimId(idStr));
		return mxml;
	}

	// 获取Anim

	public Animation getAnim(Context context,String idStr) {

		XmlPullParser parser = getAnimXml(idStr);
		
		 // The same parser is the attribute source, so each Animation constructor reads the
		 // attributes of the tag the parser is currently on.
		 AttributeSet attrs = Xml.asAttributeSet(parser);
		 Animation anim = null;
		 try {
		     // Parse and IO errors are printed and null is returned. An unknown tag throws
		     // RuntimeException, which is not caught here.
		     anim = createAnimationFromXml(context,parser, null,  attrs);
		 } catch (XmlPullParserException e) {

		     e.printStackTrace();
		 } catch (IOException e) {
		     e.printStackTrace();
		 }
		return anim;
		
	}
	
	private Animation createAnimationFromXml(Context context,XmlPullParser parser,
            AnimationSet parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {

        Animation animation = null;

        int type;
        // The starting depth bounds the loop, which stops at the end tag closing this level or at
        // document end. For set containing alpha and scale: the top call sees set and recurses
        // with depth 1, and the nested call adds alpha and scale to the set. The nested call
        // returns at the closing set tag, and the top call then reaches document end and returns
        // the set.
        int depth = parser.getDepth();

        while (((type = parser.next()) != XmlPullParser.END_TAG || parser
                .getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            // The set is created before its children are parsed, so the recursive call can add
            // them to it; its return value is not needed.
            if (name.equals("set")) {
                animation = new AnimationSet(context, attrs);
                createAnimationFromXml(context,parser, (AnimationSet) animation, attrs);
            } else if (name.equals("alpha")) {
                animation = new AlphaAnimation(context, attrs);
            } else if (name.equals("scale")) {
                animation = new ScaleAnimation(context, attrs);
            } else if (name.equals("rotate")) {
                animation = new RotateAnimation(context, attrs);
            } else if (name.equals("translate")) {
                animation = new TranslateAnimation(context, attrs);
            } else {
                throw new RuntimeException("Unknown animation name: " + parser.getName());
            }

            // Only children of a set are attached. At top level, the last element parsed is what
            // the method returns.
            if (parent != null) {
                parent.addAnimation(animation);
            }
        }

        return animation;

    }

	// 获取颜色ID
	public int getColorId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "color", proxyContext.getPackageName());
	}

	// 获取颜色
	public int getColor(String idStr) {
		return proxyContext.getResources().getColor(getColorId(idStr));
	}
	
	// 获取颜色
	public int getColor(int resId) {
		return proxyContext.getResources().getColor(resId);
	}
	
	
	// 获取尺寸ID
	public int getDimensId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "dimen", proxyContext.getPackageName());
	}

	// 获取尺寸
	public float getDimens(String idStr) {

		return proxyContext.getResources().getDimension(getDimensId(idStr));
	}

	// 根据资源名获取Id,存放于res下raw文件的的文件
	public int getRawId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "raw", proxyContext.getPackageName());
	}

	// 根据资源名获取style的Id
	public int getStyleId(String idStr) {
		return proxyContext.getResources().getIdentifier(idStr, "style", proxyContext.getPackageName());
	}

	// 获取Raw下的文件输入流
	public InputStream openRawResource(String idStr) {

		return proxyContext.getResources().openRawResource(getRawId(idStr));
	}

	public String getAssetsFolderPath() {
		return ResSetting.getInstance().getAssetsPath();
	}

	public String getLibFolderPath() {
		return ResSetting.getInstance().getLibPath();
	}
	
	/**
	 * 获取assets文件全路径
	 */
	public String getAssetsFilePath(String filePath) {
		if (proxyContext.isDebug()) {
			return "file:///android_asset/" + filePath;
		}
		return "file://" + getAssetsFolderPath() + "/" + filePath;
	}

	public void loadSo(String soName) {
		// System.load takes a full path, so soName must be the complete file name with prefix and
		// suffix.
		System.load(getLibFolderPath() + File.separator + soName);
	}
}
