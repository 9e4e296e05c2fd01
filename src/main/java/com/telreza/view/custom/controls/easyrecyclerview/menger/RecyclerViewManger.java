/*
 * Static factories for three vertical RecyclerView layouts: staggered grid, grid and plain list,
 * chosen by overload.
 */
package com.telreza.view.custom.controls.easyrecyclerview.menger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RecyclerViewManger {
    //瀑布流
    public static StaggeredGridLayoutManager getLayoutManager(int line) {
        return new StaggeredGridLayoutManager(line, StaggeredGridLayoutManager.VERTICAL);
    }

    //网格分布
    public static GridLayoutManager getLayoutManager(Context context, int line, RecyclerArrayAdapter adapter) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, line);
        // The adapter supplies each position's span for this column count, so the same line value
        // must be used for both the manager and the lookup.
        gridLayoutManager.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(line));
     return gridLayoutManager;
    }

    //竖直分布
    public static LinearLayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

}
