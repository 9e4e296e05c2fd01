/*
 * Shows a list of strings as clickable buttons, highlighting those found in an optional selected
 * list. Each bind sets the text, builds a selected and an unselected rounded background, and picks
 * one by whether sList contains the string. Clicks go to the OnClickmore callback with the
 * position and the row's LinearLayout, leaving selection changes to the caller.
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

import java.util.List;

public class MoreListAdapter extends RecyclerView.Adapter<MoreListAdapter.ViewHolder> {

    /**
     * Held by reference; its size is the item count, so it must not be null.
     */
    private List<String> mlist;
    private View view;
    public OnClickmore OnClickmore;
    private  List<String > sList;

    public MoreListAdapter(List<String> mlist) {
        this.mlist = mlist;
    }

    /**
     * Only stores the list; rows restyle on their next bind, so callers need to notify the adapter
     * after changing it.
     */
    public void setSelectedList(List<String> sList) {
        this.sList = sList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_morebuttom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
     final String s=mlist.get(position);
        holder.borebuttom.setText(s);

        // With no selected list, no background or text color is set, so a recycled row keeps
        // whatever an earlier bind applied.
        if (sList!=null){

            GradientDrawable gd = new GradientDrawable();
            //指定颜色
            gd.setColor(Color.parseColor("#ffedee"));
            // GradientDrawable radii and stroke widths are in pixels, so corners and border do not
            // scale with density.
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
            // Matching uses String equals, so duplicate labels in mlist are highlighted together.
            if (sList.contains(s)){
                holder.linback.setBackground(gd);
                holder.borebuttom.setTextColor(Color.parseColor("#ef553c"));
            }else {
                holder.linback.setBackground(gd2);
                holder.borebuttom.setTextColor(Color.parseColor("#ff111111"));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OnClickmore!=null){
                    // position is the value captured at bind time and is only current until items
                    // move without a rebind.
                    OnClickmore.Itemmore(position,holder.linback);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView borebuttom;
        private LinearLayout linback;
        public ViewHolder(View itemView) {
            super(itemView);
            borebuttom=itemView.findViewById(R.id.borebuttom);
            linback=itemView.findViewById(R.id.linback);
        }
    }

    public void setOnClick(OnClickmore onClick) {
        this.OnClickmore = onClick;
    }

    public interface OnClickmore {
        void Itemmore(int position, LinearLayout linback);
    }
}
