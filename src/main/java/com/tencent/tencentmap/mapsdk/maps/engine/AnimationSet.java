/*
 * Groups child animations so that one start call, property update or animate tick reaches every
 * child in the order they were added. startAnimation runs the base start first, then starts each
 * child with the same endpoints, and the whole set fails as soon as any child fails. animate
 * passes the elapsed-time rate to each child with either the set's interpolator or the child's own
 * one, as chosen at construction. The set creates and owns the child list, and null entries are
 * skipped everywhere.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示组合动画（同时播放动画效果）
 * <p>
 */
public class AnimationSet extends Animation {
    /**
     * When true, every child is driven with the interpolator passed to animate; when false, each
     * child uses its own getInterpolator().
     */
    protected boolean shareInterpolator = true;

    /**
     * 子动画集合
     */
    protected List<Animation> animations = null;

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;

        if (animations == null) {
            animations = new ArrayList();
        }
    }

    /**
     * 添加子动画
     *
     * @param anim 待添加的动画
     */
    public void addAnimation(Animation anim) {
        if (anim == null) { //参数校验
            return;
        }

        // Null arguments are dropped above, so the list normally holds no nulls, though the loops
        // still guard against them.
        animations.add(anim);
    }

    /**
     * 清除子动画
     */
    public void clearAnimations() {
        if (animations != null) {
            animations.clear();
        }
    }

    /**
     * 按动画插值进行相应的数据运算，各动画效果实现该接口完成数据运算更新
     *
     * @param timeEclipseRate 参数（时间已流逝比例时间）
     * @param inter 插值器
     */
    @Override
    protected void animate(float timeEclipseRate, Interpolator inter) {
        if (animations == null) {
            return;
        }

        int iSize = animations.size();
        if (iSize == 0) {
            return;
        }

        //按动画插值进行相应的数据运算
        for (int i = 0; i < iSize; i++) {
            Animation animate = animations.get(i);
            if (animate != null) {
                if (shareInterpolator) {
                    animate.animate(timeEclipseRate, inter);
                } else {
                    animate.animate(timeEclipseRate, animate.getInterpolator());
                }
            }
        }
    }


    /**
     * 动画起始和终点状态参数
     *
     * @param geoFrom 起点点，Geo坐标系下的坐标
     * @param geoTo   终点点，Geo坐标系下的坐标
     * @return boolean 全部启动成功TRUE;否则FALSE
     */
    @Override
    public boolean startAnimation(GeoPoint geoFrom, GeoPoint geoTo) {
        // The base start must succeed before any child is touched, so a false result here leaves
        // every child unstarted.
        boolean boResult = super.startAnimation(geoFrom, geoTo);

        if (!boResult) {
            return false;
        }

        if (animations == null) {
            return false;
        }

        int iSize = animations.size();
        if (iSize == 0) {
            // An empty set reports failure instead of a vacuous success, so at least one child
            // must be added before starting.
            return false;
        }

        //分别初始化子动画起始和终点状态参数
        for (int i = 0; i < iSize; i++) {
            Animation animate = animations.get(i);
            if (animate != null) {
                // Children start in list order and the loop stops at the first one that returns
                // false, so earlier children stay started while later ones are never started.
                if (boResult && animate.startAnimation(geoFrom, geoTo)) {
                    boResult = true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 设置动画效果属性
     *
     * @param property 动画效果属性集合
     */
    @Override
    public void setAnimationProperty(Property property) {
        // The set's own property is applied first, and then the same Property object is handed to
        // every child.
        super.setAnimationProperty(property);

        if (animations == null) {
            return;
        }

        int iSize = animations.size();
        if (iSize == 0) {
            return;
        }

        //分别为子动画设置属性
        for (int i = 0; i < iSize; i++) {
            Animation animate = animations.get(i);
            if (animate != null) {
                animate.setAnimationProperty(property);
            }
        }
    }
}
