/*
 * Lists orders as one item_dealpay card per order, and each card embeds its own RecyclerView of
 * goods driven by a new OrderforListAdapter. The order's status string decides which of three
 * action buttons are visible and what labels they carry. The click handlers later read those
 * labels back to choose which of six public callbacks to fire with the card's position. Tapping a
 * goods row inside a card opens OrderParticularsActivity with the order id, while tapping the card
 * itself goes to the OnClickgoods callback. Every callback is optional and is checked for null
 * only when the click happens.
 */
package com.dortetra.test.controller.adapter.sports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.OrderParticularsActivity;
import com.dortetra.test.model.newbean.OrderfogoodsBean;

import java.util.List;

public class OrderforgoodsListAdapter extends RecyclerView.Adapter<OrderforgoodsListAdapter.ViewHolder> {

	private View view;
	/**
	 * The context builds the inner list's layout manager and starts the order details activity.
	 */
	private Context mContext;// 上下文
	private List<OrderfogoodsBean> goodsList;// 订单集合

	public OrderforgoodsListAdapter(List<OrderfogoodsBean> goodsList, Context context) {
		this.goodsList = goodsList;
		mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealpay, parent, false);
		return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final OrderfogoodsBean orderfogoodsBean = goodsList.get(position);
		List<OrderfogoodsBean.OrderDetailBean> orderDetails = orderfogoodsBean.getOrderDetail();// 一个订单的所有商品数据

		// Nested scrolling is turned off so the inner goods list does not scroll on its own inside
		// the outer list.
		holder.dealpay_Recview.setNestedScrollingEnabled(false);
		// A new layout manager and a new inner adapter are built on every bind, so a recycled card
		// shows only the goods of the order bound to it now.
		holder.dealpay_Recview.setLayoutManager(new LinearLayoutManager(mContext));// 添加布局管理器
		// 创建商品适配器
		OrderforListAdapter orderforListAdapter = new OrderforListAdapter(orderDetails);
		holder.dealpay_Recview.setAdapter(orderforListAdapter);// 添加到订单模块中去

		// Whichever goods row is tapped, the details screen receives this order's getId() under
		// the extra key "order".
		orderforListAdapter.setOnClickgoods(new OrderforListAdapter.OnClickg() {
			@Override
			public void Item(int position) {
				String id = orderfogoodsBean.getId();

				Intent intent = new Intent(mContext, OrderParticularsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order", id);

				intent.putExtras(bundle);
				mContext.startActivity(intent);

			}
		});
		String statusST = orderfogoodsBean.getStatusST();// 订单状态
		int buyNum = orderfogoodsBean.getBuyNum();// 商品数量
		String total = orderfogoodsBean.getTotal();// 价格
		// parseDouble throws NumberFormatException for a non-numeric total and
		// NullPointerException for a null one, so getTotal() must hold a number string for the
		// bind to finish.
		double mone = Double.parseDouble(total);
		double d = buyNum * mone;
		holder.dealpay_bianhao.setText("编号：" + orderfogoodsBean.getOrder_num());
		// The summary shows buyNum and the raw total string: buyNum 3 with total "59.90" reads
		// "共3件商品  合计:￥59.90".
		holder.dealpay_modey.setText("共" + buyNum + "件商品  合计:￥" + orderfogoodsBean.getTotal());

		// An empty or null status hides bianhaolayout and any other status shows it, though the
		// "已完成" branch below hides it again.
		if (TextUtils.isEmpty(statusST)) {
			holder.bianhaolayout.setVisibility(View.GONE);
		} else {
			holder.bianhaolayout.setVisibility(View.VISIBLE);
		}

		// 待支付订单
		if ("等待支付".equals(statusST)) {
			// The four status checks are independent tests on exact strings, and a status outside
			// them sets no button visibility or label. Awaiting payment hides the first slot but
			// keeps its space (INVISIBLE rather than GONE), then offers "取消订单" in the second slot
			// and "去支付" in the third.
			holder.dealpay_relat1.setVisibility(View.INVISIBLE);
			holder.dealpay_relat2.setVisibility(View.VISIBLE);
			holder.dealpay_relat3.setVisibility(View.VISIBLE);
			holder.dealpay_text2.setText("取消订单");
			holder.dealpay_text3.setText("去支付");
			holder.dealpay_fahuo.setText("待付款");
		}

		// 待收货订单
		if ("已发货".equals(statusST)) {
			// "已发货" leaves only the third slot visible, labelled "确认收货"; dealpay_text2 is not set
			// here.
			holder.dealpay_relat1.setVisibility(View.INVISIBLE);
			holder.dealpay_relat2.setVisibility(View.INVISIBLE);
			holder.dealpay_relat3.setVisibility(View.VISIBLE);

			holder.dealpay_text3.setText("确认收货");
			holder.dealpay_fahuo.setText("已发货");

		}
		// 完成订单
		if ("已完成".equals(statusST)) {
			// This is the only status that shows all three slots, and it hides bianhaolayout even
			// though the status is non-empty.
			holder.bianhaolayout.setVisibility(View.GONE);
			holder.dealpay_relat1.setVisibility(View.VISIBLE);
			holder.dealpay_relat2.setVisibility(View.VISIBLE);
			holder.dealpay_relat3.setVisibility(View.VISIBLE);
			holder.dealpay_text1.setText("删除订单");
			holder.dealpay_text2.setText("订单评价");
			holder.dealpay_text3.setText("再次购买");
			holder.dealpay_fahuo.setText("已完成");
		}
		// 已取消
		if ("已取消".equals(statusST)) {
			// A cancelled order reuses the third slot as "删除订单", which the third slot's handler
			// routes to bottom1, the same callback as the first slot.
			holder.dealpay_relat1.setVisibility(View.INVISIBLE);
			holder.dealpay_relat2.setVisibility(View.INVISIBLE);
			holder.dealpay_relat3.setVisibility(View.VISIBLE);
			holder.dealpay_text3.setText("删除订单");
			holder.dealpay_fahuo.setText("已取消");

		}

		// A card tap reaches mOnClickgoods with the position captured during this bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnClickgoods != null) {
					mOnClickgoods.Item(position);
				}
			}
		});
		holder.dealpay_relat1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnButtom1 != null) {
					mOnButtom1.bottom1(position);
				}
			}
		});
		holder.dealpay_relat2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The second slot dispatches by the label set during bind: "取消订单" fires bottom2
				// and "订单评价" fires bottom3, and any other label does nothing. Renaming a label in
				// the bind without matching it here disconnects that button.
				String text2 = holder.dealpay_text2.getText().toString().trim();
				if ("取消订单".equals(text2)) {
					if (mOnButtom2 != null) {
						mOnButtom2.bottom2(position);
					}
				}
				if ("订单评价".equals(text2)) {
					if (mOnButtom3 != null) {
						mOnButtom3.bottom3(position);
					}
				}
			}
		});
		holder.dealpay_relat3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The third slot uses the same label-based dispatch: "去支付" fires bottom4, "确认收货"
				// fires bottom5, "再次购买" fires bottom6 and "删除订单" fires bottom1. For an "已发货" order
				// only this slot is visible, labelled "确认收货", so a tap calls bottom5.
				String text3 = holder.dealpay_text3.getText().toString().trim();
				if ("去支付".equals(text3)) {
					if (mOnButtom4 != null) {
						mOnButtom4.bottom4(position);
					}
				}
				if ("确认收货".equals(text3)) {
					if (mOnButtom5 != null) {
						mOnButtom5.bottom5(position);
					}
				}
				if ("再次购买".equals(text3)) {
					if (mOnButtom6 != null) {
						mOnButtom6.bottom6(position);
					}
				}
				if ("删除订单".equals(text3)) {
					if (mOnButtom1 != null) {
						mOnButtom1.bottom1(position);
					}
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return goodsList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView dealpay_bianhao;
		private TextView dealpay_fahuo;
		private RecyclerView dealpay_Recview;
		private TextView dealpay_modey;
		private TextView dealpay_text1;
		private TextView dealpay_text2;
		private TextView dealpay_text3;
		private RelativeLayout dealpay_relat1;
		private RelativeLayout dealpay_relat2;
		private RelativeLayout dealpay_relat3;
		/**
		 * This layout wraps the order-number row and is shown or hidden from the status during
		 * bind.
		 */
		private LinearLayout bianhaolayout;

		public ViewHolder(View itemView) {
			super(itemView);
			dealpay_bianhao = itemView.findViewById(R.id.dealpay_bianhao);
			dealpay_fahuo = itemView.findViewById(R.id.dealpay_fahuo);
			dealpay_Recview = itemView.findViewById(R.id.dealpay_Recview);
			dealpay_modey = itemView.findViewById(R.id.dealpay_modey);
			dealpay_text1 = itemView.findViewById(R.id.dealpay_text1);
			dealpay_text2 = itemView.findViewById(R.id.dealpay_text2);
			dealpay_text3 = itemView.findViewById(R.id.dealpay_text3);
			dealpay_relat1 = itemView.findViewById(R.id.dealpay_relat1);
			dealpay_relat2 = itemView.findViewById(R.id.dealpay_relat2);
			dealpay_relat3 = itemView.findViewById(R.id.dealpay_relat3);
			bianhaolayout = itemView.findViewById(R.id.bianhaolayout);

		}
	}

	// 条目点击事件
	public interface OnClickgoods {
		void Item(int position);
	}

	public OnClickgoods mOnClickgoods;

	public void setOnClickgoods(OnClickgoods onClickgoods) {
		this.mOnClickgoods = onClickgoods;
	}

	// 第一个按钮事件
	public interface OnButtom1 {
		void bottom1(int position);
	}

	/**
	 * This callback is fired by the first slot and also by the third slot when that slot reads
	 * "删除订单".
	 */
	public OnButtom1 mOnButtom1;

	public void setOnButtom1(OnButtom1 onButtom1) {
		this.mOnButtom1 = onButtom1;
	}

	// 第二个按钮事件
	public interface OnButtom2 {
		void bottom2(int position);
	}

	public OnButtom2 mOnButtom2;

	public void setOnButtom2(OnButtom2 onButtom2) {
		this.mOnButtom2 = onButtom2;
	}

	// 第三个按钮事件
	public interface OnButtom3 {
		void bottom3(int position);
	}

	public OnButtom3 mOnButtom3;

	public void setOnButtom3(OnButtom3 onButtom3) {
		this.mOnButtom3 = onButtom3;
	}

	// 第四个按钮事件
	public interface OnButtom4 {
		void bottom4(int position);
	}

	public OnButtom4 mOnButtom4;

	public void setOnButtom4(OnButtom4 onButtom4) {
		this.mOnButtom4 = onButtom4;
	}

	// 第五个按钮事件
	public interface OnButtom5 {
		void bottom5(int position);
	}

	public OnButtom5 mOnButtom5;

	public void setOnButtom5(OnButtom5 onButtom5) {
		this.mOnButtom5 = onButtom5;
	}

	// 第六个按钮事件
	public interface OnButtom6 {
		void bottom6(int position);
	}

	public OnButtom6 mOnButtom6;

	public void setOnButtom6(OnButtom6 onButtom6) {
		this.mOnButtom6 = onButtom6;
	}

}
