/*
 * A static, process-wide logger that sends each message to logcat and/or appends it to a daily
 * text file on external storage, depending on the flags given to init. The static i/v/d/e/w entry
 * points forward to private per-level methods on the single instance. Those methods prefix the
 * caller's thread and source position and then call writeLog. All paths and flags live in static
 * fields set by init, so init must run first; getLogStr reads the file back and then empties it.
 */
package com.raldanor.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger
{
    /**
     * Tag used for every logcat line, whatever the level.
     */
    private static String TAG = "PUDDING_Logger";
    private static  boolean IS_LOGCAT_WRITE;
    /**
     * Chosen by init; once true, every level method appends to logFile.
     */
    private static  boolean IS_SDCARD_WRITE;
    private static String ROOT = "";
    /**
     * Path relative to ROOT: the logs folder constant, then the package name (legacy storage
     * only), then a yyyy-MM-dd day folder, then Log.txt.
     */
    private static String FILE_NAME = "";
    /**
     * Absolute file path, fixed at init, so a process that runs past midnight keeps writing into
     * the day folder of init. It stays empty when file logging is off, yet writeWebConsoleLog and
     * getLogStr still use it.
     */
    private static String logFile = "";

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must be called before any other logging call, since they throw IllegalArgumentException
     * while instance is null. Each call replaces instance and recomputes all static paths and
     * flags.
     */
    public static Logger init(Context context, boolean isLogToSdcard, boolean isLogToLogcat){
        if(context==null)
            throw new IllegalArgumentException("Context can't be null!!!");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new java.util.Date();
        String fileName = format.format(date);
        IS_LOGCAT_WRITE = isLogToLogcat;
        boolean isLegacy = false;

        // Scoped storage applies from Android 10 unless the app still uses legacy external storage
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isLegacy = Environment.isExternalStorageLegacy();
            }
        }catch (Exception ignored){}

        // Android 10 and later without legacy storage write to the app-specific Documents folder,
        // where no mounted-state check is done. Older or legacy setups use the shared storage root
        // and need mounted media.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacy) {
            IS_SDCARD_WRITE = isLogToSdcard;
            FILE_NAME = Constants.LOG_FOLDER_PATH + File.separator + fileName + File.separator + "Log.txt";
        } else {
            IS_SDCARD_WRITE = isExternalStorageWritable() && isLogToSdcard;
            FILE_NAME = Constants.LOG_FOLDER_PATH + File.separator + context.getPackageName() + File.separator + fileName + File.separator + "Log.txt";
        }

        if (IS_SDCARD_WRITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacy) {
                ROOT = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator;
                logFile = ROOT + File.separator + FILE_NAME;
            } else {
                ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
                logFile = ROOT + File.separator + FILE_NAME;
            }
        }
        // The returned object holds no state of its own; every setting stays in the static fields.
        instance=new Logger();
        return instance;
    }

    private Logger() {
    }

    public static Logger getLogger()
    {
        if(instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        return instance;
    }

    public static void i(String message)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.info(message);
    }
    public static void i(Exception infoException)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        // A null exception is logged as the text "null" instead of being dereferenced; v, d and w
        // do the same.
        instance.info(null != infoException?infoException.toString():"null");
    }

    public static void v(String message)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.verbose(message);
    }

    public static void v(Exception verboseException)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.verbose(null != verboseException?verboseException.toString():"null");
    }

    public static void d(String message)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.debug(message);
    }

    public static void d(Exception debugException)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.debug(null != debugException?debugException.toString():"null");
    }

    public static void e(String message)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.error(message);
    }

    public static void e(Exception errorException)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        // Routed to the exception overload of error, which logs the whole stack trace rather than
        // just toString.
        instance.error(errorException);
    }

    public static void w(String message)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.warn(message);
    }
    public static void w(Exception wException)
    {
        if (instance==null) {
            throw new IllegalArgumentException("The logger is not initialized and cannot be used!!!");
        }
        instance.warn(null != wException?wException.toString():"null");
    }

    private static Logger instance = null;

    /**
     * Walks the current stack and skips native frames, Thread frames such as getStackTrace itself,
     * and all Logger frames. The first frame left is the code that called the static log method.
     * Result looks like "[main(1): MainActivity.java:42]"; null when no such frame exists.
     */
    private String getFunctionName()
    {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null)
        {
            return null;
        }

        for (StackTraceElement st : sts)
        {
            if (st.isNativeMethod())
            {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName()))
            {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName()))
            {
                continue;
            }
            return "[" + Thread.currentThread().getName() + "("
                    + Thread.currentThread().getId() + "): "
                    + st.getFileName() + ":" + st.getLineNumber() + "]";
        }

        return null;
    }

    /**
     * For a message "start" this yields "[main(1): MainActivity.java:42] - start"; without caller
     * info the message passes through unchanged.
     */
    private String createMessage(String msg)
    {
        String functionName = getFunctionName();
        String message = (functionName == null) ? msg
                : (functionName + " - " + msg);
        return message;
    }

    private void info(String message)
    {
        message = createMessage(message);
        // Empty text is kept out of logcat only; the file write below still happens.
        if (IS_LOGCAT_WRITE && !TextUtils.isEmpty(message)) {
            Log.i(TAG, message);
        }
        if (IS_SDCARD_WRITE) {
            instance.writeLog(message);
        }
    }

    private void verbose(String message)
    {
        message = createMessage(message);
        if (IS_LOGCAT_WRITE && !TextUtils.isEmpty(message)) {
            Log.v(TAG, message);
        }
        if (IS_SDCARD_WRITE) {
            instance.writeLog(message);
        }
    }

    private void debug(String message)
    {
        message = createMessage(message);
        if (IS_LOGCAT_WRITE && !TextUtils.isEmpty(message)) {
            Log.d(TAG, message);
        }
        if (IS_SDCARD_WRITE) {
            instance.writeLog(message);
        }
    }

    private void error(String message)
    {
        message = createMessage(message);
        if (IS_LOGCAT_WRITE && !TextUtils.isEmpty(message)) {
            Log.e(TAG, message);
        }
        if (IS_SDCARD_WRITE) {
            instance.writeLog(message);
        }
    }
    /**
     * Builds one header line with the caller and exception text, then one "[ File:line ]" line per
     * stack frame, each ended by CRLF. Unlike the string overload, this output goes to logcat at
     * info level.
     */
    private void error(Exception exception)
    {
        StringBuffer sb = new StringBuffer();
        String funcName = getFunctionName();
        StackTraceElement[] stackTraceElement = exception.getStackTrace();
        if (funcName != null)
        {
            sb.append(funcName + " - " + exception + "\r\n");
        }
        else
        {
            sb.append(exception + "\r\n");
        }

        if ((stackTraceElement != null) && (stackTraceElement.length > 0))
        {
            for (StackTraceElement element : stackTraceElement)
            {
                if (element != null)
                {
                    sb.append("[ " + element.getFileName() + ":"
                            + element.getLineNumber() + " ]\r\n");
                }
            }
        }
        if (IS_LOGCAT_WRITE && !TextUtils.isEmpty(sb.toString())) {
            Log.i(TAG, sb.toString());
        }
        if (IS_SDCARD_WRITE) {
            instance.writeLog(sb.toString());
        }
    }

    private void warn(String message)
    {
        message = createMessage(message);
        if (IS_LOGCAT_WRITE && !TextUtils.isEmpty(message)) {
            Log.w(TAG, message);
        }
        if (IS_SDCARD_WRITE) {
            instance.writeLog(message);
        }
    }
    /**
     * Deletes the file and recreates it empty; a creation failure is only printed.
     */
    private static void resetLogFile(){
        File file = new File(logFile);
        file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {e.printStackTrace();}
    }
    /**
     * Prepends a timestamp whose hh field is the 12-hour clock, with no AM/PM marker. Creates the
     * missing folders on the first write of a day. It opens and closes an append stream per
     * message, so nothing stays buffered between calls.
     */
    private void writeLog(String message){
        try {
            File file = new File(logFile);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String date = format.format(new java.util.Date());
            message = date+"    "+message+"\n";
            if(!file.exists()){
                File parentFile = new File(file.getParent());
                parentFile.mkdirs();
                file.createNewFile();
            }
            FileOutputStream writer = new FileOutputStream(file,true);
            writer.write(message.getBytes());
            writer.close();
        } catch (IOException e) {e.printStackTrace();}
    }
    /**
     * Appends the message as given, with no timestamp or caller prefix, and ignores
     * IS_SDCARD_WRITE. Unlike writeLog it creates no parent folders, so the day folder must
     * already exist for the file to be created.
     */
    public static void writeWebConsoleLog(String message){
        try {
            File file = new File(logFile);
            if(!file.exists()){
                file.createNewFile();
            }
            FileWriter writer = new FileWriter(file,true);
            writer.write(message+"\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {e.printStackTrace();}
    }
    /**
     * Returns the whole file with every line ended by a plain newline, so the CRLF endings from
     * error(Exception) come back as a single newline. The file is always emptied afterwards, even
     * if reading failed. In that case the text read so far, or an empty string, is returned.
     */
    public static String getLogStr(){
        File file = new File(logFile);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
        } catch (IOException e) { } finally {
            // If the file could not be opened, reader is still null and the failing close is
            // swallowed here.
            try{ reader.close(); }catch (Exception ignored){}
            resetLogFile();
        }
        return stringBuilder.toString();
    }
}
