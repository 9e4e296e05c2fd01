/*
 * Operations for a list's load-more footer: record how many items were added, clear, and stop,
 * pause or resume loading.
 */
package com.telreza.view.custom.controls.easyrecyclerview.adapter;

import android.support.annotation.Nullable;
import android.view.View;

public interface EventDelegate {
    void addData(int length);

    void clear();

    void stopLoadMore();

    void pauseLoadMore();

    void resumeLoadMore();

    void setMore(View view, @Nullable RecyclerArrayAdapter.OnMoreListener listener);

    void setNoMore(View view, @Nullable RecyclerArrayAdapter.OnNoMoreListener listener);

    void setErrorMore(View view, @Nullable RecyclerArrayAdapter.OnErrorListener listener);

    /**
     * Each footer state (more, no more, error) can be given either as a ready View or as a layout
     * resource id, with an optional listener of RecyclerArrayAdapter's type.
     */
    void setNoMore(int res, @Nullable RecyclerArrayAdapter.OnNoMoreListener listener);

    void setErrorMore(int res, @Nullable RecyclerArrayAdapter.OnErrorListener listener);

    void setMore(int res, @Nullable RecyclerArrayAdapter.OnMoreListener listener);
}
