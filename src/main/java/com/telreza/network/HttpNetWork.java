/*
 * Posts form-encoded parameters to a URL on a shared background pool, parses the JSON reply with
 * Gson into the type the callback carries, and delivers the outcome on the main thread. post can
 * open the shared LoadingDialog, then hands send a Callable that builds the body. send runs that
 * Callable and request on a worker thread, then posts to the main looper, where the dialog is
 * dismissed and either onSuccess or onFailure runs. Any exception on the way, including a non-200
 * status or a reply that parses to null, reaches onFailure; UploadFileHttpNetWork reuses send with
 * its own content type and body.
 */
package com.telreza.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.telreza.network.bean.ResultCallback;
import com.telreza.network.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：参数以表单形式 POST，返回的 JSON 按回调的泛型类型解析，结果在主线程回调
 */
public class HttpNetWork {

    private static final String TAG = "HttpNetWork";
    private static final String CHARSET = "UTF-8";
    /**
     * Cached pool: each request takes an idle or new thread, so concurrent calls are not queued
     * behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    /**
     * @param showDialog 是否显示加载框
     * @param msg        加载框文字
     * @param cancelable 加载框能否取消
     */
    public static <T> void post(Context context, String url, boolean showDialog, String msg, boolean cancelable,
                                ResultCallback<T> callback, final Map<String, Object> params) {
        // Opened on the caller's thread before the background work starts; the same flag is passed
        // to send, which closes it after the reply.
        if (showDialog) {
            LoadingDialog.showDialog(context, msg, cancelable);
        }
        // The body Callable runs later on the worker thread, so encoding happens off the caller's
        // thread; the Content-Type names UTF-8 to match the encoding below.
        send(url, "application/x-www-form-urlencoded; charset=" + CHARSET, new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                StringBuilder sb = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Null values are dropped rather than sent as the text "null" that
                        // String.valueOf would give.
                        if (entry.getValue() == null) {
                            continue;
                        }
                        // The separator goes before every pair except the first, e.g. {a=1, b="x
                        // y"} gives a=1&b=x+y, with pairs in the map's iteration order.
                        if (sb.length() > 0) {
                            sb.append('&');
                        }
                        sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
                    }
                }
                // Null or empty params yield an empty body, which request still sends with length
                // 0.
                return sb.toString().getBytes(CHARSET);
            }
        }, showDialog, callback);
    }

    /**
     * 在后台线程发送请求体，解析结果后回到主线程
     */
    static <T> void send(final String url, final String contentType, final Callable<byte[]> body,
                         final boolean dismissDialog, final ResultCallback<T> callback) {
        // Bound to the main looper, so callbacks land on the UI thread whichever thread called
        // send.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // body.call() runs inside the try, so exceptions while building the body, such
                    // as encoding or file read errors, also reach onFailure.
                    String response = request(url, contentType, body.call());
                    if (Config.DEBUG) {
                        Log.d(TAG, url + " -> " + response);
                    }
                    // The Type held by the callback decides what Gson builds; a reply that doesn't
                    // match it throws JsonSyntaxException, caught below.
                    result = GSON.fromJson(response, callback.mType);
                    // Gson returns null for an empty reply; turning that into a failure means
                    // onSuccess is only ever given a non-null result.
                    if (result == null) {
                        throw new IOException("empty response from " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                // Copied into finals so the anonymous Runnable can capture them.
                final T success = result;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the callback runs, so a dialog the callback opens
                        // itself stays open.
                        if (dismissDialog) {
                            LoadingDialog.dismissDialog();
                        }
                        if (failure == null) {
                            callback.onSuccess(success);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Performs one blocking POST and returns the reply as a UTF-8 string; called only from the
     * worker thread in send.
     */
    private static String request(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Connect timeout 15 s and read timeout 30 s; expiry throws SocketTimeoutException, an
            // IOException that send reports as failure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // Fixed-length mode sends Content-Length from body.length and streams the body without
            // buffering it again.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Only 200 counts as success; e.g. 201 or 500 becomes an IOException naming the code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads is not broken.
            return new String(bytes.toByteArray(), CHARSET);
        } finally {
            // Runs on success and on every exception, releasing the connection.
            conn.disconnect();
        }
    }
}
