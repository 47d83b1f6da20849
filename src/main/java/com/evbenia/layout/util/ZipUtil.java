/*
 * Extracts every entry of a zip file on disk into a destination directory, reading the archive
 * once through a single ZipInputStream. Each entry name is resolved against the directory and
 * checked before anything is written. Directory entries are created with mkdirs, and file entries
 * are copied in fixed-size chunks, overwriting existing files.
 */
package com.evbenia.layout.util;

import com.raldanor.log.Logger;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil
{

    public ZipUtil()
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * description[解压压缩包]
     * 
     * @param zipFile
     *            [要解压缩的压缩包]
     * @param descDir
     *            [解压后文件存放的目录]
     * @throws IOException
     */
    public static void unzip(String zipFile, String descDir) throws IOException
    {
        File file = new File(descDir);
        // File.delete removes only a file or an empty directory; a directory with contents stays.
        if (file.exists()) {
            file.delete();
        }

        String fileName = null;
        ZipInputStream ins = new ZipInputStream(new FileInputStream(zipFile));

        ZipEntry entry = null;
        String destPath = file.getCanonicalPath();
        while ((entry = ins.getNextEntry()) != null) {
            fileName = entry.getName();
            String entryPath = new File(descDir + File.separator + fileName)
                    .getCanonicalPath();
            // For example, with descDir /data/out, the entry ../x resolves to /data/x, which does
            // not start with /data/out/, so the stream is closed and an IOException is thrown.
            if (!entryPath.equals(destPath)
                    && !entryPath.startsWith(destPath + File.separator)) {
                ins.close();
                throw new IOException("Invalid zip entry: " + fileName);
            }

            if (entry.isDirectory()) {// 是文件夹
                // Drops the trailing slash, so a/b/ becomes a/b.
                fileName = fileName.substring(0, fileName.length() - 1);
                new File(descDir + File.separator + fileName).mkdirs();
            }
            else {
                Logger.e("ZIP" + descDir + File.separator + fileName);
                File f = new File(descDir + File.separator + fileName);
                if (!f.exists()) {
                    Logger.e("ZIP " + " Create the file:" + descDir
                            + File.separator + fileName);
                    File parent = f.getParentFile();
                    parent.mkdirs();
                    f.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(f);
                int len = 0;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not the whole archive, so each
                // file gets only its own bytes.
                while ((len = ins.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }

                fos.close();
            }
        }

        ins.close();
    }
}
