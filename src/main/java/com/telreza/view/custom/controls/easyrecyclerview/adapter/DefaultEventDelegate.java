/*
 * Drives one footer row of a RecyclerArrayAdapter through the initial, more, no-more and error
 * states. Each state change is stored in status, and the adapter is told to rebind the footer. On
 * bind, EventFooter puts in the view set for that status, inflating it from a layout resource on
 * first use, wires its click and fires the show callback. isLoadingMore makes a visible more
 * footer trigger a single onMoreShow until data arrives, loading is stopped, paused or resumed, or
 * the list is cleared.
 */
package com.telreza.view.custom.controls.easyrecyclerview.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 列表底部:加载更多、没有更多、加载出错三种状态
 */
class DefaultEventDelegate implements EventDelegate {

    /**
     * Initial has no footer view, so the container stays empty in that state.
     */
    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NOMORE = 2;
    private static final int STATUS_ERROR = 3;

    private RecyclerArrayAdapter adapter;
    private EventFooter footer;

    private RecyclerArrayAdapter.OnMoreListener onMoreListener;
    private RecyclerArrayAdapter.OnNoMoreListener onNoMoreListener;
    private RecyclerArrayAdapter.OnErrorListener onErrorListener;

    /**
     * Set only by the setMore overloads; while false, addData leaves the footer state unchanged.
     */
    private boolean hasMore = false;
    /**
     * Set when a more footer requests data and cleared by every state call, so repeated binds of
     * the same more footer fire onMoreShow once.
     */
    private boolean isLoadingMore = false;
    private int status = STATUS_INITIAL;

    DefaultEventDelegate(RecyclerArrayAdapter adapter) {
        this.adapter = adapter;
        footer = new EventFooter();
        // The footer row is registered with the adapter at construction, before any view is
        // configured.
        adapter.addFooter(footer);
    }

    /**
     * The rebind through the adapter is what changes the visible view; status only takes effect at
     * the footer's next bind.
     */
    private void show(int status) {
        this.status = status;
        adapter.notifyFooterChanged(footer);
    }

    @Override
    public void addData(int length) {
        isLoadingMore = false;
        if (hasMore) {
            // An empty page marks the end; e.g. adding 20 items keeps the more footer, while an
            // empty or null collection switches to no-more.
            show(length > 0 ? STATUS_MORE : STATUS_NOMORE);
        }
    }

    @Override
    public void clear() {
        isLoadingMore = false;
        show(STATUS_INITIAL);
    }

    @Override
    public void stopLoadMore() {
        isLoadingMore = false;
        show(STATUS_NOMORE);
    }

    //暂停加载更多:有出错视图时显示出错视图,否则显示没有更多
    @Override
    public void pauseLoadMore() {
        isLoadingMore = false;
        show(footer.errorView != null || footer.errorRes != 0 ? STATUS_ERROR : STATUS_NOMORE);
    }

    @Override
    public void resumeLoadMore() {
        isLoadingMore = false;
        show(STATUS_MORE);
    }

    @Override
    public void setMore(View view, @Nullable RecyclerArrayAdapter.OnMoreListener listener) {
        footer.moreView = view;
        // Clearing the resource means obtain never replaces this supplied view by inflating.
        footer.moreRes = 0;
        onMoreListener = listener;
        hasMore = true;
    }

    @Override
    public void setNoMore(View view, @Nullable RecyclerArrayAdapter.OnNoMoreListener listener) {
        footer.noMoreView = view;
        footer.noMoreRes = 0;
        onNoMoreListener = listener;
    }

    @Override
    public void setErrorMore(View view, @Nullable RecyclerArrayAdapter.OnErrorListener listener) {
        footer.errorView = view;
        footer.errorRes = 0;
        onErrorListener = listener;
    }

    @Override
    public void setNoMore(int res, @Nullable RecyclerArrayAdapter.OnNoMoreListener listener) {
        footer.noMoreView = null;
        footer.noMoreRes = res;
        onNoMoreListener = listener;
    }

    @Override
    public void setErrorMore(int res, @Nullable RecyclerArrayAdapter.OnErrorListener listener) {
        footer.errorView = null;
        footer.errorRes = res;
        onErrorListener = listener;
    }

    @Override
    public void setMore(int res, @Nullable RecyclerArrayAdapter.OnMoreListener listener) {
        // Dropping the view makes obtain inflate res at the next bind, replacing any earlier view.
        footer.moreView = null;
        footer.moreRes = res;
        onMoreListener = listener;
        hasMore = true;
    }

    //底部视图显示出来时回调(延后到布局完成,回调里可以直接改动数据)
    private void onFooterShown(final int shownStatus) {
        // Only more is guarded; the no-more and error callbacks fire on every bind.
        if (shownStatus == STATUS_MORE) {
            if (isLoadingMore || onMoreListener == null) {
                return;
            }
            isLoadingMore = true;
        }
        // shownStatus is captured, so the callback reflects the state at bind time even if status
        // changes before the post runs.
        footer.container.post(new Runnable() {
            @Override
            public void run() {
                if (shownStatus == STATUS_MORE && onMoreListener != null) {
                    onMoreListener.onMoreShow();
                } else if (shownStatus == STATUS_NOMORE && onNoMoreListener != null) {
                    onNoMoreListener.onNoMoreShow();
                } else if (shownStatus == STATUS_ERROR && onErrorListener != null) {
                    onErrorListener.onErrorShow();
                }
            }
        });
    }

    private void onFooterClick(int clickedStatus) {
        if (clickedStatus == STATUS_MORE && onMoreListener != null) {
            onMoreListener.onMoreClick();
        } else if (clickedStatus == STATUS_NOMORE && onNoMoreListener != null) {
            onNoMoreListener.onNoMoreClick();
        } else if (clickedStatus == STATUS_ERROR && onErrorListener != null) {
            onErrorListener.onErrorClick();
        }
    }

    private class EventFooter implements RecyclerArrayAdapter.ItemView {
        FrameLayout container;
        View moreView;
        View noMoreView;
        View errorView;
        int moreRes;
        int noMoreRes;
        int errorRes;

        @Override
        public View onCreateView(ViewGroup parent) {
            container = new FrameLayout(parent.getContext());
            return container;
        }

        @Override
        public void onBindView(View headerView) {
            // Taken from the bound view because a recycled holder may carry a different container
            // than the one onCreateView made last; obtain inflates against it.
            container = (FrameLayout) headerView;
            container.removeAllViews();
            View view = null;
            // Initial or any other status leaves view null and the container empty.
            switch (status) {
                case STATUS_MORE:
                    // The inflated view is stored back so later binds reuse it instead of
                    // inflating again.
                    view = moreView = obtain(moreView, moreRes);
                    break;
                case STATUS_NOMORE:
                    view = noMoreView = obtain(noMoreView, noMoreRes);
                    break;
                case STATUS_ERROR:
                    view = errorView = obtain(errorView, errorRes);
                    break;
            }
            if (view == null) {
                return;
            }
            // A cached view may still sit in an earlier container after recycling, and adding a
            // view that already has a parent throws.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // Captured so a later click reports the state this view was shown for.
            final int boundStatus = status;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClick(boundStatus);
                }
            });
            onFooterShown(boundStatus);
        }

        private View obtain(View view, int res) {
            // Returns null when neither a view nor a nonzero resource is set, so that state shows
            // nothing.
            if (view == null && res != 0) {
                view = LayoutInflater.from(container.getContext()).inflate(res, container, false);
            }
            return view;
        }
    }
}
