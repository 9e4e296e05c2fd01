/*
 * Lists map routes as rows with an image, a title and a summary line. The summary gives the
 * distance to the route, the route's full length and the number of participants. Both metre values
 * are turned into text by the same rule: above 1000 they become kilometres with two decimals,
 * otherwise raw metres. Tapping a row opens TjjhMapActivity with the route id in a Bundle under
 * cpidc.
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
import com.dortetra.test.controller.activity.TjjhMapActivity;
import com.dortetra.test.model.newbean.TjjhmapBean;

import java.text.DecimalFormat;
import java.util.List;

public class TjjhMapAdapter extends RecyclerView.Adapter<TjjhMapAdapter.ViewHolder> {

    private List<TjjhmapBean> tjjhBeanList;
    /**
     * Scratch text for the row being bound; each value is written and read within a single
     * onBindViewHolder call.
     */
    private String distanceString, distanceStringm;
    private Context context;
    /**
     * Two-decimal pattern used for kilometre values, so 1.5 prints as 1.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");


    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        MyImageView imageAvatar; // 图片ImageView
        TextView nameText; // 标题TextView
        TextView contentsText; // 内容TextView

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item=itemView.findViewById(R.id.map_item);
            imageAvatar = itemView.findViewById(R.id.map_icon);
            nameText = itemView.findViewById(R.id.map_name);
            contentsText = itemView.findViewById(R.id.map_val);
        }
    }

    // 构造函数,参数是要盛装数据的内存
    public TjjhMapAdapter(Context context, List<TjjhmapBean> tjjhBeanList) {
        this.tjjhBeanList = tjjhBeanList;
        this.context = context;
    }

    // 创建ViewHolder实例
    @Override
    public TjjhMapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tjjhmap, parent, false);
        return new TjjhMapAdapter.ViewHolder(view);
    }

    // 对子控件进行赋值
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TjjhmapBean listData = tjjhBeanList.get(position);
        holder.imageAvatar.setUrl(listData.get_img());
        holder.nameText.setText(listData.getTitle());
        double distance = listData.get_distance();
        String length = listData.getLength();
        String complete_num = listData.getComplete_num();
        // The length arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException.
        double v = Double.parseDouble(length);
        // Above 1000 m the value is rounded to tens of metres and then divided by 100 to give
        // kilometres. For example, 12345 becomes round(1234.5) = 1235, then 12.35, shown as
        // 12.35km. At or below 1000 the raw double is printed with m, as in 800.0m.
        if (v > 1000) {
            float distanceValuem = Math.round(v / 10) / 100f;
            distanceStringm = decimalFormat.format(distanceValuem) + "km";
        } else {
            distanceStringm = v + "m";
        }
        // The same conversion applies to the distance: 1500 becomes 150, then 1.5, shown as
        // 1.50km.
        if (distance > 1000) {
            float distanceValue = Math.round(distance / 10) / 100f;

            distanceString = decimalFormat.format(distanceValue) + "km";
        } else {
            distanceString = distance + "m";
        }
        holder.contentsText.setText("距离：" + distanceString + "  全长:" + distanceStringm + " 共有"+complete_num+"人参加");
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TjjhMapActivity.class);
                // listData is effectively final, so the listener reads the bean of the row it was
                // bound to.
                String id = listData.getId();
                Bundle bundle = new Bundle();
                bundle.putString("cpidc", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    // 获取item内容数量
    @Override
    public int getItemCount() {
        return tjjhBeanList.size();
    }
}
