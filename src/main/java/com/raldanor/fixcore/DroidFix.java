/*
 * Installs a patch dex into the app's class loader. It loads the patch with a DexClassLoader and
 * splices the patch's dex elements ahead of the base loader's, so classes found in the patch win
 * later lookups. init must run first to set the optimized-dex directory. Any failure is logged and
 * leaves the loader unchanged.
 */
package com.raldanor.fixcore;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/** 热修复：把补丁 dex 插到应用类加载器 dexElements 的最前面，补丁中的类优先加载 */
public class DroidFix {
    private static final String TAG = "DroidFix";
    private static File sOptDir;

    public static void init(Context context) {
        sOptDir = context.getDir("droidfix_opt", Context.MODE_PRIVATE);
    }

    public static void installPatch(Context context, File patch) {
        ClassLoader base = context.getClassLoader();
        if (!(base instanceof BaseDexClassLoader)) {
            Log.w(TAG, "class loader is not a dex class loader, patch not installed: " + base);
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // From API 34 on, the platform refuses to load writable dex files.
                patch.setReadOnly();
            }
            DexClassLoader patchLoader = new DexClassLoader(patch.getAbsolutePath(), sOptDir.getAbsolutePath(), null, base);
            // pathList is declared on BaseDexClassLoader, so it is looked up there rather than on
            // the loader's runtime subclass.
            Object basePathList = getField(base, BaseDexClassLoader.class, "pathList");
            Object patchPathList = getField(patchLoader, BaseDexClassLoader.class, "pathList");
            Object baseElements = getField(basePathList, basePathList.getClass(), "dexElements");
            Object patchElements = getField(patchPathList, patchPathList.getClass(), "dexElements");
            int patchLength = Array.getLength(patchElements);
            int baseLength = Array.getLength(baseElements);
            // The component type is taken from the base array so the field accepts the new array;
            // 1 patch element and 3 base elements give [p0, b0, b1, b2].
            Object elements = Array.newInstance(baseElements.getClass().getComponentType(), patchLength + baseLength);
            System.arraycopy(patchElements, 0, elements, 0, patchLength);
            System.arraycopy(baseElements, 0, elements, patchLength, baseLength);
            Field field = basePathList.getClass().getDeclaredField("dexElements");
            field.setAccessible(true);
            field.set(basePathList, elements);
            Log.i(TAG, "patch installed: " + patch);
        } catch (Exception e) {
            Log.e(TAG, "patch install failed: " + patch, e);
        }
    }

    private static Object getField(Object obj, Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }
}
