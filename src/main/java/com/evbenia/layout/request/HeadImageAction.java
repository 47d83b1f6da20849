/*
 * Uploads a Bitmap as a head image and reports back its URL. uploadHeadImage cancels any
 * unfinished upload and starts a BitmapUploadTask. Its inner callback turns a failed upload into a
 * toast plus code 2 with null, and a returned key into code 1 with the image URL.
 */
package com.evbenia.layout.request;

import com.evbenia.layout.constant.AppConstants;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evbenia.layout.base.ActionBase;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.upload.BitmapUploadTask;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class HeadImageAction extends ActionBase {
	private BitmapUploadTask uploadTask;
	private ActionCallBack callback;

	public HeadImageAction(Context context) {
		super(context);
		// Never runs; only references AntilazyLoad for the fix-patch loader.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void uploadHeadImage(Bitmap bitmap, ActionCallBack callback) {
		this.callback = callback;
		// Any earlier task that is not yet FINISHED is cancelled before its field is replaced.
		this.cancelTask();
		this.uploadTask = new BitmapUploadTask(this.mContext, bitmap, new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			public void onActionResult(int code, Object result) {
				// Results with a code other than 1 are dropped without reaching the caller.
				if (code == 1) {
					String imageKey = (String) result;
					String imageUrl;
					// The literal key "Upload Fail" marks failure, and the toast shows the
					// localized head-upload failure text.
					if ("Upload Fail".equals(imageKey)) {
						ToastUtil.showToast(HeadImageAction.this.mContext, ReflectResource.getInstance(HeadImageAction.this.mContext)
								.getString("evbenia_java_control_upload_head_fail"), 0);
						if (HeadImageAction.this.callback != null) {
							HeadImageAction.this.callback.onActionResult(2, null);
						}
					} else {
						// For key abc the URL is uploadUrl followed by CloudPhoto/image_abc.jpeg;
						// unlike feedback images, the path has no user-name hash.
						imageUrl = AppConstants.uploadUrl + "CloudPhoto/image_" + imageKey + ".jpeg";
						if (HeadImageAction.this.callback != null) {
							HeadImageAction.this.callback.onActionResult(1, imageUrl);
						}
					}
				}

			}
		});
		// From API 11 the thread-pool executor is chosen explicitly; older releases only offer
		// execute.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			this.uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			this.uploadTask.execute(new Void[0]);
		}

	}

	public void cancelTask() {
		if (this.uploadTask != null && this.uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.uploadTask.cancelUpload();
		}

	}
}
