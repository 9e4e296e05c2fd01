/*
 * Lists delivery addresses, marks the default one, and forwards three kinds of taps to their own
 * listener interfaces. The taps are on the row, on the delete area and on the check icon, and each
 * listener gets the row's bind-time position. The adapter changes no data itself: setting a
 * default or deleting is left to the listeners. New state appears only after the list is updated
 * and the adapter notified. Each listener is null-checked before use, so an unset one simply
 * ignores taps.
 */
package com.dortetra.test.controller.adapter.sports;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.model.newbean.InentsiteBean;

import java.util.List;

public class InentsiteAdapter extends RecyclerView.Adapter<InentsiteAdapter.ViewHolder> {
    private View view;
    private List<InentsiteBean> siteList;
    boolean fas = false;
    private List<String> idList;
    public OnClickI onClickL;
    public OnDete onDete;
    public Check oncheck;

    public InentsiteAdapter(List<InentsiteBean> siteList) {
        this.siteList = siteList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    @Override
    public InentsiteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sitestration, parent, false);
        return new InentsiteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InentsiteAdapter.ViewHolder holder, final int position) {
        InentsiteBean siteBean = siteList.get(position);

        // Name and phone follow the consignee label, separated by three spaces.
        holder.tion_sdao.setText("收货人: " + siteBean.getName() + "   " + siteBean.getPhone());

        // City, county and street address are joined with no separator, so the data itself must
        // supply any spacing.
        holder.tion_diz.setText("收货地址:  " + siteBean.getCity() + siteBean.getCounty() + siteBean.getAddress());

        // getIs_default() must be non-null. Only "0" shows the grey "set as default" prompt with
        // the unchecked icon; any other value counts as the default address.
        if (siteBean.getIs_default().equals("0")) { //设为默认
            holder.dizguanli.setText("设为默认地址");
            holder.dizguanli.setTextColor(Color.parseColor("#999999"));
            holder.ation_check.setImageResource(R.drawable.cat_check); // 未选中

        } else { // 已设为默认地址
            holder.dizguanli.setText("已设为默认地址");
            holder.dizguanli.setTextColor(Color.parseColor("#ff7c84"));
            holder.ation_check.setImageResource(R.drawable.cat_pitch); // 选中

        }


        // Tapping the row reports its position to OnClickI. Each bind replaces the previous
        // listener, so a recycled row reports its current item.
        holder.ation_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickL != null) {
                    onClickL.ItemI(position);
                }
            }
        });


        // The delete area reports to OnDete. Removing the entry and refreshing the list is left to
        // the listener.
        holder.aton_detase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDete != null) {
                    onDete.itemdet(position);
                }
            }
        });


        // The check icon reports to Check. The icon's image changes only on a later rebind driven
        // by is_default.
        holder.ation_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oncheck != null) {
                    oncheck.itemcheck(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return siteList.size();
    }

    public void setOnClickI(OnClickI onClickL) {
        this.onClickL = onClickL;
    }

    public void setOnDete(OnDete onDete) {
        this.onDete = onDete;
    }

    public void setCheck(Check oncheck) {
        this.oncheck = oncheck;
    }

    /**
     * Receives the position of the row whose check icon was tapped.
     */
    public interface Check {
        public void itemcheck(int position);
    }

    public interface OnDete {
        public void itemdet(int position);
    }

    public interface OnClickI {
        public void ItemI(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tion_sdao;
        private RelativeLayout ation_view;
        private ImageView ation_check;
        private TextView ation_dete;

        private TextView tion_diz;
        private TextView dizguanli; // 设为默认地址
        private RelativeLayout aton_detase;

        public ViewHolder(View itemView) {
            super(itemView);
            tion_sdao = itemView.findViewById(R.id.tion_sdao);
            ation_view = itemView.findViewById(R.id.ation_view);
            ation_check = itemView.findViewById(R.id.ation_check);
            ation_dete = itemView.findViewById(R.id.ation_dete);
            tion_diz = itemView.findViewById(R.id.tion_diz);
            dizguanli = itemView.findViewById(R.id.dizguanli); // 设为默认地址
            // The delete area is looked up by the id aton_detases and stored in aton_detase, whose
            // click listener is set in onBindViewHolder.
            aton_detase = itemView.findViewById(R.id.aton_detases);
        }
    }
}
