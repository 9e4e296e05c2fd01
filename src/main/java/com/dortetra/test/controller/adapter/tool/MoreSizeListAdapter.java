/*
 * Shows one button per SKU entry, labelled with its sku2 value, and gives entries whose value is
 * in the selected list a highlighted background and text colour and all others a plain one. Taps
 * are reported only as the row position through OnClickSize. The caller decides the selection and
 * passes it back through setSelectedList. Neither setter notifies the RecyclerView, so new data or
 * a new selection shows only after the caller triggers a rebind.
 */
package com.dortetra.test.controller.adapter.tool;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.model.newbean.ShoopDetailBean;

import java.util.List;

public class MoreSizeListAdapter extends RecyclerView.Adapter<MoreSizeListAdapter.ViewHolder> {
    private List<ShoopDetailBean.SkuBean> mlist;
    private View view;
    public OnClickSize onClickSize;
    /**
     * Values currently chosen; while this is null, onBindViewHolder leaves the row's background
     * and text colour as they are.
     */
    private  List<String > sList;
    public void setSelectedList(List<String> sList) {
        this.sList = sList;
    }


    public MoreSizeListAdapter(List<ShoopDetailBean.SkuBean> mlist) {
        this.mlist = mlist;
    }

    public void setMlistSkuBean(List<ShoopDetailBean.SkuBean> mlist) {
        this.mlist = mlist;
    }
    @Override
    public MoreSizeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morebuttom2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
     final ShoopDetailBean.SkuBean skuBean=mlist.get(position);
        holder.morebuttom2.setText(skuBean.getSku2_value());
        if (sList!=null){

            // Both drawables are built fresh on each bind with 8 px corners and a 1 px border; the
            // first is the selected look, the second the unselected one.
            GradientDrawable gd = new GradientDrawable();
            //指定颜色
            gd.setColor(Color.parseColor("#ffedee"));
            gd.setCornerRadius(8);
            //指定描边的粗细 以及颜色
            gd.setStroke(1, Color.parseColor("#ef553c"));
            //渐变类型设为线性
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            GradientDrawable gd2 = new GradientDrawable();
            //指定颜色
            gd2.setColor(Color.parseColor("#f5f5f5"));
            gd2.setCornerRadius(8);
            //指定描边的粗细 以及颜色
            gd2.setStroke(1, Color.parseColor("#c3c3c3"));
            //渐变类型设为线性
            gd2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Matches by string equality of the sku2 value, so two entries with the same value are
            // both shown as selected.
            if (sList.contains(skuBean.getSku2_value())){
                holder.linback.setBackground(gd);
                holder.morebuttom2.setTextColor(Color.parseColor("#ef553c"));
            }else {
                holder.linback.setBackground(gd2);
                holder.morebuttom2.setTextColor(Color.parseColor("#ff111111"));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickSize!=null){
                    // Reports the position captured at bind time; position is final so the
                    // anonymous listener can use it.
                    onClickSize.ItemSize(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView morebuttom2;
        private LinearLayout linback;
        public ViewHolder(View itemView) {
            super(itemView);
            morebuttom2=itemView.findViewById(R.id.morebuttom2);
            linback=itemView.findViewById(R.id.lback);
        }
    }

    public void setOnClick(MoreSizeListAdapter.OnClickSize onClick) {
        this.onClickSize = onClick;
    }

    public interface OnClickSize {
        void ItemSize(int position);
    }
}
