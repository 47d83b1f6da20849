/*
 * Defines a read-only pairing of a name string with a value string, through two getters.
 */
package com.raldanor.net28.http;

public interface NameValuePair {

    public abstract String getName();

    public abstract String getValue();

}
