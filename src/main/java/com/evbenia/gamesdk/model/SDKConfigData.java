/*
 * Wraps a string-to-string HashMap of configuration entries, with lookup, integer parsing and a
 * key=value text dump. The map constructor copies entries into a fresh map, but getConfigs and
 * setConfigs hand out or swap the live map itself, so changes made through either show up here.
 */
package com.evbenia.gamesdk.model;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigData {
    private HashMap<String, String> configs;

    public SDKConfigData() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.configs = new HashMap<>();
    }

    public SDKConfigData(Map<String, String> map) {
        // this() has to run first so that configs exists before put is called; a null map leaves
        // the config empty.
        this();
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        if (map != null) {
            for (String key : map.keySet()) {
                put(key, map.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    public HashMap<String, String> getConfigs() {
        return this.configs;
    }

    public Integer getInt(String key) {
        // A missing key makes parseInt receive null, and a non-numeric value also fails, both with
        // NumberFormatException; a value of "42" gives 42.
        return Integer.valueOf(Integer.parseInt(getString(key)));
    }

    public String getString(String key) {
        // Because of this check, a key mapped to null and a key that is absent both return null.
        if (this.configs.containsKey(key)) {
            return this.configs.get(key);
        }
        return null;
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    public void remove(String key) {
        this.configs.remove(key);
    }

    public void setConfigs(HashMap<String, String> hashMap) {
        this.configs = hashMap;
    }

    @Override
    public String toString() {
        StringBuilder sbl = new StringBuilder();
        // The line order follows HashMap iteration and is not fixed; {a=1, b=2} gives "a=1\nb=2\n"
        // in some order, and an empty map gives "".
        for (String key : this.configs.keySet()) {
            sbl.append(key);
            sbl.append("=");
            sbl.append(this.configs.get(key));
            sbl.append("\n");
        }
        return sbl.toString();
    }
}
