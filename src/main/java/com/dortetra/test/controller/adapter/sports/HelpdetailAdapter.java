/*
 * Shows a list of helper entries, each with a sex icon, an avatar, a nickname and a count. It is
 * display only, with no click handling.
 */
package com.dortetra.test.controller.adapter.sports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.model.newbean.HelpDetailBean;

import java.util.List;

public class HelpdetailAdapter extends RecyclerView.Adapter<HelpdetailAdapter.ViewHolder> {

    private View view;
    private List<HelpDetailBean> helpList;

    public HelpdetailAdapter(List<HelpDetailBean> helpList){
        this.helpList = helpList;
    }
    @Override
    public HelpdetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_htlp, parent, false);
        return new HelpdetailAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(HelpdetailAdapter.ViewHolder holder, int position) {
        HelpDetailBean helpDetailBean = helpList.get(position);



        // getSex() must be non-null here because equals is called on it. An exact match gets
        // ic_nan and every other value gets ic_nv.
        if(helpDetailBean.getSex().equals("男")){
            holder.htlp_sex1.setImageResource(R.mipmap.ic_nan);//男
        }else {
            holder.htlp_sex1.setImageResource(R.mipmap.ic_nv);//女
        }
        holder.htlp_head1.setUrl(helpDetailBean.getImg());//头像
        holder.htlp_name.setText(helpDetailBean.getNickname());//昵称
        // Appending "" turns the count into a String so the CharSequence overload of setText is
        // chosen. A bare int would be treated as a string resource id.
        holder.htlp_textu.setText(helpDetailBean.getCount()+"");//款项

    }
    @Override
    public int getItemCount() {
        return helpList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private MyImageView htlp_head1;
        private ImageView htlp_sex1;
        private TextView htlp_name;
        private TextView htlp_textu;
        public ViewHolder(View itemView) {
            super(itemView);
            htlp_head1 = itemView.findViewById(R.id.htlp_head1);
            htlp_sex1 = itemView.findViewById(R.id.htlp_sex1);
            htlp_name = itemView.findViewById(R.id.htlp_name);
            htlp_textu = itemView.findViewById(R.id.htlp_textu);

        }
    }
}
