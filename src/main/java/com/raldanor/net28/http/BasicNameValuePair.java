/*
 * Immutable request parameter: name and value are set once in the constructor and returned exactly
 * as given, nulls included.
 */
package com.raldanor.net28.http;

/** 请求参数 */
public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
