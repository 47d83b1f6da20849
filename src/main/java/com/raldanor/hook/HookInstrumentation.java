/*
 * Swaps the process's ActivityThread instrumentation for a wrapper so that a plugin activity is
 * started under a proxy activity's class name and then created as the plugin class again.
 * install() replaces the field once. execStartActivity rewrites an explicit Intent and records the
 * real class name in an extra. newActivity reads that extra back when the system asks for the
 * proxy class. Both overridden paths hand the real work to the wrapped base. Other Instrumentation
 * methods run on this object's own superclass code, not on mBase.
 */
package com.raldanor.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件 Activity 启动钩子：启动时把插件 Activity 换成清单中声明的代理 Activity（ProxyUtils），
 * 创建时再换回插件类。只替换系统原生的 Instrumentation（测试框架等自带的不替换）。
 */
public class HookInstrumentation extends Instrumentation {
    private static final String TAG = "HookInstrumentation";
    /**
     * Carries the plugin class name inside the Intent from the start call to the creation call.
     */
    private static final String EXTRA_PLUGIN_CLASS = "pud_plugin_activity_class";
    /**
     * The original instrumentation; every start and every instantiation is delegated to it.
     */
    private final Instrumentation mBase;

    private HookInstrumentation(Instrumentation base) {
        mBase = base;
    }

    public static void install() {
        // Reads ActivityThread.currentActivityThread() and its mInstrumentation field by
        // reflection; any failure is only logged and the original stays installed.
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation base = (Instrumentation) field.get(thread);
            // Exact-class check: a subclass, such as a test runner's instrumentation or a
            // HookInstrumentation from an earlier install call, is left alone, so a wrapper is
            // never wrapped twice.
            if (base == null || base.getClass() != Instrumentation.class) {
                Log.w(TAG, "instrumentation not hooked: " + base);
                return;
            }
            field.set(thread, new HookInstrumentation(base));
        } catch (Exception e) {
            Log.e(TAG, "instrumentation hook failed", e);
        }
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        // Only explicit intents are rewritten; an Intent without a component passes through
        // unchanged.
        if (intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            Class proxy = ProxyUtils.getPluginActivityClass(className);
            // If ProxyUtils returns the same class name, the target needs no swap. Example:
            // "p.PluginA" mapped to "p.ProxyA" stores "p.PluginA" in the extra and retargets the
            // Intent to p.ProxyA, keeping the package.
            if (proxy != null && !proxy.getName().equals(className)) {
                intent.putExtra(EXTRA_PLUGIN_CLASS, className);
                intent.setClassName(intent.getComponent().getPackageName(), proxy.getName());
            }
        }
        try {
            // The method is looked up on Instrumentation and invoked on mBase, so the real start
            // logic runs in the original object.
            Method method = Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            method.setAccessible(true);
            return (ActivityResult) method.invoke(mBase, who, contextThread, token, target, intent, requestCode, options);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so a runtime exception from the start reaches the
            // caller as thrown; a checked cause is wrapped instead.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        String pluginClass = intent == null ? null : intent.getStringExtra(EXTRA_PLUGIN_CLASS);
        if (pluginClass != null) {
            Class proxy = ProxyUtils.getPluginActivityClass(pluginClass);
            // The extra is honoured only when the class being created is exactly the one
            // ProxyUtils maps the recorded name to; a stale or mismatched extra falls back to
            // className.
            if (proxy == null || !proxy.getName().equals(className)) {
                pluginClass = null;
            }
        }
        // The loader cl is passed unchanged, so the plugin class must load through it or
        // ClassNotFoundException propagates.
        return mBase.newActivity(cl, pluginClass != null ? pluginClass : className, intent);
    }
}
