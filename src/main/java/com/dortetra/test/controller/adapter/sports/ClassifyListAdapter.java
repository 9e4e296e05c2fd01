/*
 * Shows goods in the shared store-list item layout and, on a tap, opens StoreDetailsActivity with
 * the goods id. Navigation happens inside the adapter using the Context passed to the constructor.
 * That Context must therefore be able to start an activity.
 */
package com.dortetra.test.controller.adapter.sports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.activity.StoreDetailsActivity;
import com.dortetra.test.model.newbean.LntelBean;

import java.util.List;

public class ClassifyListAdapter extends RecyclerView.Adapter<ClassifyListAdapter.ViewHolder> {
    private List<LntelBean> lsntelsBean;
    private Context mContext;

    public ClassifyListAdapter(List<LntelBean> lntelBean, Context context) {
        this.lsntelsBean = lntelBean;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_storelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final LntelBean lntelBean = lsntelsBean.get(position);
        holder.stre_img.setUrl(lntelBean.getImg());
        holder.stre_name.setText(lntelBean.getName());
        // The price is prefixed with ￥ and the sold total followed by the buyers suffix. Price 25
        // and sell_total 8 show ￥25 and 8 with the suffix.
        holder.stre_money.setText("￥" + lntelBean.getPrice());
        holder.stre_count.setText(lntelBean.getSell_total() + "人购买");
        // A fresh listener is set on each bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time the item is looked up again by the captured index instead of
                // reusing the bound item. If the list has changed since binding, the id sent
                // belongs to whatever now sits at that index.
                LntelBean lntelBean = lsntelsBean.get(position);
                Intent intent = new Intent(mContext, StoreDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The id travels under the key "classify", so StoreDetailsActivity must read that
                // same key.
                bundle.putString("classify", lntelBean.getId()); //商品key
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lsntelsBean.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        MyImageView stre_img;
        TextView stre_name;
        TextView stre_money;
        TextView stre_count;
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
}
