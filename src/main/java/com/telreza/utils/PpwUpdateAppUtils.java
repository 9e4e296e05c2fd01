/*
 * Shows a full-screen update popup built from an AppVersionBean, whose OK button hands the
 * download url to a listener. A static field holds the popup, and a new one is built only when
 * none is showing, so calls made while it is open do nothing. Forced updates hide the cancel
 * button and its divider, leaving OK as the only button in the popup.
 */
package com.telreza.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.config.AppVersionBean;

/**
 * 描述:版本更新弹窗
 */
public class PpwUpdateAppUtils {
    /**
     * Shared across calls and checked before building, so this class opens only one popup at a
     * time.
     */
    private static PopupWindow popupWindow;

    public interface OnUpdateAppClickListener {

        void onOkClick(String url);
    }

    /**
     * @param mContext       上下文
     * @param appVersionBean 版本信息(下载地址、更新说明、是否强制更新)
     * @param listener       确定按钮回调,传回下载地址
     */
    public static void showPpw(Context mContext, final AppVersionBean appVersionBean, final OnUpdateAppClickListener listener) {

        // A popup that exists but was dismissed is replaced by a newly built one.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ppw_update_app, null, false);
            // 更新说明
            TextView tvUpdateReason = view.findViewById(R.id.tv_update_reason);
            // A null or empty reason leaves the layout's own text in place.
            if (!TextUtils.isEmpty(appVersionBean.getReason())) {
                tvUpdateReason.setText(appVersionBean.getReason());
            }

            Button btnUpdateOk = view.findViewById(R.id.btn_update_ok);
            Button btnUpdateCancel = view.findViewById(R.id.btn_update_cancel);
            View vUpdateLine = view.findViewById(R.id.v_update_line);

            // 强制更新时不显示取消按钮
            if (appVersionBean.isForceUpdate()) {
                btnUpdateCancel.setVisibility(View.GONE);
                vUpdateLine.setVisibility(View.GONE);
            } else {
                btnUpdateCancel.setVisibility(View.VISIBLE);
                vUpdateLine.setVisibility(View.VISIBLE);
            }

            // Cancel only closes the popup; the listener is not told.
            btnUpdateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            btnUpdateOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the popup is showing; the listener gets the url before the
                    // popup is dismissed.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        if (listener != null) {
                            listener.onOkClick(appVersionBean.getUrl());
                        }
                        popupWindow.dismiss();
                    }
                }
            });

            // MATCH_PARENT on both sides covers the screen, and focusable true makes the popup
            // take touch and key input.
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setFocusable(true);
            // Transparent background, so only the inflated layout is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.showAtLocation(popupWindow.getContentView(), Gravity.CENTER, 0, 0);
        }
    }
}
