/*
 * Shows a list of comments, each with the poster's avatar and nickname, a time, the text and up to
 * three attached images. The adapter keeps the list reference it was given, and both getItemCount
 * and onBindViewHolder read it. A caller that changes the list must therefore notify the adapter.
 * The image row is removed for comments without images; otherwise the slots fill left to right and
 * the unused ones are hidden.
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
import com.dortetra.test.model.newbean.ShopDetcomBean;

import java.util.List;

public class AllComListAdapter extends RecyclerView.Adapter<AllComListAdapter.ViewHolder> {
    private View view;
    private List<ShopDetcomBean.DataBean> combean;
    private Context mContext;

    public AllComListAdapter(List<ShopDetcomBean .DataBean> combean ,Context context){
        this.combean = combean;
        this.mContext=context;
    }
    @Override
    public AllComListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comcount, parent, false);
        return new AllComListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllComListAdapter.ViewHolder holder, int position) {
        ShopDetcomBean.DataBean shopDetcomBean = combean.get(position);


            // User info can be absent. Clearing the avatar and name in that case stops a recycled
            // holder from still showing the previous comment's poster.
            if (shopDetcomBean.getUserInfo() != null) {
                holder.com_touhe.setUrl(shopDetcomBean.getUserInfo().getImg()); //头像
                holder.com_name.setText(shopDetcomBean.getUserInfo().getNickname()); //昵称
            } else {
                holder.com_touhe.setImageDrawable(null);
                holder.com_name.setText("");
            }
            holder.com_time.setText(shopDetcomBean.get_ctime());//日期
            holder.com_tv_content.setText(shopDetcomBean.getContent()); //内容。
            List<String> img = shopDetcomBean.getImg();

            // GONE takes the whole image row out of layout, so a text-only comment adds no empty
            // height.
            if (img.size() == 0) { // 没有图片
                holder.com_imsges.setVisibility(View.GONE);


            } else { // 有显示
                holder.com_imsges.setVisibility(View.VISIBLE);

                if (img.size() == 1) { //只有一张图片
                    holder.com_img_1.setUrl(shopDetcomBean.getImg().get(0));
                }

                if (img.size() == 2) { //两张图片
                    holder.com_img_1.setUrl(shopDetcomBean.getImg().get(0));
                    holder.com_img_2.setUrl(shopDetcomBean.getImg().get(1));
                }
                // Only the first three URLs are used. With five images, slots one to three get
                // indices 0, 1 and 2, and the rest are ignored.
                if (img.size() >= 3) { //三张图片
                    holder.com_img_1.setUrl(shopDetcomBean.getImg().get(0));
                    holder.com_img_2.setUrl(shopDetcomBean.getImg().get(1));
                    holder.com_img_3.setUrl(shopDetcomBean.getImg().get(2));
                }
                // INVISIBLE, unlike GONE, keeps the unused slots holding their space in the row.
                // With two images, slots one and two are shown and slot three is hidden while
                // keeping its place.
                holder.com_img_2.setVisibility(img.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                holder.com_img_3.setVisibility(img.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            }
        }

    @Override
    public int getItemCount() {
        return combean.size();
    }

    /**
     * Caches the row's views at creation so binding never searches the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyImageView com_touhe;
        private TextView com_name;
        private TextView com_time;
        private TextView com_tv_content;
        private MyImageView com_img_1;
        private MyImageView com_img_2;
        private MyImageView com_img_3;
        private LinearLayout com_imsges;
        private LinearLayout com_item;


        public ViewHolder(View itemView) {
            super(itemView);
            com_touhe = itemView.findViewById(R.id.com_touhe);
            com_name = itemView.findViewById(R.id.com_name);
            com_time = itemView.findViewById(R.id.com_time);
            com_tv_content = itemView.findViewById(R.id.com_tv_content);
            com_img_1 = itemView.findViewById(R.id.com_img_1);
            com_img_2 = itemView.findViewById(R.id.com_img_2);
            com_img_3 = itemView.findViewById(R.id.com_img_3);
            com_imsges= itemView.findViewById(R.id.com_imsges);
            com_item = itemView.findViewById(R.id.com_item);
        }
    }
}
