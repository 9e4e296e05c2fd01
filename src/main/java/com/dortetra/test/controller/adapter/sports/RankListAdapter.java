/*
 * Shows a list of goods as item_new_storelist rows with image, name, price and a buyer count, and
 * reports row taps by position to an optional OnClickrank callback. Each row's views are looked up
 * once in the ViewHolder. Every bind rewrites the row's content and installs a new click listener.
 */
package com.dortetra.test.controller.adapter.sports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.model.newbean.LntelBean;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.ViewHolder> {

	private List<LntelBean> lntelBean;// 列表集合
	private Context mContext;// 上下文
	private View view;

	/**
	 * The list is kept by reference and getItemCount reads its current size, so changes to it
	 * reach the screen only after an adapter notify call.
	 */
	public RankListAdapter(List<LntelBean> lntelBean_, Context context) {
		this.lntelBean = lntelBean_;
		this.mContext = context;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_storelist, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		LntelBean lntelBean_ = lntelBean.get(position);
		holder.stre_img.setUrl(lntelBean_.getImg());
		holder.stre_name.setText(lntelBean_.getName());
		holder.stre_money.setText("￥" + lntelBean_.getPrice());
		// A sell_total of 120 is shown as "120人购买".
		holder.stre_count.setText(lntelBean_.getSell_total() + "人购买");

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback is looked up at tap time, so setOnClickrank may run after the list
				// is displayed; until then taps are ignored.
				if (onClickrank != null) {
					onClickrank.Itemrank(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return lntelBean.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		MyImageView stre_img;
		TextView stre_name, stre_money, stre_count;
		LinearLayout laout;

		public ViewHolder(View itemView) {
			super(itemView);
			stre_img = itemView.findViewById(R.id.stre_img);
			stre_name = itemView.findViewById(R.id.stre_name);
			stre_money = itemView.findViewById(R.id.stre_money);
			stre_count = itemView.findViewById(R.id.stre_count);
			laout = itemView.findViewById(R.id.laout);

		}
	}

	public interface OnClickrank {
		void Itemrank(int position);
	}

	public OnClickrank onClickrank;

	public void setOnClickrank(OnClickrank onClick) {
		this.onClickrank = onClick;
	}

}
