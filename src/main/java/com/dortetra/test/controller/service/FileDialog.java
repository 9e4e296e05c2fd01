/*
 * Shows one shared, non-cancelable progress dialog with an optional title. All state lives in
 * static fields. showDialog stores the title and then calls show, which either reuses the current
 * dialog or builds a new one from dialog_file. setProgressbar updates the progress view that show
 * looked up, and does nothing before the first show.
 */
package com.dortetra.test.controller.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.CircleProgressView;

public class FileDialog {
    private static FileDialog mInstance;
    private static AlertDialog dlg;
    private static CircleProgressView circleProgressbar;
    private static String title = "";
    private static TextView tvTitle;

    private static synchronized FileDialog getInstance() {
        if (null == mInstance) {
            mInstance = new FileDialog();
        }
        return mInstance;
    }

    public static void showDialog(Context context) {
        // Clearing the title here keeps the text from an earlier call off a reused dialog.
        title = "";
        getInstance().show(context);
    }

    public static void showDialog(Context context, String des) {
        title = des;
        getInstance().show(context);
    }

    public static void dismissDialog() {
        getInstance().dismiss();
    }

    public static boolean dialogIsShowIng() {
        return dlg != null && dlg.isShowing();
    }

    public static void setProgressbar(long currentBytes, long contentLength) {
        if (circleProgressbar != null) {
            // The maximum is set before the progress so the value is measured against the new
            // total, for example 512 of 2048 bytes.
            circleProgressbar.setMaxProgress(contentLength);
            circleProgressbar.setProgress(currentBytes);
        }
    }

    /**
     * Only the current value changes here; the maximum from the last two-argument call stays in
     * force.
     */
    public static void setProgressbar(int progress) {
        if (circleProgressbar != null) {
            circleProgressbar.setProgress(progress);
        }
    }


    private void show(Context context) {
        // A new dialog is built when none exists, or when the base of the dialog's wrapped context
        // is not the given context, so one screen's dialog is never reused by another.
        if (dlg == null || ((ContextWrapper) dlg.getContext()).getBaseContext() != context) {
            dlg = new AlertDialog.Builder(context, R.style.myDialogStyle_transparent).create();
            // show() runs before setContentView so the dialog's own layout is in place first and
            // is then replaced by dialog_file.
            dlg.show();
            Window window = dlg.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_file);
                circleProgressbar = window.findViewById(R.id.circleProgressbar);
                tvTitle = window.findViewById(R.id.tv_title);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }

            }
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
        } else {
            // The reused dialog keeps its views, so only the title visibility and text need
            // refreshing before it is shown again.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvTitle.setText(title);
            dlg.show();
        }
    }

    private void dismiss() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            // Clearing the field makes the next show build a fresh dialog rather than reuse the
            // dismissed one.
            dlg = null;
        }
    }

}
