/*
 * Draws a circular progress ring sized to the view's smaller side: a full base ring, a progress
 * arc from the top going clockwise, and the integer percent centered. The setters store values and
 * call postInvalidate, so they work from any thread; onDraw derives the percent from progress and
 * maxProgress on every draw.
 */
package com.telreza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * @功能 圆形下载进度:灰色底环,彩色进度弧,中间显示百分比
 */
public class CircleProgressView extends View {

    private long maxProgress = 100;
    private long progress = 0;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    /**
     * Ring thickness in px, 4 dp; also used to inset the oval so the stroke is not clipped at the
     * view's edges.
     */
    private float strokeWidth;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // e.g. density 3 gives a 12 px stroke.
        strokeWidth = 4 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xff333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    //可在下载线程中调用
    public void setProgress(long progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Centers a square of side size and insets it by half the stroke, because a stroke is
        // drawn centered on the oval's outline.
        float left = (getWidth() - size) / 2 + strokeWidth / 2;
        float top = (getHeight() - size) / 2 + strokeWidth / 2;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        // Progress is capped at max, and a max of 0 or less gives 0; e.g. 37 of 50 gives 3700 / 50
        // = 74. Integer division truncates, so 99.9% shows as 99.
        int percent = maxProgress > 0 ? (int) (Math.min(progress, maxProgress) * 100 / maxProgress) : 0;
        ringPaint.setColor(0xffe5e5e5);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xff29b6f6);
        // -90 degrees is the top; 74 percent sweeps 360 * 74 / 100 = 266.4 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, ringPaint);

        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the text is vertically centered.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", getWidth() / 2f, baseline, textPaint);
    }
}
