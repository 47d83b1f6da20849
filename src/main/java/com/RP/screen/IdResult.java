/*
 * Pairs a numeric code with a message in two public, mutable fields.
 */
package com.RP.screen;

class IdResult {
    public int code;
    public String message;

    public IdResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
