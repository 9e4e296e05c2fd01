package com.telreza.utils;

import com.telreza.view.LineChartInViewPager;

import java.util.List;

/**
 * 折线图(体重走势):灰色文字和网格线,数据点上方显示数值
 */
public class WeightLineChartManager {
    private LineChartInViewPager lineChart;

    public WeightLineChartManager(LineChartInViewPager lineChart) {
        this.lineChart = lineChart;
        lineChart.setTextColor(0xff999999);
        lineChart.setGridColor(0xffeeeeee);
        lineChart.setDrawValues(true);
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
