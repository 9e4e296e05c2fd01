package com.telreza.utils;

import android.graphics.Color;

import com.telreza.view.LineChartInViewPager;

import java.util.List;

/**
 * 折线图(步数走势):白色文字和网格线,用于有底色的区域
 */
public class LineChartManager {
    private LineChartInViewPager lineChart;

    public LineChartManager(LineChartInViewPager lineChart) {
        this.lineChart = lineChart;
        lineChart.setTextColor(Color.WHITE);
        lineChart.setGridColor(0x66ffffff);
        lineChart.setDrawValues(false);
    }

    /**
     * 显示单条折线
     *
     * @param xAxisValues X轴文字
     * @param yAxisValues 每个点的值
     * @param label       折线名称
     * @param color       折线颜色
     */
    public void showLineChart(List<String> xAxisValues, List<Float> yAxisValues, String label, int color) {
        lineChart.setData(xAxisValues, yAxisValues, label, color);
    }

    /**
     * 设置Y轴范围
     *
     * @param max        最大值
     * @param min        最小值
     * @param labelCount 刻度个数
     */
    public void setYAxis(float max, float min, int labelCount) {
        lineChart.setYAxis(max, min, labelCount);
    }
}
