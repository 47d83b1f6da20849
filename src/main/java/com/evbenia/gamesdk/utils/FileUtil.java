/*
 * Copies data out of the app's bundled assets onto the file system, either one asset byte for byte
 * or a zip asset expanded into a directory, and copies a file or a whole directory tree from one
 * path to another. It also reports a file's size and appends timestamped action lines to a log
 * file kept per day. The methods share no state and need no call order; each opens its own
 * streams. Only unZip passes IOException to its caller, while the other methods handle the
 * exceptions from their stream calls themselves.
 */
package com.evbenia.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import com.evbenia.gamesdk.constants.HXOSConstants;
import com.raldanor.log.Logger;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 关于文件操作的文件类
 */

public class FileUtil {

    public FileUtil() {
        // Boolean.FALSE unboxes to false, so this branch never runs and the constructor only holds
        // a reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * 把文件或目录拷贝到新地址下,递归拷贝
     * @param sourcePath    sourcePath  拷贝前地址
     * @param newPath       newPath    拷贝后地址
     */
    private void FileDirectoryCopy(String sourcePath, String newPath){
        File oldFile0 = new File(sourcePath);
        File file1 = new File(newPath);
        FileInputStream fosfrom;
        FileOutputStream fosto;
        // The buffer is sized to the whole source file, so a file is copied with one read call and
        // one write call.
        byte bt[] = new byte[(int) oldFile0.length()];
        if (oldFile0.isFile()){
            try {
                fosfrom = new FileInputStream(oldFile0);
                fosto = new FileOutputStream(file1);
                fosfrom.read(bt);
                fosto.write(bt);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (oldFile0.isDirectory()){
            if (!file1.exists()){
                file1.mkdir();
            }
            String filelist[] = oldFile0.list();
            for (int i = 0; i < filelist.length; i++) {
                    FileDirectoryCopy(sourcePath + "/" + filelist[i], newPath + "/" + filelist[i]);
                }
            }
    }


    /**
     * 将assets中指定的文件拷贝出来
     * @param c       上下文
     * @param src     文件名
     * @param fpStr   拷贝后地址
     */
    public static void assetFile2sd( Context c,String src, String fpStr) {
        File file = new File(fpStr);
        OutputStream out = null;
        InputStream in;
        byte[] buff = new byte[1024];
        int len;
        try {
            // Parent directories are made first so that the FileOutputStream below can open a path
            // inside a folder that does not exist yet.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(fpStr);
            in = c.getAssets().open(src);
            // The asset is copied in 1024-byte chunks until read reports no more bytes.
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            out.flush();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件的大小
     * @param filePath 文件地址
     * @return 文件大小,文件不存在或出错时为0
     */
    public static long getFileSizes(File filePath){
        FileInputStream fis;
        try {
            if(filePath.exists()){
            fis= new FileInputStream(filePath);
            // The size is taken from available() on a fresh stream; a missing file, or any
            // exception (which is logged), gives 0.
            int available = fis.available();
            fis.close();
            return available;
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
        return 0;
    }

    /**
     * Expands each zip entry under outputDirectory, using the entry name as a relative path. When
     * isReWrite is false, existing directories and files are left as they are and the data for
     * those entries is skipped; when it is true, files are overwritten.
     */
    public static void unZip(Context c, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        File file=new File(outputDirectory);
        if(!file.exists()){
            file.mkdirs();
        }
        InputStream inputStream=c.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        byte[] buffer = new byte[1024*1024];
        int count = 0;
        while (zipEntry != null) {
            //如果是一个目录
            if  (zipEntry.isDirectory()) {
                file = new File(outputDirectory + File.separator + zipEntry.getName ());
                if  (isReWrite || !file.exists()) {
                    file.mkdirs ();
                }
            } else {
                file = new File(outputDirectory + File.separator + zipEntry.getName ());
                //文件存在且需要覆盖或者文件不存在
                if  (isReWrite || !file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile() ;
                    FileOutputStream fos = new FileOutputStream(file) ;
                    // Reading a ZipInputStream yields only the current entry's bytes, so this loop
                    // ends at the entry's end and getNextEntry then moves on.
                    while ((count = zipInputStream.read(buffer)) > 0)   {
                        fos.write(buffer, 0, count);
                    }
                    fos.close() ;
                }
            }
            zipEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.close();
    }


    /**
     * 写日志到log文件夹中
     * @param logToCharType 执行动作类型
     * @param char_str      动作日志
     */
    public static void writeCharToLogFile(String logToCharType, String char_str) {
        // The full timestamp goes into each line, while the date alone names the folder, so each
        // day gets its own Log.txt.
        SimpleDateFormat tempsdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat tempsdf_ymd = new SimpleDateFormat("yyyy-MM-dd");
        String time = tempsdf.format(new Date());
        String time_ymd = tempsdf_ymd.format(new Date());
        FileOutputStream file_writer_char = null;
        try {

            // Each line joins the action type, the time and the message with six pipe characters
            // and ends with a newline.
            String char_write_str = logToCharType + "||||||" + time + "||||||"
                    + char_str + "\n";
                String path ;
            // External storage is used when it is mounted; otherwise the same folder layout is
            // built under the download cache directory.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory().toString()
                        + File.separator + HXOSConstants.YD_FOLDER_PATH
                        + File.separator +HXOSConstants.YD_LOG_PATH
                        + File.separator+ HXOSConstants.PACKAGE_NAME + File.separator
                        + time_ymd + File.separator;
            } else {
                path = Environment.getDownloadCacheDirectory().toString()
                        + File.separator + HXOSConstants.YD_FOLDER_PATH
                        + File.separator+HXOSConstants.YD_LOG_PATH
                        + File.separator + HXOSConstants.PACKAGE_NAME + File.separator
                        + time_ymd + File.separator;
            }
            String p = path + "Log.txt";
            File file = new File(p);
            // 处理是否存在
            if (!file.exists()) {
                File parent_file = new File(file.getParent());
                parent_file.mkdirs();
                file.createNewFile();
            }
            // Opening the file in append mode keeps the day's earlier lines; any exception in this
            // method is dropped without being reported.
            file_writer_char = new FileOutputStream(file, true);
            file_writer_char.write(char_write_str.getBytes());
            file_writer_char.close();

        } catch (Exception ex) {

        }
    }

}
