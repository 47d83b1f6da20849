/*
 * Downloads one URL into a file on a background thread and reports progress to a callback.
 * doInBackground streams the response in 1024-byte chunks into the file at savePath and posts a
 * message for each read. The handler turns those messages into onResponse calls on the thread
 * whose looper it was bound to. Codes sent are 1 per read (with a "read&total" string), 2 at end
 * of stream and 5 on any exception.
 */
package com.evbenia.gamesdk.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evbenia.gamesdk.callback.HXOSRequestCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 补丁包下载
 */
public class FileDownloadTask extends AsyncTask {

    //上下文
    private Context context;

    //下载链接
    private String url;

    //保存路径
    private String savePath;

    //下载文件名
    private String name;

    //回调
    private HXOSRequestCallBack callback;

    //是否停止下载
    private boolean stopped = false;

    /**
     * Built with the no-argument constructor when the task object is created, so it binds to that
     * thread's looper and the task must be constructed on a thread that has one.
     */
    private Handler handler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void handleMessage(Message message) {
            // Each message code is passed unchanged as the first argument of onResponse; only code
            // 1 carries a payload.
            switch (message.what) {
                case 1:
                    //下载过程
                    callback.onResponse(1, "", message.obj);
                    break;
                case 2:
                    //下载完成
                    callback.onResponse(2, "", null);
                    break;
                case 4:
                    //下载失败
                    callback.onResponse(4, "", null);
                    break;
                case 5:
                    //下载出现异常
                    callback.onResponse(5, "", null);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 构造函数
     *
     * @param url      下载链接
     * @param savePath 保存路径
     * @param name     保存文件名字
     */
    public FileDownloadTask(Context context, String url, String savePath, String name, HXOSRequestCallBack callback) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        this.url = url;
        this.savePath = savePath;
        this.name = name;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.connect();
            // Taken from the response header, or -1 when the server sends none; it is only
            // forwarded to the callback and never limits the read.
            final int contentLen = conn.getContentLength();
            InputStream in = conn.getInputStream();
            File parentFile = new File(savePath);
            parentFile = parentFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // An existing file is removed first so writing starts from an empty file.
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int readSize = 0;
            do {
                //读取当前bufSize个字节
                readSize = in.read(buffer);
                //通知下载进度
                Message message = handler.obtainMessage();
                // The payload is this read's byte count, not a running total: a 1024-byte read of
                // a 4096-byte body sends "1024&4096".
                message.obj = readSize + "&" + contentLen;
                message.what = 1;
                handler.sendMessage(message);
                //读到文件的末尾
                if (readSize <= 0) {
                    handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buffer, 0, readSize);
            } while (stopped == false);
            fos.close();
            in.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        }
        return null;
    }
}
