/*
 * The adapter reads straight from the list it was given, so getItemCount and each bind follow that
 * list; changes the caller makes show after the usual RecyclerView notify calls. The stored
 * context is what launches the detail screen.
 */
package com.dortetra.test.controller.adapter.sports;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.activity.SportsTjspDetailActivity;
import com.dortetra.test.model.newbean.TjspBean;

import java.util.List;

/**
 * 首页推荐商品横向列表:图片和标题,点击打开详情(SportsTjspDetailActivity,参数cpid)
 */
public class TjspAdapter extends RecyclerView.Adapter<TjspAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; positions index into it directly.
     */
    private List<TjspBean> tjspBeanList;

    private Context context;

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        MyImageView imageAvatar; // 图片ImageView
        TextView nameText; // 标题TextView

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            imageAvatar = itemView.findViewById(R.id.myiv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    public TjspAdapter(List<TjspBean> tjspBeanList, Context context) {
        this.tjspBeanList = tjspBeanList;
        this.context = context;
    }

    @Override
    public TjspAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tjsp, parent, false);
        return new TjspAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below captures this position's bean rather than whatever the
        // recycled holder shows later.
        final TjspBean listData = tjspBeanList.get(position);
        holder.imageAvatar.setUrl(listData.getImg());
        holder.nameText.setText(listData.getTitle());

        // A new listener is set on every bind, replacing the one from the holder's previous item.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SportsTjspDetailActivity.class);
                intent.putExtra("cpid", listData.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tjspBeanList.size();
    }
}
