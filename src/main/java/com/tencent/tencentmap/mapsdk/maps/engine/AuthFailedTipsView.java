/*
 * Widget shown when authentication fails. Attaching it adds a centred text view to the parent and,
 * if a listener is set, passes that listener a bitmap rendered from the view along with the
 * parent's measured size. Resizing and reset do nothing.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AuthFailedTipsView implements MapWidget {
    private TextView tipsView;
    private Context context;
    private AuthChecker.AuthFailedListener authFailedListener;

    public AuthFailedTipsView(Context context) {
        this.context = context;
        tipsView = new TextView(this.context);
    }
    @Override
    public void onSizeChanged(int w, int h) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean attachTo(ViewGroup parent) {
        // With no parent nothing is added and false is returned; otherwise the view is always
        // added and true is returned.
        if (parent == null || tipsView == null) {
            return false;
        }

        FrameLayout.LayoutParams locationParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        locationParams.gravity = Gravity.CENTER;
        tipsView.setLayoutParams(locationParams);

        // Read before addView, so these are the parent's measurements as they stood when attaching
        // began.
        int width = parent.getMeasuredWidth();
        int height = parent.getMeasuredHeight();
        // Text, size and colour are set on every attach before rendering; without a listener the
        // bitmap is built and then dropped.
        Bitmap tipsBitmap = createTipsBitmap();
        parent.addView(tipsView);
        if (null != this.authFailedListener) {
            this.authFailedListener.onAuthFailed(tipsBitmap, width, height);
        }

        return true;
    }

    private Bitmap createTipsBitmap() {
        tipsView.setTextSize(18);
        tipsView.setTextColor(Color.BLACK);
        tipsView.setText("鉴权失败,请检查你的key");
        return ViewBitmapUtil.createBitmap(tipsView);
    }

    /**
     * Only a listener set before attachTo receives the bitmap; each call replaces the previous
     * listener.
     */
    public void setAuthFailedListener(AuthChecker.AuthFailedListener authFailedlistener) {
        this.authFailedListener = authFailedlistener;
    }

}
