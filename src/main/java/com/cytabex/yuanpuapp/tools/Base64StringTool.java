/*
 * Reads a file, or decodes a downsampled image from a file, and returns its bytes as Base64 text.
 * The plain overload copies the raw bytes. The image overloads first read only the image size,
 * then pick an inSampleSize from the longer side and the requested box, decode, re-encode as PNG
 * and encode that. One image overload retries itself after an OutOfMemoryError; the other does
 * not.
 */
package com.cytabex.yuanpuapp.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Base64StringTool {
    // 文件转base64字符串
    public static String fileToBase64(String filepath) {
        // 最终返回的base64字符串
        String result = "";

        // 加载文件
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(filepath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // A missing file gives an empty string, not null.
            return result;
        }

        // 读取到临时存放数据的字节数组
        byte[] buffer = new byte[1024];
        // 把文件内容写入字节输出流
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = 0;
        try {
            // read returns -1 at end of stream, and only len bytes are copied because the last
            // chunk is usually partial. For example, a 2500-byte file is read as 1024, 1024 and
            // 452 bytes.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // If a read fails partway, the loop stops and the bytes gathered so far are still
            // encoded.
            e.printStackTrace();
        }
        byte[] btFile = outStream.toByteArray();

        try {
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The DEFAULT flag wraps the output with line breaks, so callers get multi-line text.
        result = android.util.Base64.encodeToString(btFile, android.util.Base64.DEFAULT);
        return result;
    }


    /**
     * reTime is added to the computed sample size, so each extra unit decodes a smaller bitmap.
     */
    public static String fileToBase64(String filepath, int width, int height, int reTime) {
        // 最终返回的base64字符串
        String result = "";
        // 压缩后的图片数据
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            int scaleFactor;
            // The longer side is divided by its matching target. For example, a 4000x3000 photo
            // with width 800 gives scaleFactor 5. The decoder rounds a sample size down to a power
            // of two, so it uses 4 and yields 1000x750.
            if (photoW > photoH) {
                scaleFactor = photoW / width;
            } else {
                scaleFactor = photoH / height;
            }
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor + reTime;
            bmOptions.inPurgeable = true;
            Bitmap bitmapOld = BitmapFactory.decodeFile(filepath, bmOptions);
            // If decoding returns null, nothing is written, and the method encodes zero bytes.
            if (bitmapOld != null)
                bitmapOld.compress(Bitmap.CompressFormat.PNG, 90, bos);
            byte[] btFile = bos.toByteArray();
            try {
                bos.close();
                // Recycling is done explicitly only below API 14.
                if (bitmapOld != null && android.os.Build.VERSION.SDK_INT < 14)
                    bitmapOld.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = android.util.Base64.encodeToString(btFile, android.util.Base64.DEFAULT);
            return result;
        } catch (OutOfMemoryError e) {
            // 内存不足时加大采样率重试
            e.printStackTrace();
            // On OutOfMemoryError the call repeats with reTime raised by one, so each retry
            // samples more coarsely.
            return fileToBase64(filepath, width, height, ++reTime);
        }
    }

    /**
     * Does the same work as the four-argument fileToBase64 without the OutOfMemoryError retry, so
     * that error reaches the caller.
     */
    public static String getFele2Byte(String filePath, int width, int height, int reTime) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        int scaleFactor;
        if (photoW > photoH) {
            scaleFactor = photoW / width;
        } else {
            scaleFactor = photoH / height;
        }
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor + reTime;
        bmOptions.inPurgeable = true;

        Bitmap bitmapOld = BitmapFactory.decodeFile(filePath, bmOptions);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (bitmapOld != null)
            bitmapOld.compress(Bitmap.CompressFormat.PNG, 90, bos);
        byte[] btFile = bos.toByteArray();
        try {
            bos.close();
            if (bitmapOld != null && android.os.Build.VERSION.SDK_INT < 14)
                bitmapOld.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return android.util.Base64.encodeToString(btFile, android.util.Base64.DEFAULT);
    }
}
