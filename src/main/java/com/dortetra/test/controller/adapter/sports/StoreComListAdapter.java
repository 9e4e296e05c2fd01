/*
 * RecyclerView adapter for product comments. Each row shows the commenter's avatar and nickname,
 * the comment time and text, and up to three images. The list passed to the constructor is held by
 * reference and also gives the row count.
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

public class StoreComListAdapter extends RecyclerView.Adapter<StoreComListAdapter.ViewHolder> {
    private Context mContext;
    public OnClickCom onClickCom;
    private List<ShopDetcomBean.DataBean> combean;
    private View view;
    public StoreComListAdapter(List<ShopDetcomBean.DataBean> combean, Context context) {
        this.combean=combean;
        this.mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to the RecyclerView.
        view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comcount,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopDetcomBean.DataBean shopDetcomBean = combean.get(position);

        // Avatar and nickname are shown only when the comment carries user info.
        if (shopDetcomBean.getUserInfo() != null) {
            holder.com_touhe.setUrl(shopDetcomBean.getUserInfo().getImg());
            holder.com_name.setText(shopDetcomBean.getUserInfo().getNickname());
        } else {
            holder.com_touhe.setImageDrawable(null);
            holder.com_name.setText("");
        }

        holder.com_time.setText(shopDetcomBean.get_ctime());
        holder.com_tv_content.setText(shopDetcomBean.getContent());

        List<String> img = shopDetcomBean.getImg();
        // An empty image list hides the whole image strip. Otherwise the strip is shown and slots
        // are filled by count: one image fills slot 1, two fill slots 1 and 2, and three or more fill
        // all three slots; unused slots are hidden, so a reused row keeps no picture of another review.
        if (img.size() == 0) {
            holder.com_imsges.setVisibility(View.GONE);

        } else {
            holder.com_imsges.setVisibility(View.VISIBLE);
            if (img.size() == 1) {
                holder.com_img_1.setUrl(shopDetcomBean.getImg().get(0));

            }
            if (img.size() == 2) {
                holder.com_img_1.setUrl(shopDetcomBean.getImg().get(0));
                holder.com_img_2.setUrl(shopDetcomBean.getImg().get(1));

            }
            if (img.size() >= 3) {
                holder.com_img_1.setUrl(shopDetcomBean.getImg().get(0));
                holder.com_img_2.setUrl(shopDetcomBean.getImg().get(1));
                holder.com_img_3.setUrl(shopDetcomBean.getImg().get(2));
            }
            holder.com_img_2.setVisibility(img.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            holder.com_img_3.setVisibility(img.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so changes to that list show up after a notify
        // call.
        return combean.size();
    }

    public void setOnClickCom(OnClickCom onClickCom) {
        this.onClickCom = onClickCom;
    }

    /**
     * Looks up the row's views once, when the holder is created.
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
            com_imsges = itemView.findViewById(R.id.com_imsges);
            com_item = itemView.findViewById(R.id.com_item);

        }


    }
    /**
     * Callback for a tap on a comment row; it receives the row position.
     */
    public interface OnClickCom{
        void ItemCom(int position);
    }
}
