/*
 * Downloads a zip archive from the bundle's URL into the bundle's folder, then unpacks its entries
 * there, all on an AsyncTask background thread. Progress and outcome go to the supplied Handler as
 * message codes: 1 with a percent in obj, 2 at end of stream, 4 if cancelled, 3 after unpacking
 * and 5 after any caught exception.
 */
package com.evbenia.gamesdk.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.model.bean.BundleInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 热更新下载资源
 *
 */
public class BundleDownloadTask extends AsyncTask {
    //上下文
    private Context context;

    //资源信息
    private BundleInfo bundleInfo;

    //状态回调类
    private Handler handler;

    //任务是否取消
    private boolean cancelled = false;

    /**
     * Stores the three references that doInBackground reads; nothing runs until the task is
     * executed.
     */
    public BundleDownloadTask(Context context, BundleInfo bundleInfo, Handler handler) {
        // Boolean.FALSE unboxes to false, so the print never runs and only the reference to
        // AntilazyLoad stays in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        this.bundleInfo = bundleInfo;
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object[] param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.bundleInfo.getDownLoadUrl()).openConnection();
            conn.connect();
            final int contentLen = conn.getContentLength();
            InputStream in = conn.getInputStream();

            File folderFile = new File(bundleInfo.getPath());
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            // An earlier archive with the same name is deleted so the new download is written into
            // an empty file.
            File file = new File(bundleInfo.getPath() + File.separator + HXOSConstants.YD_FIX_ZIP_NAME);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int readSize = 0;

            int progress = 0;
            do {
                //读取当前bufSize个字节
                readSize = in.read(buffer);
                progress += readSize;
                //通知下载进度百分比
                Message message = handler.obtainMessage();
                // Percent is bytes read so far over Content-Length, so 512 of 2048 bytes gives
                // (int)(0.25 * 100) = 25.
                message.obj = (int) (((float) progress / (float) contentLen) * 100);
                message.what = 1;
                handler.sendMessage(message);
                //读到文件的末尾
                if (readSize <= 0) {
                    handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buffer, 0, readSize);
            } while (cancelled == false);
            fos.close();
            in.close();
            if (cancelled) {
                handler.sendEmptyMessage(4);
            }
            FileInputStream fins = new FileInputStream(file);
            ZipInputStream zin = new ZipInputStream(fins);
            ZipEntry ze = null;
            byte[] s = new byte[1024 * 1024];
            // The trailing separator keeps a sibling folder whose name merely starts with the same
            // prefix from passing the check below.
            String folderPath = folderFile.getCanonicalPath() + File.separator;
            while ((ze = zin.getNextEntry()) != null) {
                File entryFile = new File(bundleInfo.getPath() + File.separator + ze.getName());
                // Entries whose resolved path lands outside the bundle folder, for example through
                // "../", are skipped and not written.
                if (!entryFile.getCanonicalPath().startsWith(folderPath)) {
                    continue;
                }
                if (!ze.isDirectory()) {
                    File f = new File(bundleInfo.getPath() + File.separator + ze.getName());
                    f.createNewFile();
                    FileOutputStream fout = new FileOutputStream(f);
                    int num = 0;
                    while ((num = zin.read(s)) > 0) {
                        fout.write(s, 0, num);
                    }
                    fout.close();
                } else {
                    File f = new File(bundleInfo.getPath() + File.separator + ze.getName());
                    f.mkdir();
                }
            }
            zin.close();
            handler.sendEmptyMessage(3);
            return null;
        } catch (NullPointerException e) {
            System.out.println("未找到相应的zip文件");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, since the success path returns before it.
        handler.sendEmptyMessage(5);
        return null;
    }

}
