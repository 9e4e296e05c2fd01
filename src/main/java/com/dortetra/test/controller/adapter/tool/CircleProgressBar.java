/*
 * Draws a grey full ring with an orange arc over it, centred in the largest square that fits the
 * view. setProgress stores the value and invalidates, and onDraw clamps it to 0..100 before
 * turning it into a sweep angle.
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
 * 圆形进度条:进度满100为一整圈,超过100按一整圈显示
 */
public class CircleProgressBar extends View {

    private static final int MAX_PROGRESS = 100;

    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float strokeWidth;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp converted to pixels; at a density of 2.0 the ring is 16 px thick.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the stroke inside the square; for example, a 200×100
        // view gives size 100 and left 50 + strokeWidth/2.
        float left = (getWidth() - size) / 2 + strokeWidth / 2;
        float top = (getHeight() - size) / 2 + strokeWidth / 2;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        paint.setColor(0xffe8e8e8);
        canvas.drawArc(oval, 0, 360, false, paint);
        int shown = Math.max(0, Math.min(progress, MAX_PROGRESS));
        paint.setColor(0xffff8c00);
        // Starts at -90 degrees, the top. Progress 25 sweeps 90 degrees, and -5 is clamped to a
        // sweep of 0.
        canvas.drawArc(oval, -90, 360f * shown / MAX_PROGRESS, false, paint);
    }
}
