/*
 * Holds a list of items and lays out positions as headers, then data, then footers; e.g. 2 headers
 * and 5 items put data at 2 to 6 and the first footer at 7. View types encode which header or
 * footer a row is, so creation and binding look up that ItemView by index. Data rows go to the
 * subclass's onCreateViewHolders and to BaseViewHolder.setData. The load-more footer is created
 * lazily through DefaultEventDelegate by setMore, setNoMore or pauseMore. addAll and clear report
 * to it so the footer follows the data. Item clicks report positions relative to the data list.
 */
package com.telreza.view.custom.controls.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器:数据、头部、底部(加载更多/没有更多)
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Header types run from -1 down to -1000 (header 3 is -4), so this scheme stays distinct from
     * footer types only for up to 1000 headers. Footer 0 is -1001, footer 2 is -1003, and every
     * data row is type 0.
     */
    private static final int TYPE_HEADER = -1;//头部类型为 TYPE_HEADER - 序号
    private static final int TYPE_FOOTER = -1001;//底部类型为 TYPE_FOOTER - 序号

    protected List<T> mObjects = new ArrayList<>();
    protected EventDelegate mEventDelegate;
    protected ArrayList<ItemView> headers = new ArrayList<>();
    protected ArrayList<ItemView> footers = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    private Context mContext;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType);

    public Context getContext() {
        return mContext;
    }

    private EventDelegate getEventDelegate() {
        if (mEventDelegate == null) {
            // Creating the delegate adds its footer row at once.
            mEventDelegate = new DefaultEventDelegate(this);
        }
        return mEventDelegate;
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        // The new header sits last among the headers, at headers.size()-1; data and footers move
        // down by one.
        notifyItemInserted(headers.size() - 1);
    }

    void addFooter(ItemView view) {
        footers.add(view);
        // Position of the footer just appended; e.g. 1 header, 10 items and now 1 footer give
        // 1+10+1-1 = 11.
        notifyItemInserted(headers.size() + getCount() + footers.size() - 1);
    }

    //底部视图状态变化后重新绑定
    void notifyFooterChanged(ItemView view) {
        int index = footers.indexOf(view);
        if (index >= 0) {
            // Rebinds only this footer row, at its absolute position after the headers and data.
            notifyItemChanged(headers.size() + getCount() + index);
        }
    }

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        getEventDelegate().setMore(res, listener);
    }

    public void setNoMore(@LayoutRes int res) {
        getEventDelegate().setNoMore(res, null);
    }

    public void pauseMore() {
        getEventDelegate().pauseLoadMore();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        // Before setMore, setNoMore or pauseMore no delegate exists, and no footer reacts.
        if (mEventDelegate != null) {
            // A null collection counts as an empty page.
            mEventDelegate.addData(collection == null ? 0 : collection.size());
        }
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        if (mEventDelegate != null) {
            mEventDelegate.clear();
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //网格布局中头部和底部占满一行
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // E.g. with maxCount 3, headers and footers take all 3 spans while each data cell
                // takes 1.
                if (position < headers.size() || position >= headers.size() + getCount()) {
                    return maxCount;
                }
                return 1;
            }
        };
    }

    @Override
    public int getItemCount() {
        return headers.size() + getCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        // Negative while the position is within the data; 0 or more selects a footer.
        int footerIndex = position - headers.size() - getCount();
        if (footerIndex >= 0) {
            return TYPE_FOOTER - footerIndex;
        }
        // All data rows share type 0, which the subclass receives in onCreateViewHolders.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = null;
        // Footer types are checked first because they are also below TYPE_HEADER; e.g. -1002 gives
        // footer 1 and -3 gives header 2.
        if (viewType <= TYPE_FOOTER) {
            itemView = footers.get(TYPE_FOOTER - viewType);
        } else if (viewType <= TYPE_HEADER) {
            itemView = headers.get(TYPE_HEADER - viewType);
        }
        if (itemView != null) {
            View view = itemView.onCreateView(parent);
            // When the ItemView sets no params, header and footer rows default to full width and
            // their own height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(view);
        }
        final BaseViewHolder viewHolder = onCreateViewHolders(parent, viewType);
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time from the current adapter position, so it follows later
                    // inserts; e.g. adapter position 5 with 2 headers reports item 3.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition() - headers.size());
                }
            });
        }
        return viewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int footerIndex = position - headers.size() - getCount();
        if (footerIndex >= 0) {
            footers.get(footerIndex).onBindView(holder.itemView);
            return;
        }
        // The data index leaves out the headers in front of it.
        holder.setData(getItem(position - headers.size()));
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
