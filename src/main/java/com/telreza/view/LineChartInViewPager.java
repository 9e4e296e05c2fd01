/*
 * Custom View that draws a single-series line chart: an optional label, horizontal grid lines with
 * Y labels, X labels thinned to fit, then the polyline, dots and optional values. Callers set
 * colors and value display, then setData and optionally setYAxis, and every setter invalidates.
 * onDraw picks the Y range (fixed by setYAxis or taken from the data), sizes the margins from
 * measured text, and maps each value linearly into the plot box.
 */
package com.telreza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @功能 折线图:X轴文字,Y轴刻度和横向网格线,折线与数据点(由LineChartManager配置和填充)
 */
public class LineChartInViewPager extends View {

    private List<String> xValues = new ArrayList<>();
    private List<Float> yValues = new ArrayList<>();
    private String label = "";
    private int lineColor = 0xffff0000;
    private int textColor = 0xff999999;
    private int gridColor = 0xffeeeeee;
    private boolean drawValues = false;
    /**
     * False until setYAxis is called; while false, onDraw takes the range from the data's own min
     * and max.
     */
    private boolean hasYAxis = false;
    private float yMax;
    private float yMin;
    /**
     * Number of Y ticks including both ends; onDraw uses at least 2.
     */
    private int yLabelCount = 5;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float density;

    public LineChartInViewPager(Context context) {
        this(context, null);
    }

    public LineChartInViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartInViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(10 * density);
        gridPaint.setStrokeWidth(1);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        invalidate();
    }

    //是否在数据点上方显示数值
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
        invalidate();
    }

    public void setData(List<String> xValues, List<Float> yValues, String label, int lineColor) {
        // The lists are kept by reference, so later changes by the caller show on the next draw;
        // yValues must not be null or hold nulls, since onDraw reads its size and unboxes each
        // element.
        this.xValues = xValues;
        this.yValues = yValues;
        this.label = label;
        this.lineColor = lineColor;
        invalidate();
    }

    //Y轴最大值、最小值和刻度个数
    public void setYAxis(float max, float min, int labelCount) {
        this.yMax = max;
        this.yMin = min;
        this.yLabelCount = labelCount;
        hasYAxis = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = yValues.size();
        // An empty series draws nothing, not even the label or grid.
        if (count == 0) {
            return;
        }
        float max = yMax;
        float min = yMin;
        if (!hasYAxis) {
            // Auto range spans exactly the data, so the lowest point sits on the bottom line and
            // the highest on the top line.
            max = min = yValues.get(0);
            for (Float y : yValues) {
                max = Math.max(max, y);
                min = Math.min(min, y);
            }
        }
        // A flat series or a fixed range with max <= min gets a span of 1, preventing division by
        // zero below; e.g. all values 5 give a range of 5 to 6.
        if (max <= min) {
            max = min + 1;
        }
        // At least two ticks, so labelCount - 1 is never zero.
        int labelCount = Math.max(yLabelCount, 2);
        // e.g. min 0, max 100 and 5 labels give step 25 and ticks 0, 25, 50, 75, 100.
        float step = (max - min) / (labelCount - 1);

        //Y轴刻度文字宽度决定左边距
        String[] yLabels = new String[labelCount];
        float yLabelWidth = 0;
        for (int i = 0; i < labelCount; i++) {
            float value = min + step * i;
            // Steps under 10 show one decimal, e.g. 2.5; larger steps show rounded integers. The
            // widest label sets the left margin.
            yLabels[i] = step < 10 ? String.format(Locale.getDefault(), "%.1f", value) : String.valueOf(Math.round(value));
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(yLabels[i]));
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        float gap = 4 * density;
        // The left margin leaves room for the Y labels, the top for the label line, the bottom for
        // the X labels, each with gap spacing.
        float left = getPaddingLeft() + yLabelWidth + gap * 2;
        float right = getWidth() - getPaddingRight() - gap * 4;
        float top = getPaddingTop() + textHeight + gap * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight - gap * 2;
        // A view too small for a plot box, e.g. 0 size before layout, draws nothing.
        if (right <= left || bottom <= top) {
            return;
        }

        //名称
        textPaint.setColor(lineColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (label != null && label.length() > 0) {
            // Subtracting the negative ascent puts the text's top at the top padding.
            canvas.drawText(label, getPaddingLeft(), getPaddingTop() - textPaint.ascent(), textPaint);
        }

        //横向网格线和Y轴刻度
        gridPaint.setColor(gridColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < labelCount; i++) {
            // i = 0 is the bottom line at min, and i = labelCount - 1 is the top line at max.
            float y = bottom - (bottom - top) * i / (labelCount - 1);
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(yLabels[i], left - gap, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        //数据点位置
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            // A single point is centered; otherwise points run from left + gap to right, e.g. 3
            // points sit at left + gap, halfway between, and right.
            xs[i] = count == 1 ? (left + right) / 2 : left + gap + (right - left - gap) * i / (count - 1);
            // Linear map with min at the bottom and max at the top; values outside a fixed
            // setYAxis range land outside the plot box.
            ys[i] = bottom - (bottom - top) * (yValues.get(i) - min) / (max - min);
        }

        //X轴文字,放不下时隔几个显示一个
        textPaint.setTextAlign(Paint.Align.CENTER);
        float xLabelWidth = 0;
        for (String x : xValues) {
            xLabelWidth = Math.max(xLabelWidth, textPaint.measureText(x));
        }
        int every = 1;
        if (count > 1) {
            float space = (right - left) / (count - 1);
            // Shows every n-th label so wide labels don't overlap, e.g. 60 px labels plus a 12 px
            // gap over 30 px spacing give ceil(2.4) = 3.
            every = (int) Math.ceil((xLabelWidth + gap) / space);
        }
        // Stops at the shorter of the two lists, so extra or missing X labels don't throw;
        // Math.max keeps the step at least 1.
        for (int i = 0; i < count && i < xValues.size(); i += Math.max(every, 1)) {
            // The baseline sits a gap below the plot bottom, with the text hanging below it.
            canvas.drawText(xValues.get(i), xs[i], bottom + gap - textPaint.ascent(), textPaint);
        }

        //折线、数据点和数值
        path.reset();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
        // The same paint switches to FILL so the dots are solid.
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xs[i], ys[i], 3 * density, linePaint);
            if (drawValues) {
                textPaint.setColor(textColor);
                // Printed with Float.toString, e.g. 65.5 or 70.0, a gap above the dot.
                canvas.drawText(String.valueOf(yValues.get(i)), xs[i], ys[i] - gap - textPaint.descent(), textPaint);
            }
        }
    }
}
