/*
 * An exception that carries a message and an integer error code for network and server failures. A
 * server error can be built straight from a JSON reply, using the state key for the code and the
 * errMsg key for the message; the other constructors leave the code at 0.
 */
package com.raldanor.net;

import org.json.JSONException;
import org.json.JSONObject;

public class PuddingException extends Exception {
    private int mErrorCode = 0;
    public static final String TIMEOUT_ERROR = "您的网络不稳定，请确认网络环境后再尝试";
    public static final String NET_CONNECT_ERROR = "您的网络未连接，请先连接网络";
    public static final String UNKNOW_ERROR = "您的网络异常，请确认网络环境后再尝试";
    public static final String JSON_ERROR_CODE = "state";
    public static final String JSON_ERROR_MESSAGE = "errMsg";
    public static final String JSON_ERROR_CONTENT = "errcMsg";

    public PuddingException(int errCode, String errMessage) {
        super(errMessage);
        mErrorCode = errCode;
    }

    /**
     * A JSONException gets a fixed parsing-error message; any other exception keeps its own
     * message.
     */
    public PuddingException(Exception ex) {
        super(ex instanceof JSONException ? "数据解析错误" : ex.getMessage());
    }

    /**
     * optString and optInt fall back to an empty message and code 0 when the keys are missing.
     */
    public PuddingException(JSONObject json) {
        super(json.optString(JSON_ERROR_MESSAGE));
        mErrorCode = json.optInt(JSON_ERROR_CODE);
    }

    public PuddingException(String message)
    {
        super(message);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getSimpleMsg(){
        return getMessage();
    }


}
