/*
 * Holds a static helper that reads a whole asset file into a string.
 */
package com.dortetra.test.controller.activity.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * 读取 assets 目录下的文件内容
     */
    public static String readAsset(Context context, String fileName) {
        // Stays empty when the asset can't be opened or read.
        String result = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Bytes are gathered first and decoded as UTF-8 only at the end, so a character split
            // across two 1024-byte reads still decodes correctly.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            result = bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
