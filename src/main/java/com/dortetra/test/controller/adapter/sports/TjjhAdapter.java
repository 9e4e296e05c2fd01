/*
 * Lists activities as rows showing an image, a title and an end time. Tapping a row opens
 * SportsTjjhDetailActivity with the activity id under the extra key activity_id. The list is held
 * by reference. The context given to the constructor starts the activity and no new-task flag is
 * added, so it is expected to be an Activity context.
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
import com.dortetra.test.controller.activity.SportsTjjhDetailActivity;
import com.dortetra.test.model.newbean.TjjhBean;

import java.util.List;

public class TjjhAdapter extends RecyclerView.Adapter<TjjhAdapter.ViewHolder> {

    private List<TjjhBean> tjjhBeanList;

    private Context context;

    /**
     * The class is static, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        MyImageView imageAvatar; // 图片ImageView
        TextView nameText; // 标题TextView
        TextView contentsText; // 内容TextView

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item=itemView.findViewById(R.id.ll_item);
            imageAvatar = itemView.findViewById(R.id.myiv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            contentsText = itemView.findViewById(R.id.tv_val);
        }
    }

    // 构造函数,参数是要盛装数据的内存
    public TjjhAdapter(Context context,  List<TjjhBean> tjjhBeanList) {
        this.tjjhBeanList = tjjhBeanList;
        this.context=context;
    }

    // 创建ViewHolder实例
    @Override
    public TjjhAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tjjh, parent, false);
        return new TjjhAdapter.ViewHolder(view);
    }

    // 对子控件进行赋值
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener can read this row's bean when the row is tapped.
        final TjjhBean listData = tjjhBeanList.get(position);
        // 加载图片

        holder.imageAvatar.setUrl(listData.getImg());
        holder.nameText.setText(listData.getTitle());
        // The end date is shown exactly as the bean's getter returns it, after a label.
        holder.contentsText.setText("截止时间："+listData.get_activity_etime_d());

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SportsTjjhDetailActivity.class);
                // Only the id is passed, under the key activity_id.
                intent.putExtra("activity_id",listData.getId());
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
