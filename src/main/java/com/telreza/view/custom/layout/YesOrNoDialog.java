/*
 * Shows a yes/no prompt using the shared yes_or_no_dialog layout and the transparent dialog style.
 * Create it with a context and message, set the OnClick callbacks with setClick, then call
 * showDlg. Each button runs its own callback and then closes the dialog. Back and outside touches
 * are disabled, so one of the two buttons must be tapped.
 */
package com.telreza.view.custom.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

/**
 * 是 否 提示信息
 */

public class YesOrNoDialog {

    private Context context;
    private String message;
    private OnClick onClick;

    public YesOrNoDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void setClick(OnClick click) {
        this.onClick = click;
    }

    public void showDlg() {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.myDialogStyle_transparent).create();
        // The window is shown before its content is swapped, so the custom layout replaces the
        // default dialog content.
        dlg.show();
        assert dlg.getWindow() != null;
        Window window = dlg.getWindow();
        // 加载自定义的布局
        window.setContentView(R.layout.yes_or_no_dialog);
        TextView tvPop = window.findViewById(R.id.isDelete);
        tvPop.setText(message);
        // 确定按钮对应的点击事件
        LinearLayout okButton = window.findViewById(R.id.layout_yes_text);
        // 取消按钮对应的点击事件
        LinearLayout cancelButton = window.findViewById(R.id.layout_no_text);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setClick to have been called; yesClick runs before dismiss.
                onClick.yesClick();
                dlg.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noClick is the only notice the caller gets that the prompt was declined.
                onClick.noClick();
                dlg.dismiss();
            }
        });
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
    }

    public interface OnClick {
        void yesClick();

        void noClick();
    }
}
