/*
 * Holds an integer type code and a name string, filled by the two-argument constructor or by the
 * setters, with no checks; until they are set, type reads 0 and the name reads null.
 */
package com.evbenia.gamesdk.model;

import com.ylwl.fixpatch.AntilazyLoad;

public class PlugnConfig {

    private String plugnName;
    private int type;

    public PlugnConfig() {
        // Boolean.FALSE unboxes to false, so this print never runs and only leaves a reference to
        // AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public PlugnConfig(int _type, String _plugnName) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.type = _type;
        this.plugnName = _plugnName;
    }

    public String getPlugnName() {
        return this.plugnName;
    }

    public int getType() {
        return this.type;
    }

    public void setPlugnName(String string) {
        this.plugnName = string;
    }

    public void setType(int i) {
        this.type = i;
    }
}
