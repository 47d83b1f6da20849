/*
 * Defines a read-only view of a header as a name string and a value string.
 */
package com.raldanor.net28.http;

public interface Header {

    public abstract String getName();

    public abstract String getValue();

}
