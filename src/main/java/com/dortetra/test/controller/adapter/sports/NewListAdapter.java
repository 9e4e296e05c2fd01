/*
 * Shows goods in the shared store-list item layout and reports row taps to an OnClickL listener by
 * position; it does no navigation itself. It reads the caller's list directly, so the caller must
 * notify the adapter after changing that list.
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

public class NewListAdapter extends RecyclerView.Adapter<NewListAdapter.ViewHolder> {
    private View view;
    private List<LntelBean> lntelBean;
    private Context mContext;
    /**
     * Stays null until setOnClick is called, and taps are ignored while it is null.
     */
    public OnClickL onClick;

    public NewListAdapter(List<LntelBean> lntelBean, Context context) {
        this.lntelBean = lntelBean;
        this.mContext = context;
    }

    @Override
    public NewListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_storelist, parent, false);
        return new NewListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewListAdapter.ViewHolder holder, final int position) {
        // "this." is needed because the local variable shadows the list field of the same name.
        LntelBean lntelBean = this.lntelBean.get(position);
        holder.stre_img.setUrl(lntelBean.getImg());
        holder.stre_name.setText(lntelBean.getName());
        // The price is prefixed with ￥ and the sold total followed by the buyers suffix. Price 3.5
        // and sell_total 40 show ￥3.5 and 40 with the suffix.
        holder.stre_money.setText("￥" + lntelBean.getPrice());
        holder.stre_count.setText(lntelBean.getSell_total() + "人购买");
        // A new listener is set on each bind and reports the position passed at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick!=null){
                    onClick.Item(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lntelBean.size();
    }

    public void setOnClick (OnClickL onClick){
        this.onClick=onClick;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnClickL {
        public void Item(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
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
