/*
 * Tracks activities by name in a HashMap so they can be looked up, tested for or finished later.
 * registerActivity keeps one activity per name and replaces an earlier one under that name without
 * finishing it. unregisterActivity removes one entry and finishes it, and finishAllActivities
 * finishes every entry and empties the map. hasPluginActivity reports whether any of six specific
 * activity classes is registered under its class name.
 */
package com.evbenia.layout.manager;

import android.app.Activity;

import com.evbenia.layout.activity.CardPayWeb$GenPluginActivity;
import com.evbenia.layout.activity.OfflineRewardH5Web$PortProxyActivity;
import com.evbenia.layout.activity.OverseasH5Web$GenPluginActivity;
import com.evbenia.layout.activity.PayCenter$DialogPluginActivity;
import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.activity.WXGFWeb$GenPluginActivity;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;

public class PluginActivityRegistry {
    private static PluginActivityRegistry instance;
    private HashMap<String, Activity> activityMap = null;

    // 引用 AntilazyLoad 类，条件恒为假，不会执行
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private PluginActivityRegistry() {
        activityMap = new HashMap<String, Activity>();
    }

    /**
     * getInstance is synchronized, but the map itself is read and changed without any lock.
     */
    public synchronized static PluginActivityRegistry getInstance() {
        if (instance == null) {
            instance = new PluginActivityRegistry();
        }
        return instance;
    }

    /**
     * Returns the same name it was given, so a caller can keep it as the key for later lookups.
     */
    public String registerActivity(String name, Activity activity) {
        activityMap.put(name, activity);
        return name;
    }

    /**
     * Skips null, which is what unregisterActivity gets for an unknown name, and skips activities
     * that are already finishing.
     */
    private final void finishActivity(Activity act) {
        if (act != null && !act.isFinishing()) {
            act.finish();
        }
    }

    public void unregisterActivity(String name) {
        Activity act = activityMap.remove(name);
        finishActivity(act);
    }

    /**
     * Finishes inside the loop and clears only afterwards, because removing entries while
     * iterating over the keySet would break the iteration.
     */
    public void finishAllActivities() {
        for (String name : activityMap.keySet()) {
            Activity act = activityMap.get(name);
            finishActivity(act);
        }
        activityMap.clear();
    }

    /**
     * Matching uses each class's getName(), so an activity counts here only if it was registered
     * under exactly that full class name.
     */
    public boolean hasPluginActivity() {
        if (containsActivity(OfflineRewardH5Web$PortProxyActivity.class.getName())) {
            return true;
        } else if (containsActivity(CardPayWeb$GenPluginActivity.class.getName())) {
            return true;
        } else if (containsActivity(OverseasH5Web$GenPluginActivity.class.getName())) {
            return true;
        } else if (containsActivity(UserCenter$TransPluginActivity.class.getName())) {
            return true;
        } else if (containsActivity(PayCenter$DialogPluginActivity.class.getName())) {
            return true;
        } else if (containsActivity(WXGFWeb$GenPluginActivity.class.getName())) {
            return true;
        }
        return false;
    }

    public Activity getActivity(String id) {
        return activityMap.get(id);
    }

    public boolean containsActivity(String name) {
        return activityMap.containsKey(name);
    }
}
