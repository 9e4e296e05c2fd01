/*
 * Stacks a RecyclerView and a centred ProgressBar in one FrameLayout. setAdapterWithProgress shows
 * the spinner and hides the list. An observer registered on the adapter then swaps them back once
 * the adapter reports a full change, an insertion or a removal. Layout manager and scroll calls
 * pass straight to the inner list.
 */
package com.telreza.view.custom.controls.easyrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * @功能 带加载进度的列表控件:设置适配器后先显示进度,数据到达后显示列表
 */
public class EasyRecyclerView extends FrameLayout {

    private RecyclerView mRecycler;
    private ProgressBar mProgress;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        // Stays hidden until an adapter is set with progress.
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    //设置适配器并显示加载进度,适配器数据有变化时显示列表
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        // Only full-change, insert and remove notifications end the loading state; an item-range
        // change or a move leaves the spinner up.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRecycler();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showRecycler();
            }
        });
        mProgress.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the list measured and laid out while the spinner shows.
        mRecycler.setVisibility(INVISIBLE);
    }

    private void showRecycler() {
        mProgress.setVisibility(GONE);
        mRecycler.setVisibility(VISIBLE);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }
}
