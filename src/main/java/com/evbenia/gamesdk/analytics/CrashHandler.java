/*
 * Installs a process-wide handler for uncaught exceptions. After init() stores a context, a crash
 * makes it gather app version data and every Build field, write them with the stack traces to a
 * timestamped log on external storage, and then kill the process. getInstance() hands out one
 * shared handler. init() must run before any crash, because both handleException and
 * uncaughtException dereference the stored context. The handler that was installed before is kept,
 * but it is reached only when handleException returns false, which happens only for a null
 * throwable.
 */
package com.evbenia.gamesdk.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.manager.InitCallbackHolder;
import com.evbenia.gamesdk.utils.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个异常捕获类，当出现异常时，程序会崩溃，且这里处理了这些错误
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private CrashHandler(){
		if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}
	}
	
    // 系统默认的 UncaughtException 处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 程序的 Context 对象
    private Context context = null;
    //用于保存设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    //用于格式化日期,作为日志文件名的一部分
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    private static CrashHandler instance;

    /**
     * Returns the one shared handler, creating it on the first call.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Returns false only for a null throwable. Otherwise it collects device info, prints the trace
     * and saves the log, then returns true even when saving failed.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        // Starts a new thread that prepares a Looper and enters its loop. Looper.loop blocks, so
        // this thread keeps running until the process is killed.
        new Thread() {
            {if(Boolean.FALSE){System.out.println(AntilazyLoad.class);}}

            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        //收集设备信息
        collectDeviceInfo(context);
        //打印错误信息
        ex.printStackTrace();
        //保存 error 日志
        saveCrashLog(ex);
        return true;
    }


    /**
     * @param ex
     * @return return null if error occured;
     */
    private String saveCrashLog(Throwable ex) {

        // Builds the log text in this order: one "key = value" line per device-info entry, then
        // the traces of the cause chain, then the full trace of ex.
        try {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + " = " + value + "\n");
            }
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Prints each cause on its own. For ex caused by A caused by B, A's trace is written
            // and then B's. The full trace written afterwards also lists them as "Caused by"
            // sections.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String causeStr = writer.toString();

            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);

            sb.append(causeStr + "\n" + writer.toString());
            writer.close();
            printWriter.close();

            // The name is "crash_" plus the formatted current time plus ".log".
            String time = dateFormat.format(new Date());
            String fileName = "crash_" + time + ".log";
            // Writes only when TelephoneUtil.hasSDCard() is true, under external storage root /
            // YD_FOLDER_PATH / YD_CRASH_PATH / PACKAGE_NAME. Without a card nothing is written,
            // yet the file name is still returned.
            if (TelephoneUtil.hasSDCard()) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + HXOSConstants.YD_FOLDER_PATH + File.separator + HXOSConstants.YD_CRASH_PATH + File.separator + HXOSConstants.PACKAGE_NAME;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
                // getBytes() encodes with the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DLSuperCrashHandler", "an error occured while writing log file...", e);
        }
        return null;
    }

    /**
     * 收集设备参数信息
     *
     * @param context
     */
    private void collectDeviceInfo(Context context) {
        // Records version name, version code and SDK level under keys that keep a trailing
        // full-width colon. It then records each declared field of Build by reflection.
        PackageManager pm = context.getPackageManager();
        try {
        	PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName + "";
                String versionCode = packageInfo.versionCode + "";
                String sdkVsersion = Build.VERSION.SDK_INT + "";
                deviceInfo.put("versionName：", versionName);
                deviceInfo.put("versionCode：", versionCode);
                deviceInfo.put("VERSION.SDK_INT：", sdkVsersion);
            }
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                try {
                    // field.get(null) reads static values. A null value or a failing read throws
                    // here, and the per-field catch skips that field and goes on with the rest.
                    String value = field.get(null).toString();
                    deviceInfo.put(name, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DLSuperCrashHandler", "an error occured when collect package info", e);
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Saves the current default handler before installing this one, so the earlier handler can
        // still be chained to.
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Either hands the crash to the earlier handler or, in every other case, clears the saved
        // init callback and ends the process.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
        	InitCallbackHolder.getInstance().clear();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // killProcess ends this process by its own pid. System.exit(1) runs only if
            // killProcess returns.
            activityManager.killBackgroundProcesses(context.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
