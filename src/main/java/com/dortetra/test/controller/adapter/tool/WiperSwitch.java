/*
 * Draws a toggle switch by hand. A click flips the state, redraws and informs the listener;
 * setChecked changes the state without a callback. onDraw paints a rounded track whose colour
 * follows the state, with a round knob at the left or right end.
 */
package com.dortetra.test.controller.adapter.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关:点击切换开/关,切换后回调OnChangedListener
 */
public class WiperSwitch extends View implements View.OnClickListener {

    private boolean checked = false;
    private OnChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();

    public WiperSwitch(Context context) {
        this(context, null);
    }

    public WiperSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WiperSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own clicks; setting another OnClickListener replaces it, and
        // clicks would then no longer toggle.
        setOnClickListener(this);
    }

    //只改变状态,不回调
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        invalidate();
        if (listener != null) {
            // The listener receives the state after the flip.
            listener.OnChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 × 30 dp; resolveSize lets the parent's spec override either side.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // Half the height as corner radius makes the track ends fully round and sets the knob's
        // centre line.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked ? 0xff4cd964 : 0xffdddddd);
        canvas.drawRoundRect(track, radius, radius, paint);
        // Example: a height of 90 px gives an inset of 6, so the knob radius is 39.
        float inset = height / 15;
        // The knob centre sits one radius in from the right edge when checked, or from the left
        // edge otherwise.
        float knobX = checked ? getWidth() - radius : radius;
        paint.setColor(0xffffffff);
        canvas.drawCircle(knobX, radius, radius - inset, paint);
    }

    public interface OnChangedListener {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }
}
