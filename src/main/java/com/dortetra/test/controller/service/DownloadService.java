/*
 * A bound Service. downApk calls onPrepare on the caller's thread, then starts a new thread that
 * streams the URL into update.apk in the app's external Downloads folder. That thread posts
 * progress, completion or failure through a Handler on the main looper. Each call starts its own
 * thread and writes the same file.
 */
package com.dortetra.test.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's update package. Bound by the settings screen, which gets the service from
 * DownloadBinder and calls downApk; the file is fetched on a background thread into the app's
 * download folder, and the callback hears of it on the main thread.
 */
public class DownloadService extends Service {
    /**
     * The same name on every download, so a new file replaces the previous one.
     */
    private static final String APK_NAME = "update.apk";
    /**
     * Tied to the main looper, so every callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hands back the service object itself, so callers in the same process call downApk directly.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface DownloadCallback {
        void onPrepare();

        void onProgress(int progress);

        void onComplete(File file);

        void onFail(String message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    public void downApk(final String url, final DownloadCallback callback) {
        callback.onPrepare();
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        // Any status other than 200 reports a failure; the finally block still
                        // disconnects.
                        if (code != HttpURLConnection.HTTP_OK) {
                            fail(callback, "HTTP " + code);
                            return;
                        }
                        // -1 when the server sends no length; progress is then never reported, but
                        // the file is still written.
                        long length = connection.getContentLength();
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int shown = -1;
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                // done is a long so done * 100 cannot overflow on large files.
                                done += read;
                                // Posts only when the whole percent changes, at most 101 times.
                                // With length 1,000,000, the first chunk of 8192 gives 0 and each
                                // further 10,000 bytes gives the next percent.
                                if (length > 0 && (int) (done * 100 / length) != shown) {
                                    shown = (int) (done * 100 / length);
                                    final int progress = shown;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onProgress(progress);
                                        }
                                    });
                                }
                            }
                        } finally {
                            // Streams are closed even when reading or writing fails.
                            out.close();
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Completion is posted only after the streams are closed and the connection is
                    // released.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(file);
                        }
                    });
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null".
                    fail(callback, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void fail(final DownloadCallback callback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }
}
