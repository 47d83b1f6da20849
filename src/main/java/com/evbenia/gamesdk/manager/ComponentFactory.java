/*
 * Reads three JSON asset files into SDK data: a map from service type to class name, a list of
 * permission strings, and a string-keyed config map. createComponent looks up a service type in
 * that map and instantiates the named class by reflection. The map and the permission array are
 * shared state, loaded lazily and reloaded while empty, whereas the config file is read again on
 * every getSDKConfigData call. Each loader reads assets through the main activity when one is set;
 * on failure it logs, and shows a toast only when that activity is present.
 */
package com.evbenia.gamesdk.manager;

import android.content.Context;

import com.evbenia.gamesdk.model.PermissionInfo;
import com.evbenia.gamesdk.model.PlugnConfig;
import com.evbenia.gamesdk.model.SDKConfigData;
import com.evbenia.gamesdk.utils.JSONHelper;
import com.evbenia.gamesdk.utils.QPToastUtil;
import com.evbenia.gamesdk.utils.ResourceUtil;
import com.raldanor.log.Logger;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ComponentFactory {
    private static ComponentFactory instance;
    /**
     * Maps service type to implementation class name from evbenia_module.info; it is created empty
     * in the constructor, so it is never null.
     */
    private Map<Integer, String> plugins;
    /**
     * Null until the permission file has been read and parsed; loadPermissionInfo replaces the
     * whole array.
     */
    private String[] permissions;


    private ComponentFactory() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        plugins = new HashMap<Integer, String>();
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    private boolean hasPlugin(int serviceType) {

        return plugins.containsKey(serviceType);
    }

    private String getPluginName(int serviceType) {

        return plugins.get(serviceType);
    }

    /**
     * Adds entries to the existing plugins map rather than replacing it.
     */
    private void loadComponentInfo(Context context) {

        // Any passed context, even null, is ignored once the main activity is set.
        if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
            context = HXOSSDKManager.getInstance().getMalinActivity();
        }

        try {
            InputStream in = context.getAssets().open("evbenia_module.info");
            // The whole asset is taken in one read call into a buffer sized by available().
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            String jsonString = new String(data, "UTF-8");
            ArrayList<PlugnConfig> configs = (ArrayList<PlugnConfig>) JSONHelper.parseCollection(jsonString, ArrayList.class, PlugnConfig.class);

            if (!configs.isEmpty()) {
                for (int i = 0; i < configs.size(); i++) {
                    PlugnConfig config = configs.get(i);
                    // A type listed twice keeps its later entry: entries with type 1 naming A and
                    // then B leave 1 mapped to B.
                    plugins.put(config.getType(), config.getPlugnName());
                }
            }
        } catch (JSONException e) {
            // The toast needs the main activity; without it, failures are only logged.
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_module_fail");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("ComponentFactory.loadComponentInfo: " + "evbenia_module.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_module_nofound");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("ComponentFactory.loadComponentInfo: " + "找不到指定的文件hxgameos_module.info:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void loadPermissionInfo(Context context) {

        if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
            context = HXOSSDKManager.getInstance().getMalinActivity();
        }

        try {
            InputStream in = context.getAssets().open("evbenia_permission.info");
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            String jsonString = new String(data, "UTF-8");
            ArrayList<PermissionInfo> configs = (ArrayList<PermissionInfo>) JSONHelper.parseCollection(jsonString, ArrayList.class, PermissionInfo.class);
            // An empty list gives a zero-length array, which the ensure and get methods treat as
            // not loaded, so the file is read again on their next call.
            permissions = new String[configs.size()];
            for (int i = 0; i < configs.size(); i++) {
                PermissionInfo config = configs.get(i);
                permissions[i] = config.getPermission();
            }
        } catch (JSONException e) {
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_permission_fail");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("ComponentFactory.loadPermissionInfo: " + "evbenia_permission.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_permission_nofound");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("ComponentFactory.loadPermissionInfo: " + "找不到指定的文件hxgameos_permission.info:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.e("ComponentFactory.loadPermissionInfo: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the type has no mapping, the class cannot be found or it cannot be
     * instantiated. Otherwise it returns a new instance on every call, so callers must keep the
     * instance themselves.
     */
    public Object createComponent(int serviceType) {
        if (!hasPlugin(serviceType)) {//未配置对就的实现
            return null;
        }
        Class<?> injectorClass = null;
        String pluginName = getPluginName(serviceType);
        try {
            // The configured string must be a fully qualified class name.
            injectorClass = Class.forName(pluginName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.e("ComponentFactory.initComponent: " + "找不到指定的[" + pluginName + "]" + e.getMessage());
            return null;
        }

        Object service = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor, and exceptions that
            // the constructor throws are not caught by these handlers.
            service = (Object) injectorClass.newInstance();
            return service;
        } catch (InstantiationException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.e("ComponentFactory.initComponent: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A failed load leaves permissions null, so each later call retries the file.
     */
    public void ensurePermissionsLoaded(Context context) {

        if (permissions == null || permissions.length == 0) {
            loadPermissionInfo(context);
        }
    }

    /**
     * Because plugins is never null, only an empty map triggers loading, and a module file with no
     * entries is re-read on each call.
     */
    public void ensureComponentInfoLoaded(Context context) {

        if (plugins == null || plugins.size() == 0) {
            loadComponentInfo(context);
        }
    }

    /**
     * Returns a new SDKConfigData on every call and never returns null; when reading or parsing
     * fails, its configs are left unset.
     */
    public SDKConfigData getSDKConfigData(Context context) {

        // HXOSSDKManager's getters pass null here. With the main activity set, that null is
        // replaced; without it, getAssets throws a NullPointerException that is handled below.
        if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
            context = HXOSSDKManager.getInstance().getMalinActivity();
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        SDKConfigData model = new SDKConfigData();
        try {
            InputStream in = context.getAssets().open("evbenia_config.info");
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            String configString = new String(data, "UTF-8");
            // The top-level keys of the config object become the keys that HXOSSDKManager reads
            // through contains and getString.
            maps = JSONHelper.parseObject(configString, HashMap.class);
            model.setConfigs(maps);

        } catch (JSONException e) {
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_config_fail");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("ComponentFactory.getSDKConfigData: " + "evbenia_config.info 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_config_nofound");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("ComponentFactory.getSDKConfigData: " + "找不到指定的文件hxgameos_config.info:   " + e.getMessage());
            e.printStackTrace();
        } catch (NullPointerException e) {
            Logger.e("ComponentFactory.getSDKConfigData: " + "遍历 assets/evbenia_config.info 时，Context 对象 null:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            if (HXOSSDKManager.getInstance().getMalinActivity() != null) {
                final String message = ResourceUtil.getString(context, "evbenia_jhjava_config_format_err");
                QPToastUtil.showToast(message, context);
            }
            Logger.e("assets/evbenia_config.info 内容格式错误:   " + e.getMessage());
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Uses the same lazy load as ensurePermissionsLoaded, then returns the array, which is null if
     * the file could not be read or parsed.
     */
    public String[] getPermissions(Context context) {
        if (permissions == null || permissions.length == 0) {
            loadPermissionInfo(context);
        }
        return permissions;
    }
}
