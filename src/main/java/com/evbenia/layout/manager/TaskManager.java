/*
 * Keeps at most one each of three background requests: a notice fetch, a top-content fetch and a
 * user-info fetch, each in its own field. Every start method first cancels and drops the request
 * already in that field, then builds a new one from the given Context and issues it. So a second
 * start replaces a request rather than adding one. cancelAll cancels whichever of the three are
 * live.
 */
package com.evbenia.layout.manager;

import android.content.Context;

import com.evbenia.layout.request.GetNoticeControl;
import com.evbenia.layout.request.TopContentController;
import com.evbenia.layout.request.UserInfoController;
import com.evbenia.layout.callback.function.ActionCallBack;

public class TaskManager {

	private static TaskManager instance;

	private GetNoticeControl taskRequest;

	private TopContentController pendingRequest;

	private UserInfoController scheduledRequest;

	private TaskManager() {

	}

	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * 启动通知任务
	 * 
	 * @param tempContext
	 * @param tempCallBack
	 */
	public void startTaskRequest(Context tempContext,
			ActionCallBack tempCallBack) {
		if (taskRequest != null) {
			cancelTaskRequest();
		}
		// Only the notice request takes a caller's callback; the other two start methods pass
		// null.
		taskRequest = new GetNoticeControl(tempContext);
		taskRequest.getNotice(tempCallBack);
	}

	/**
	 * 取消通知任务
	 */
	public void cancelTaskRequest() {

		if (taskRequest != null) {

			taskRequest.cancelRequest();
			// Clearing the field lets the next start skip the cancel step.
			taskRequest = null;
		}
	}

	/**
	 * 启动顶部内容任务
	 * 
	 * @param tempContext
	 */
	public void startPendingRequest(Context tempContext) {
		if (pendingRequest != null) {
			cancelPendingRequest();
		}
		pendingRequest = new TopContentController(tempContext);
		pendingRequest.getTopContent2(null);
	}

	/**
	 * 取消顶部内容任务
	 */
	public void cancelPendingRequest() {
		if (pendingRequest != null) {
			pendingRequest.cancelTask();
			pendingRequest = null;
		}
	}

	/**
	 * 启动用户信息任务
	 * 
	 * @param tempContext
	 */
	public void startScheduledRequest(Context tempContext) {
		if (scheduledRequest != null) {
			cancelScheduledRequest();
		}
		scheduledRequest = new UserInfoController(tempContext);
		scheduledRequest.getUserInfo(null);
	}

	/**
	 * 取消用户信息任务
	 */
	public void cancelScheduledRequest() {
		if (scheduledRequest != null) {
			scheduledRequest.cancelTask();
			scheduledRequest = null;
		}
	}

	/**
	 * 取消所有
	 */
	public void cancelAll() {
		cancelTaskRequest();
		cancelScheduledRequest();
		cancelPendingRequest();
	}

}
