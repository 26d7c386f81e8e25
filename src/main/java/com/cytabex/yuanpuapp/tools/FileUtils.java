/*
 * Provides small static helpers for file paths. They extract a name, test existence, read a
 * length, rename a file and build a timestamped temp path in the app's external cache directory.
 * getFileLength and reNameFile both check existence through isFileExists before touching the file.
 */
package com.cytabex.yuanpuapp.tools;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtils {
    /**
     * 获取文件的名字
     * @param s
     * @return
     */
    public static String getFileMame(String s) {
        String fileName = "";
        // A null or empty path gives "". "/a/b/c.jpg" gives "c.jpg", and a path ending in "/"
        // gives "".
        if (!TextUtils.isEmpty(s)) {
            if (s.contains("/")) {
                fileName = s.substring(s.lastIndexOf("/") + 1);
            } else {
                fileName = s;
            }
        }
        return fileName;
    }

    /**
     * 判断文件存不存在
     * @param filePath
     * @return true 文件存在 和false 文件不存在
     */
    public static boolean isFileExists(String filePath) {
        boolean isExists = false;
        File file = new File(filePath);
        // Any exception thrown by exists() is swallowed and reported as false.
        try {
            if (file.exists()) {
                isExists = true;
            }
        } catch (Exception e) {

        }
        return isExists;
    }

    /**
     * 获取文件的长度，文件不存在时返回-1
     * @param filePath
     * @return
     */
    public static long getFileLength(String filePath) {
        File file;
        // -1 tells a missing file apart from an existing empty file, which gives 0.
        long length = -1;
        if (isFileExists(filePath)) {
            file = new File(filePath);
            Log.d("", "--getFileLength--" + file.length());
            length = file.length();
        } else {
            Log.e("", "--getFileLength--not exists!");
        }
        return length;
    }


    /**
     * 文件重命名
     * @param formFilePath
     * @param toFilePath
     * @return
     */
    public static boolean reNameFile(String formFilePath, String toFilePath) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(formFilePath) && !TextUtils.isEmpty(toFilePath)) {
            File formFile = new File(formFilePath);
            // Returns false without trying a rename when either path is empty or the source does
            // not exist; otherwise it returns renameTo's own result.
            if (isFileExists(formFilePath)) {
                isSuccess = formFile.renameTo(new File(toFilePath));
            }
        }
        return isSuccess;
    }

    public static String createTempFilePath(String FileType) {
        String pathFile = "";
        if (!TextUtils.isEmpty(FileType)) {
            // The cache directory, current milliseconds and FileType are joined directly with no
            // separator added here. FileType therefore needs its own leading dot, for example
            // ".jpg".
            pathFile = YPApplication.getExternalCacheDir(YPApplication.getInstance()) + String.valueOf(System.currentTimeMillis()) + FileType;
        }
        return pathFile;
    }
}
