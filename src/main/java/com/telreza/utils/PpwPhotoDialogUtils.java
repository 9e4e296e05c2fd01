/*
 * Shows a full-screen popup that asks whether a picture should come from the gallery or the
 * camera, and reports the choice to a listener. It keeps its own static PopupWindow, separate from
 * the one in PpwMeUtils, so a new call does nothing while it is showing. Tapping the background
 * closes it without a choice.
 */
package com.telreza.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.bailingkeji.caiduoduo.R;

public class PpwPhotoDialogUtils {

    /**
     * The popup currently or most recently shown; the click handlers read it to check visibility
     * and dismiss it.
     */
    private static PopupWindow popupWindow;

    //选择图片来源弹窗
    public static void showPpWin(Context context, View v, final OnAccessoryClickListener listener) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            final View dialog = View.inflate(context, R.layout.shpw_photo_dialog, null);
            View rl_share_content = dialog.findViewById(R.id.rl_share_content);

            View tv_photo = dialog.findViewById(R.id.tv_photo);
            View tv_camera = dialog.findViewById(R.id.tv_camera);
            // Because the handler first checks that the popup is still showing, a click that
            // arrives after dismissal is ignored and never reaches the listener.
            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断弹窗是否已弹出
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // The listener runs before the popup closes and may be null, in which case
                        // the popup simply closes.
                        if(listener!=null){
                            listener.onPhotoClick();
                        }
                        // 关闭弹窗
                        popupWindow.dismiss();
                    }
                }
            });
            // Same flow as the gallery entry, but it reports onCameraClick instead.
            tv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断弹窗是否已弹出
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if(listener!=null){
                            listener.onCameraClick();
                        }
                        // 关闭弹窗
                        popupWindow.dismiss();
                    }
                }
            });

            rl_share_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 判断弹窗是否已弹出
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // 关闭弹窗
                        popupWindow.dismiss();
                    }
                }
            });

            // -1 is MATCH_PARENT, so the focusable popup fills the screen and is placed at the top
            // with no offset.
            popupWindow = new PopupWindow(dialog, -1, -1, true);
            // 设置ppw可获取焦点
            popupWindow.setFocusable(true);
            // 设置ppw的背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 显示ppw的位置
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.TOP, 0, 0);
        }

    }

    /**
     * Receives the user's choice: onPhotoClick for the gallery entry and onCameraClick for the
     * camera entry.
     */
    public interface OnAccessoryClickListener {
        void onPhotoClick();

        void onCameraClick();
    }
}
