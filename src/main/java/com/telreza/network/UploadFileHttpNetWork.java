/*
 * Uploads one file as a multipart/form-data POST through HttpNetWork.send and parses the reply
 * into ResponseFileData. The whole body is built in memory on the worker thread: one part named
 * file carrying the file name and guessed type, then the closing boundary. No loading dialog is
 * shown or dismissed.
 */
package com.telreza.network;

import android.content.Context;

import com.telreza.network.bean.ResponseFileData;
import com.telreza.network.bean.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 文件上传：multipart/form-data，文件字段名为 file，返回文件地址
 */
public class UploadFileHttpNetWork {

    private static final String FIELD = "file";

    public static void upLoadFile(Context context, String url, final File file, ResultCallback<ResponseFileData> callback) {
        // Random boundary: "----" followed by the UUID's 32 hex digits, so it is unlikely to
        // appear inside the file bytes.
        final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpNetWork.send(url, "multipart/form-data; boundary=" + boundary, new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                // Guessed from the file name's extension; an unknown extension falls back to
                // application/octet-stream below.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + FIELD + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                // The whole file is copied into the byte buffer; a missing or unreadable file
                // throws here and reaches onFailure.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The CRLF ends the file bytes and the trailing "--" marks this as the last part.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                return out.toByteArray();
            }
        }, false, callback);
    }
}
