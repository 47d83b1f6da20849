/*
 * Shows an update prompt with release notes and a download button, then downloads the new APK and
 * hands it to an installer. onCreate picks the target path and then wires the callback, the views
 * and the listener, in that order. A click checks the network, asks for confirmation when not on
 * Wi-Fi, and calls starDownLoad. The download task reports through mRequestCallBack, which adds
 * byte counts into shared fields, while a one-second Timer posts to mHandler so refreshProcess
 * redraws from those fields. On completion the file is installed; on failure the view resets to
 * show the download button again.
 */
package com.evbenia.gamesdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.gamesdk.analytics.BaseNothingDialog;
import com.evbenia.gamesdk.callback.HXOSRequestCallBack;
import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.async.FileDownloadTask;
import com.evbenia.gamesdk.model.bean.UpdataResponse;
import com.evbenia.gamesdk.utils.CheckUtil;
import com.evbenia.gamesdk.utils.FileUtil;
import com.evbenia.gamesdk.utils.QPToastUtil;
import com.evbenia.gamesdk.utils.ResourceUtil;
import com.evbenia.gamesdk.utils.TelephoneUtil;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.PUDApi;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdataDialog extends BaseNothingDialog {
	private View contentView ;
	private ImageView imgLoading;
	private TextView tvContent ;
	private TextView tvDownLoad;
	// 幾個下载值
	private TextView tvReal;
	private TextView tvSum;
	private TextView tvSpeed;
	/**
	 * Total bytes of the download as last reported by the task; it stays zero until the first
	 * progress report.
	 */
	private long sumSize;
	/**
	 * Bytes received since the last timer tick; refreshProcess zeroes it after each display, so it
	 * reads as bytes per second.
	 */
	private long secondSize;
	/**
	 * Bytes received since starDownLoad began; only starDownLoad resets it.
	 */
	private long downloadSize;
	private Timer timer;
	
	private String localPath;
	private HXOSRequestCallBack mRequestCallBack;

	private UpdataResponse mUpdataResponse;

	public UpdataDialog(Context context,UpdataResponse response) {
		super(context);
		mUpdataResponse = response;

	}

	/**
	 * Ignores the message contents: every tick redraws from the current field values.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshProcess(secondSize, downloadSize, sumSize);
		}
	};

	private void initCallBack() {
		mRequestCallBack = new HXOSRequestCallBack() {
			@Override
			public void onResponse(int status, String errorMessage, Object data) {
				switch (status) {
				case 1:
					// A progress report carries "delta&total". For example, "4096&1048576" adds
					// 4096 to both running counts and sets the total to 1048576. Data that does
					// not split into exactly two parts is skipped.
					String[] array = ((String) data).split("&");
					if(array.length == 2 ){
						secondSize += Integer.parseInt(array[0]);
						downloadSize += Integer.parseInt(array[0]);
						sumSize = Integer.parseInt(array[1]);
					}
					break;
				case 2:
					if(timer != null){
						timer.cancel();
					}
					File file = new File(localPath);
					if (file.exists() && file.isFile()) {
						long s = FileUtil.getFileSizes(file);
						// Passing the file size as both real and total selects refreshProcess's
						// completed branch, which hides the progress views before the installer is
						// launched.
						refreshProcess(0,s,s);
						PUDApi.installApk(mContext, localPath);
						return ;
					}
					// no downloaded file: fall through and reset the view
				case 4:
				case 5:
					if(timer != null){
						timer.cancel();
					}
					// All-negative arguments select refreshProcess's reset branch, which clears
					// the text and shows the download button so the user can retry.
					refreshProcess(-1,-1,-1);
					break;
				}
				
			}
			
			@Override
			public Object doInBackground() {
				
				return null;
			}

			@Override
			public void onPreExecute() {
				
				
			}
		};
	}
	
	/**
	 * 界面监听
	 */
	private void initListener(){
		
		tvDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//删除之前文件
				File file = new File(localPath);
				// Removes any file left at the target path by an earlier attempt before a new
				// download writes there.
				if(file.exists()){
					if(file.isDirectory()){
						
					}
					file.delete();
				}
				//2 判断网络是否畅通
				if(!CheckUtil.checkNetworkConnection(mContext)){
					QPToastUtil.showToast(
							ResourceUtil.getString(mContext,
									"evbenia_jhjava_download_net_err"), mContext);
					return ;
				}

				// 3 加入wifi提示
                if(!TelephoneUtil.isWifi(mContext)){
                	// On a non-Wi-Fi connection the download starts only after the user confirms;
                	// cancelling just closes the prompt.
                	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                	builder.setMessage(ResourceUtil.getString(mContext,
        					"evbenia_jhjava_download_tip"));
                	builder.setTitle(ResourceUtil.getString(mContext,
        					"evbenia_jhjava_check_init_title"));
                	builder.setPositiveButton(ResourceUtil.getString(mContext,
                			"evbenia_jhjava_download"), new DialogInterface.OnClickListener() {
        				
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					dialog.dismiss();
        					starDownLoad();
        				}
        			});
                	builder.setNegativeButton(ResourceUtil.getString(mContext,
        					"evbenia_jhjava_check_init_cancel"), new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        					dialog.dismiss();
        				}
        			});
                	builder.create().show();
                }else{
                	starDownLoad();
                }
			}
		});
		
	}

	private void initView(){
		// 内容
        int tvContentId = mContext.getResources().getIdentifier("evbenia_updata_content", "id", getContext().getPackageName());
        // Views are resolved by resource name at runtime, so the layout must define each of these
        // ids.
        tvContent = (TextView) contentView.findViewById(tvContentId);
        int tvDownLoadId = mContext.getResources().getIdentifier("evbenia_updata_download", "id", getContext().getPackageName());
        tvDownLoad = (TextView) contentView.findViewById(tvDownLoadId);
		// 速度
		int tvSpeedId = mContext.getResources().getIdentifier("evbenia_updata_speed", "id", getContext().getPackageName());
		tvSpeed = (TextView) contentView.findViewById(tvSpeedId);
		// 已经下载
		int tvRealId = mContext.getResources().getIdentifier("evbenia_updata_real", "id", getContext().getPackageName());
		tvReal = (TextView) contentView.findViewById(tvRealId);
		// 总共
		int tvSumId = mContext.getResources().getIdentifier("evbenia_updata_sum", "id", getContext().getPackageName());
		tvSum = (TextView) contentView.findViewById(tvSumId);

		int imgLoadingId = mContext.getResources().getIdentifier("evbenia_updata_loading_img", "id", getContext().getPackageName());
		imgLoading = (ImageView) contentView.findViewById(imgLoadingId);
		// Relies on mUpdataResponse from the constructor; the release notes are the only text set
		// here.
		tvContent.setText(mUpdataResponse.getReleaseVersionReadme());
	}

	private void starDownLoad(){
	// 重置数据显示进度条
		downloadSize = 0;
		// Counters are cleared before the task starts so that progress from a previous attempt
		// does not mix with the new one.
		sumSize = 0;
		secondSize = 0;
		FileDownloadTask task  = new FileDownloadTask(mContext, mUpdataResponse.getReleaseUrl(), localPath, mUpdataResponse.getReleaseMd5(), mRequestCallBack);
		// From Honeycomb on, plain execute() runs tasks one after another, so the thread pool is
		// requested explicitly to keep this download from queuing behind other tasks.
		if (DeviceInfoUtil.isHoneycombOrLater()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
		// A zero total selects the in-progress branch with no figures: the button hides and the
		// loading animation starts.
		refreshProcess(0,0,0);
		// 设置定时器
	if(timer != null ){
		// Any earlier timer is cancelled so only one ticks per download; the new one first fires
		// after one second and then every second.
		timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 1000,1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int contentViewId = mContext.getResources().getIdentifier("evbenia_updata_layout", "layout", getContext().getPackageName());
		contentView = LayoutInflater.from(getContext()).inflate(contentViewId, null);
		setContentView(contentView);
		boolean isLegacy = false;
		try {
			// Android 10 and later in scoped-storage mode writes to the app-specific Documents
			// folder; an exception here leaves isLegacy false and so selects that folder.
			if(Build.VERSION.SDK_INT >= 29) {
				isLegacy =  Environment.isExternalStorageLegacy();
			}
		}catch (Exception e) {
		}
		if (Build.VERSION.SDK_INT >= 29 && !isLegacy) {
			localPath =
					getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
							+ File.separator + HXOSConstants.YD_APKDOWNLOAD_DIR  + File.separator + apkFileName();
		} else  if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			// Otherwise shared external storage is used if it is mounted, with the internal cache
			// directory as the last fallback.
			localPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator + HXOSConstants.YD_APKDOWNLOAD_DIR + File.separator + apkFileName();
		} else {
			localPath = getContext().getCacheDir().getPath() + File.separator
					+ HXOSConstants.YD_APKDOWNLOAD_DIR + File.separator + apkFileName();
		}
		// The callback must exist before the listener can start a download, and localPath must be
		// set before either of them uses it.
		initCallBack();
		initView();
		initListener();
	}
	
	private String apkFileName() {
		// getName() keeps only the last path segment, so the MD5 string names a file directly
		// inside the download folder.
		return new File(mUpdataResponse.getReleaseMd5() + ".apk").getName();
	}

	private long waitTime = 2000;  
	private long touchTime =0;
	

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the ticks once the dialog leaves the window, so the handler no longer updates its
		// views.
		if(timer != null ){
			timer.cancel();
			}
	}

	/**
	 * 刷新下载进度
	 * @param second 
	 * @param real
	 * @param sum
	 */
	public void refreshProcess( long second, long real, long sum){

		//完成
		if(real == sum && real > 0 ){
			// Three cases: the download is complete when the downloaded bytes equal a positive
			// total, in which case the progress views hide and the button returns.
			tvReal.setVisibility(View.GONE);
			tvSum.setVisibility(View.GONE);
			tvSpeed.setVisibility(View.GONE);
			imgLoading.setVisibility(View.GONE);
			tvDownLoad.setVisibility(View.VISIBLE);
		}else if(real < 0 && sum < 0){
			// Reset case, which returns early after clearing the counters other than downloadSize.
			tvReal.setVisibility(View.GONE);
			tvSum.setVisibility(View.GONE);
			tvSpeed.setVisibility(View.GONE);
			imgLoading.setVisibility(View.GONE);
			tvReal.setText("");
			tvSum.setText("");
			tvSpeed.setText("");
			secondSize = 0;
			sumSize = 0;
			tvDownLoad.setVisibility(View.VISIBLE);
			return ;
		}else{
			// In-progress case: the button hides while figures are shown only once a total is
			// known.
			tvDownLoad.setVisibility(View.GONE);
			// The animation starts only when the image becomes visible, so repeated ticks do not
			// restart it.
			if(imgLoading.getVisibility() != View.VISIBLE){
				imgLoading.setVisibility(View.VISIBLE);
				((AnimationDrawable)imgLoading.getBackground()).start();
			}
			if(sum > 0){
				DecimalFormat    df   = new DecimalFormat("0.00");
				BigDecimal bigReal = new BigDecimal(real+"");
				// The divisors are powers of two, so exact BigDecimal division always terminates.
				// For example, real 5242880, sum 10485760 and second 204800 show "5.00M/",
				// "10.00M" and "200.00kb/s".
				BigDecimal bigMega = new BigDecimal(Math.pow(1024, 2)+"");
				String mReal = df.format(bigReal.divide(bigMega).doubleValue());

				BigDecimal bigSum = new BigDecimal(sum+"");
				BigDecimal bigSumMega = new BigDecimal(Math.pow(1024, 2)+"");
				String mSum = df.format(bigSum.divide(bigSumMega).doubleValue());

				BigDecimal bigSpeed = new BigDecimal(second+"");
				BigDecimal bigSpeedMega = new BigDecimal(1024+"");
				String speed = df.format(bigSpeed.divide(bigSpeedMega).doubleValue());

				tvReal.setText(mReal + "M/");
				tvSum.setText(mSum + "M");
				tvSpeed.setText(speed + "kb/s");
				tvReal.setVisibility(View.VISIBLE);
				tvSum.setVisibility(View.VISIBLE);
				tvSpeed.setVisibility(View.VISIBLE);
				// Clearing the per-tick count makes the next speed reflect only the following
				// second.
				secondSize = 0;
			}else{
				tvReal.setVisibility(View.GONE);
				tvSum.setVisibility(View.GONE);
				tvSpeed.setVisibility(View.GONE);
			}

		}

	}






}
