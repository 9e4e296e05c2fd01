/*
 * Shows a one-button notice built from the shared yes_or_no_dialog layout, with the cancel button
 * and view2 hidden. Construct it with an Activity and a message, call setOnclick, then showDlg.
 * The dialog can't be closed by back or an outside touch, so the yes button is the only way to
 * close it.
 */
package com.telreza.view.custom.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

public class YesDialog {
    private Activity mActivity;
    private String titleString;
    private ShowDialogOnClick onYesClick;

    // 确定按钮对应的点击事件
    public interface ShowDialogOnClick {
        void yesOnclick();
    }


    public YesDialog(Activity mActivity, String str) {
        this.mActivity = mActivity;
        titleString = str;
    }

    public void setOnclick(ShowDialogOnClick ok) {
        onYesClick = ok;
    }

    @SuppressWarnings("deprecation")
    public void showDlg() {
        final AlertDialog dlg = new AlertDialog.Builder(mActivity, R.style.myDialogStyle_transparent).create();
        // show() comes before setContentView so that the dialog's default content is already in
        // place and then gets replaced by the custom layout.
        dlg.show();
        assert dlg.getWindow() != null;
        Window window = dlg.getWindow();
        // 加载自定义的布局
        window.setContentView(R.layout.yes_or_no_dialog);
        TextView tvPop = window.findViewById(R.id.isDelete);
        tvPop.setText(titleString);
        View view = window.findViewById(R.id.view2);
        view.setVisibility(View.GONE);
        // 确定按钮对应的点击事件
        LinearLayout okButton = window.findViewById(R.id.layout_yes_text);
        // 取消按钮对应的点击事件
        LinearLayout cancelButton = window.findViewById(R.id.layout_no_text);
        cancelButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnclick must have been called before the tap; the callback runs first, then
                // the dialog closes.
                onYesClick.yesOnclick();
                dlg.dismiss();
            }
        });
        // Together with the next line, this blocks back and outside touches.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
    }
}
