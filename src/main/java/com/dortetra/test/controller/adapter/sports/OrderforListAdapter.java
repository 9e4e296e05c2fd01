/*
 * Renders the goods inside one order as item_dealpay_item rows and reports row taps by position.
 * Each entry keeps its image and name in a nested goods-data object, while the sku and amount sit
 * on the entry itself. OrderforgoodsListAdapter creates one of these adapters per order card and
 * registers its click callback through setOnClickgoods.
 */
package com.dortetra.test.controller.adapter.sports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.model.newbean.OrderfogoodsBean;

import java.util.List;

public class OrderforListAdapter extends RecyclerView.Adapter<OrderforListAdapter.ViewHolder> {

	private View view;
	private List<OrderfogoodsBean.OrderDetailBean> gList;// 每件商品集合

	public OrderforListAdapter(List<OrderfogoodsBean.OrderDetailBean> gList) {
		this.gList = gList;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealpay_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		OrderfogoodsBean.OrderDetailBean orderDetailBean = gList.get(position);
		// getGoodsData() and getSku() must both return non-null, since image, name, variant and
		// price are read from them without checks.
		OrderfogoodsBean.OrderDetailBean.GoodsDataBean goodsData = orderDetailBean.getGoodsData();
		OrderfogoodsBean.OrderDetailBean.SkuBean sku = orderDetailBean.getSku();
		holder.dealpay_img.setUrl(goodsData.getImg());
		holder.dealpay_textname.setText(goodsData.getName());
		holder.dealpay_textclasfiy.setText("颜色分类：" + sku.getSku1_value() + "; 鞋码：" + sku.getSku2_value());
		holder.dealpay_money.setText("￥" + sku.getSku_price());
		holder.dealpay_textcount.setText("x " + orderDetailBean.getAmount());
		// A new listener is installed on every bind and reads mOnClickg only when the tap happens,
		// so a callback set after binding still takes effect. With no callback set, taps do
		// nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnClickg != null) {
					mOnClickg.Item(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return gList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private MyImageView dealpay_img;
		private TextView dealpay_textname;
		private TextView dealpay_textclasfiy;
		private TextView dealpay_money;
		private TextView dealpay_textcount;

		public ViewHolder(View itemView) {
			super(itemView);
			dealpay_img = itemView.findViewById(R.id.dealpay_img);
			dealpay_textname = itemView.findViewById(R.id.dealpay_textname);
			dealpay_textclasfiy = itemView.findViewById(R.id.dealpay_textclasfiy);
			dealpay_money = itemView.findViewById(R.id.dealpay_money);
			dealpay_textcount = itemView.findViewById(R.id.dealpay_textcount);

		}
	}

	// 条目点击事件
	public interface OnClickg {
		void Item(int position);
	}

	/**
	 * This field is public and null by default; it is assigned through setOnClickgoods.
	 */
	public OnClickg mOnClickg;

	public void setOnClickgoods(OnClickg onClickg) {
		this.mOnClickg = onClickg;
	}
}
