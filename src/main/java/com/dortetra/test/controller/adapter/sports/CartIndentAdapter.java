/*
 * Renders order line items: image, name, a two-part spec line, a unit price and a quantity. It has
 * no listeners, so the rows only display data. Data comes from the list passed in, which the
 * adapter reads directly rather than copying.
 */
package com.dortetra.test.controller.adapter.sports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.model.newbean.CatIndentBean;

import java.util.List;

public class CartIndentAdapter extends RecyclerView.Adapter<CartIndentAdapter.ViewHolder> {

        private View view;
        private List<CatIndentBean> ciList;
        public CartIndentAdapter(List<CatIndentBean> ciList){
                this.ciList = ciList;
        }
        @Override
        public CartIndentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartindent, parent, false);
                return new CartIndentAdapter.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(CartIndentAdapter.ViewHolder holder, int position) {
                CatIndentBean catIndentBean = ciList.get(position);

                holder.carindent_img.setUrl(catIndentBean.getImg());
                holder.carindent_textname.setText(catIndentBean.getName());

                // Both values come from get_sku(), so every item needs a sku. The fixed labels
                // always put sku1_value after the colour-category label and sku2_value after the
                // shoe-size label, separated by "; ".
                holder.carindent_textclasfiy.setText("颜色分类:"+catIndentBean.get_sku().getSku1_value()+"; 鞋码:"+catIndentBean.get_sku().getSku2_value());

                // The price shown comes from the sku. A sku price of 199 reads ￥199.
                holder.carindent_money.setText("￥"+catIndentBean.get_sku().getSku_price());
                // The quantity is prefixed with x, so a buyNum of 3 reads x3.
                holder.carindent_textcount.setText("x"+catIndentBean.get_buyNum());

        }
        @Override
        public int getItemCount() {
                return ciList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            private MyImageView carindent_img;
            private TextView carindent_textname;
            private TextView carindent_textclasfiy;
            private TextView carindent_money;
            private TextView carindent_textcount;
            public ViewHolder(View itemView) {
                super(itemView);
                carindent_img = itemView.findViewById(R.id.carindent_img);
                carindent_textname = itemView.findViewById(R.id.carindent_textname);
                carindent_textclasfiy = itemView.findViewById(R.id.carindent_textclasfiy);
                carindent_money = itemView.findViewById(R.id.carindent_money);
                carindent_textcount = itemView.findViewById(R.id.carindent_textcount);
            }
        }
}
