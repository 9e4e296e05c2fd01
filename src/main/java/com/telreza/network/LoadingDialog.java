/*
 * Keeps at most one progress dialog in a static field: showDialog first closes any current one,
 * and dismissDialog closes and forgets it, so a repeated dismissDialog call does nothing.
 */
package com.telreza.network;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg, boolean cancelable) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
