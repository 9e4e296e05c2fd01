/*
 * Supplies friend-ranking user rows through the RecyclerArrayAdapter base, which holds the data,
 * while this class only picks the row holder.
 */
package com.dortetra.test.controller.adapter.sports;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.FriendsRankingBean;

public class RankingAdapter extends RecyclerArrayAdapter<FriendsRankingBean.UserBean> {
	public RankingAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
		return new RankingHolder(parent);
	}
}
