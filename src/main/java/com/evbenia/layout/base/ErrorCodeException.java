/*
 * Checked exception with a message and an optional integer code, which stays zero when only a
 * message is given.
 */
package com.evbenia.layout.base;

public class ErrorCodeException extends Exception {
    private int mErrorCode = 0;

    public ErrorCodeException(String message) {
        super(message);
    }

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }
}
