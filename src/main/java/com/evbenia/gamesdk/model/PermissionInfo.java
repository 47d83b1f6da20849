/*
 * Has no setter; a field-name JSON mapping such as JSONHelper's Gson can still fill it.
 */
package com.evbenia.gamesdk.model;

/** evbenia_permission.info 中的一项权限 */
public class PermissionInfo {
    private String permission;

    public String getPermission() {
        return permission;
    }
}
