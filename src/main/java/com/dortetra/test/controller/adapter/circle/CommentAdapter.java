/*
 * Plugs comment beans into the recycler adapter base class, which creates one CommentHolder per
 * row; no view-type distinction is made.
 */
package com.dortetra.test.controller.adapter.circle;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.CommentBean;

public class CommentAdapter extends RecyclerArrayAdapter<CommentBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses the comment layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new CommentHolder(parent);
    }
}
