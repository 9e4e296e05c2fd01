/*
 * Downscales an image file by a power-of-two sample size chosen from its bounds and re-encodes it
 * as JPEG quality 80 into a file; also deletes files by path.
 */
package com.telreza.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class CompressImage {

    /**
     * 按宽高缩小图片并压缩写入 outFile
     *
     * @param srcPath 原图路径
     * @param outFile 输出文件(可以和原图相同)
     * @param width   目标宽
     * @param height  目标高
     * @return 是否写入成功
     */
    public static boolean getCacheImage(String srcPath, File outFile, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int inSampleSize = 1;
        // Doubles the sample size while halving again still stays at or above both targets; e.g.
        // 4000x3000 toward 1000x1000: size 1 passes (2000x1500), size 2 fails on height
        // (1000x750), so 2 is used.
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // Null when the source can't be decoded; nothing is written then.
        if (bitmap == null) {
            return false;
        }
        try {
            // outFile may be the source, because the bitmap is fully decoded into memory before
            // this opens and truncates the file.
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs once decoding succeeded, on success and on failure alike, freeing the pixels.
            bitmap.recycle();
        }
    }

    //删除文件
    public static void fileDelete(String path) {
        File file = new File(path);
        // A missing path is a no-op.
        if (file.exists()) {
            file.delete();
        }
    }
}
