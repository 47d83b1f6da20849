/*
 * Checked exception carrying a message and an optional integer error code, built from plain text,
 * a code and text, another exception, or a JSON error object.
 */
package com.raldanor.net28;

import org.json.JSONException;
import org.json.JSONObject;

public class PuddingException extends Exception {
    public static final String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
    public static final String NET_CONNECT_ERROR = "您的网络未连接，请先连接网络";
    public static final String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";
    public static final String JSON_ERROR_MESSAGE = "errMsg";
    public static final String JSON_ERROR_CONTENT = "errcMsg";
    public static final String JSON_ERROR_CODE = "state";
    /**
     * Stays 0 unless the code-and-message or JSON constructor sets it.
     */
    private int mErrorCode = 0;

    public PuddingException(String message) {
        super(message);
    }

    public PuddingException(int code, String message) {
        super(message);
        mErrorCode = code;
    }

    public PuddingException(Exception e) {
        super(e instanceof JSONException ? "数据解析错误" : e.getMessage());
    }

    /**
     * optString and optInt give an empty message and code 0 when the keys are absent.
     */
    public PuddingException(JSONObject jsonObject) {
        super(jsonObject.optString(JSON_ERROR_MESSAGE));
        mErrorCode = jsonObject.optInt(JSON_ERROR_CODE);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getSimpleMsg() {
        return getMessage();
    }
}
