/*
 * Static helpers that show full-screen PopupWindow message dialogs: a one-button notice, and a
 * version whose cancel button can be shown or hidden. Each kind keeps its last window in its own
 * static field and skips building a new one while that window is showing, so repeated calls can't
 * stack duplicates of one kind. The two kinds can still appear at the same time. Title, message
 * and button text are applied only when non-empty; otherwise the title is hidden and the layout's
 * own text stays. The optional listener runs when confirm is tapped, just before the window
 * closes.
 */
package com.telreza.zxing.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

/**
 * 描述:单按钮/两按钮弹窗
 *
 */
public class PpwDesDialogUtils {
    /**
     * Last one-button window, checked by showDialogPPw and its button handler.
     */
    private static PopupWindow popupWindow;
    /**
     * Last window from the six-argument showDialogPPw2, tracked apart from the one-button window.
     */
    private static PopupWindow carPw;

    public interface OnPpwDesDialogUtilsListener {

        void doOnButtonClick();
    }

    /**
     * 单按钮
     *
     * @param mContext     上下文
     * @param listener     回调
     */
    public static void showDialogPPw(final Context mContext, String tittle, String des, String btTittle, final OnPpwDesDialogUtilsListener listener) {

        // A call made while the previous one-button window is still showing does nothing and drops
        // its text and listener.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_des_dialog_utils,
                    null, false);
            // 标题
            TextView tvDialogTittle = view
                    .findViewById(R.id.tv_dialog_tittle);
            TextView tvStrDes = view
                    .findViewById(R.id.tv_str_des);
            // 内容
            if (des != null && des.length() > 0) {
                tvStrDes.setText(des);
            }

            if (tittle != null && tittle.length() > 0) {
                tvDialogTittle.setText(tittle);
                tvDialogTittle.setVisibility(View.VISIBLE);
            } else {
                tvDialogTittle.setVisibility(View.GONE);
            }

            // 按钮
            Button btnDialogOk = view
                    .findViewById(R.id.btn_dialog_ok);
            if (btTittle != null && btTittle.length() > 0) {
                btnDialogOk.setText(btTittle);
            }

            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the static field at tap time; since no new window can be built while
                    // this one shows, it still refers to this window.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (listener != null) {
                            listener.doOnButtonClick();
                        }
                        popupWindow.dismiss();
                    }
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            // The window fills the screen with a transparent background.
            popupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * 两按钮版，可以设置是否取消按钮是否显示
     * @param mContext   上下文
     * @param tittle     标题
     * @param des        内容
     * @param btTittle   确认按钮内容
     * @param isBtnCancelShow 取消按钮是否显示
     * @param listener   回调
     */
    public static void showDialogPPw2(final Context mContext, String tittle, String des, String btTittle, boolean isBtnCancelShow, final OnPpwDesDialogUtilsListener listener) {

        // Same duplicate guard as the one-button version, but on carPw.
        if (carPw == null || !carPw.isShowing()) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_news_phone_call_2, null, false);

            Button btnDialogOk = view.findViewById(R.id.btn_dialog_ok);

            LinearLayout linearLayout = view.findViewById(R.id.layout_zc_send_dialog);

            Button btnDialogCancel = view.findViewById(R.id.btn_dialog_cancel);

            ImageView ivItemLine = view.findViewById(R.id.iv_item_line);

            // The cancel button and its divider line are shown or hidden together.
            if (isBtnCancelShow) {
                btnDialogCancel.setVisibility(View.VISIBLE);
                ivItemLine.setVisibility(View.VISIBLE);
            } else {
                btnDialogCancel.setVisibility(View.GONE);
                ivItemLine.setVisibility(View.GONE);
            }

            TextView tvNewsPhoneCallNumb = view.findViewById(R.id.tv_news_phone_call_numb);
            TextView tvNewsPhoneTittle = view.findViewById(R.id.tv_news_phone_tittle);

            if (!TextUtils.isEmpty(tittle)) {
                tvNewsPhoneTittle.setVisibility(View.VISIBLE);
                tvNewsPhoneTittle.setText(tittle);
            } else {
                tvNewsPhoneTittle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(btTittle)) {
                btnDialogOk.setText(btTittle);
            }

            if (!TextUtils.isEmpty(des)) {
                tvNewsPhoneCallNumb.setText(des);
            }

            carPw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            carPw.setFocusable(true);


            // Cancel closes the window without calling the listener.
            btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carPw != null && carPw.isShowing()) {
                        carPw.dismiss();
                    }
                }
            });


            // Confirm calls the listener only while the window is showing, then closes it.
            btnDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carPw != null && carPw.isShowing()) {

                        if (listener != null) {
                            listener.doOnButtonClick();
                        }
                        carPw.dismiss();
                    }

                }
            });

            // A tap on layout_zc_send_dialog also closes the window without calling the listener.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (carPw != null && carPw.isShowing()) {
                        carPw.dismiss();
                    }

                }
            });


            // 显示
            carPw.showAtLocation(carPw.getContentView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 单按钮版，没有标题
     */
    public static void showDialogPPw2(Context mContext, String des, String btn, OnPpwDesDialogUtilsListener listener) {

        // Passes a null title, so the title view is hidden; it shares popupWindow and its
        // duplicate guard with showDialogPPw.
        showDialogPPw(mContext, null, des, btn, listener);

    }

}
