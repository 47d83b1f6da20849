/*
 * Uploads an image file given by its path and reports back a URL built from the key the upload
 * returns. uploadFeedbackImage cancels any unfinished upload and starts an UploadTask. Its inner
 * callback turns the task's result into either code 2 with null on failure or code 1 with the URL.
 */
package com.evbenia.layout.request;

import com.evbenia.layout.constant.AppConstants;
import android.content.Context;
import android.os.AsyncTask;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.upload.UploadTask;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.Md5Utils;
import com.ylwl.fixpatch.AntilazyLoad;

public class FeedbackImageAction extends ActionBase {
	private UploadTask uploadTask;
	private ActionCallBack callback;
	private String path;

	public FeedbackImageAction(Context context) {
		super(context);
		// Never runs; only references AntilazyLoad for the fix-patch loader.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * The inner callback reads the callback field when the result arrives, so it reaches whichever
	 * callback was set most recently.
	 */
	public void uploadFeedbackImage(String path, ActionCallBack callback) {
		this.path = path;
		this.callback = callback;
		// An earlier task that is not yet FINISHED is cancelled before the field is replaced, so
		// each action has one live upload.
		this.cancelTask();
		this.uploadTask = new UploadTask(this.mContext, path, new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			public void onActionResult(int code, Object result) {
				// Results with any code other than 1 are not passed on to the caller.
				if (code == 1) {
					String imageKey = (String) result;
					String imageUrl;
					if ("Upload Fail".equals(imageKey)) {
						if (FeedbackImageAction.this.callback != null) {
							FeedbackImageAction.this.callback.onActionResult(2, null);
						}
					} else {
						// For key abc the URL is uploadUrl, then FeedbackImage/, then the MD5 of
						// the session user name, then /image_abc.jpeg.
						imageUrl = AppConstants.uploadUrl + "FeedbackImage/"
								+ Md5Utils.MD5(SessionManager.getUserInfo().getUserName())
								+ "/image_" + imageKey + ".jpeg";
						if (FeedbackImageAction.this.callback != null) {
							FeedbackImageAction.this.callback.onActionResult(1, imageUrl);
						}
					}
				}

			}
		});
		// On API 11 and later the thread-pool executor lets this upload run alongside other
		// AsyncTasks; older releases only offer execute.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			this.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			this.uploadTask.execute(new Void[0]);
		}

	}

	public String getPath() {
		return this.path;
	}

	public void cancelTask() {
		if (this.uploadTask != null && this.uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.uploadTask.cancelUpload();
		}

	}
}
