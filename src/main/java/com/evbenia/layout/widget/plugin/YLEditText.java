/*
 * EditText that hands the framework the base context of a ProxyContextImpl instead of the proxy
 * itself. It then applies a text color looked up by name through ReflectResource. Each of the four
 * constructors performs the same unwrap, keeps the unreachable AntilazyLoad reference and sets the
 * color last.
 */
package com.evbenia.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLEditText extends EditText {

	public YLEditText(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
		// never runs; only keeps a reference to AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// This runs after super returns, so the color replaces any textColor given by XML
		// attributes or styles. getContext() here returns the context the view was built with,
		// which is the unwrapped one rather than the argument.
		setTextColor(ReflectResource.getInstance(getContext()).getColor("evbenia_black_333333"));
	}

	public YLEditText(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
		// Boolean.FALSE is not a compile-time constant, so this skipped block and its class
		// reference stay in the bytecode.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		setTextColor(ReflectResource.getInstance(getContext()).getColor("evbenia_black_333333"));
	}

	public YLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		setTextColor(ReflectResource.getInstance(getContext()).getColor("evbenia_black_333333"));
	}
	
	public YLEditText(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr,defStyleRes);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		setTextColor(ReflectResource.getInstance(getContext()).getColor("evbenia_black_333333"));
    }

}
