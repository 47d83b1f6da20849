/*
 * Checked exception with a message and an integer error code that defaults to 0. Only the (int,
 * String) and JSONObject constructors set the code.
 */
package com.evbenia.gamesdk.api;

import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	异常
 */
public class HXOSException extends Exception{
	public HXOSException(int errorCode,String detailMessage){
		super(detailMessage);
		if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}
		mErrorCode=errorCode;
	}
	
	public HXOSException(Exception exception){
		// A JSONException is replaced by a fixed parse-error message, and any other exception's
		// message is reused. The exception itself is not kept as the cause.
		super(exception instanceof JSONException?"数据解析错误":exception.getMessage());
		if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}
	}
	
	public HXOSException(String detailMessage){
		super(detailMessage);
		if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}
	}
	
	public HXOSException(JSONObject object){
		// Reads the message from "errMsg" and the code from "state". When keys are missing,
		// optString and optInt give an empty string and 0.
		super(object.optString(JSON_ERROR_MESSAGE));
		if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}
		mErrorCode=object.optInt(JSON_ERROR_CODE);
	}
	
	public int getErrorCode(){
		return mErrorCode;
	}
	
	public String getSimpleMsg(){
		return getMessage();
	}
	
	private int mErrorCode=0;
	public static final String JSON_ERROR_MESSAGE="errMsg";
	public static final String JSON_ERROR_CODE="state";
	public static final String JSON_ERROR_CONTENT="errcMsg";
}
