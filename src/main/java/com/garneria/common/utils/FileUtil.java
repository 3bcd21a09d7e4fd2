/*
 * Copies files and deletes file trees, returning or logging failures instead of throwing. copy
 * clears the destination and creates its parent folders before streaming. copyFile always closes
 * the source stream it is given.
 */
package com.garneria.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
    public static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 复制文件
     *
     * @param srcPath src path
     * @param desPath des path
     */
    public static boolean copy(String srcPath, String desPath) {
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            // A missing source gives false without touching the destination.
            return false;
        }

        boolean result = false;
        File desFile = new File(desPath);
        // A file copied onto itself is left as it is.
        if (srcFile.toURI().normalize().equals(desFile.toURI().normalize())) {
            return true;
        }
        //删除原有文件
        IOUtil.deleteFileOrDir(desFile);
        //创建父文件夹
        File desParentFile = desFile.getParentFile();
        // A null parent means the path has no folder part, so copying goes ahead.
        if (desParentFile == null || desParentFile.exists() || desParentFile.mkdirs()) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileInputStream = new FileInputStream(srcFile);
                fileOutputStream = new FileOutputStream(desFile);
                IOUtil.copy(fileInputStream, fileOutputStream);
                // Set only after IOUtil.copy has returned, so any stream failure leaves false.
                result = true;
            } catch (Throwable e) {
                Log.w(TAG, "copy: ", e);
            } finally {
                IOUtil.closeQuietly(fileInputStream);
                IOUtil.closeQuietly(fileOutputStream);
            }
        }
        return result;
    }

    /**
     * 复制文件
     *
     * @param srcFileInputStream src Stream
     * @param desFile            des path   srcFileInputStream  src Stream 会被关闭
     */
    public static void copyFile(InputStream srcFileInputStream, File desFile) {
        // Both streams are closed in finally, including the caller's input.
        if (srcFileInputStream == null || desFile == null) {
            return;
        }

        FileOutputStream outputStream = null;
        try {

            if (desFile.exists()) {
                desFile.delete();
            }

            outputStream = new FileOutputStream(desFile);
            IOUtil.copy(srcFileInputStream, outputStream);
        } catch (Throwable e) {
            Log.w(TAG, "copyFile: ", e);
        } finally {
            IOUtil.closeQuietly(srcFileInputStream);
            IOUtil.closeQuietly(outputStream);
        }
    }

    /**
     * 删除文件/文件夹
     */
    public static boolean deleteFileOrDir(File rootFile) {
        // A missing or null target counts as deleted.
        if (rootFile == null || !rootFile.exists()) return true;
        if (rootFile.isFile()) return rootFile.delete();

        File[] childFileArr = rootFile.listFiles();
        if (childFileArr != null && childFileArr.length > 0) {
            for (File childFile : childFileArr) {
                deleteFileOrDir(childFile);
            }
        }
        // Child failures are ignored, but a folder that is still not empty fails this delete.
        return rootFile.delete();
    }
}
