/*
 * Lists users with avatar, nickname, an optional phone line and a sex icon, plus an attenti_gz
 * button whose taps go to an OnCatt listener. The adapter reads the list it was given directly, so
 * changes appear only after the caller notifies it. Tap handling is fully delegated: the adapter
 * reports a row position and does nothing else on its own.
 */
package com.dortetra.test.controller.adapter.sports;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.model.newbean.UserinfoBean;

import java.util.List;

public class AttentionListAdapter extends RecyclerView.Adapter<AttentionListAdapter.ViewHolder> {
    private View view;
    private List<UserinfoBean> userList;
    /**
     * Stays null until setOnCatt is called; taps made before then are dropped by the null check in
     * the click listener.
     */
    public OnCatt onCatt;

    public AttentionListAdapter(List<UserinfoBean> userList){
        this.userList = userList;
    }
    @Override
    public AttentionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item, parent, false);
        return new AttentionListAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final AttentionListAdapter.ViewHolder holder, final int position) {
        UserinfoBean userinfoBean = userList.get(position);

        String id = userinfoBean.getId();

        String img = userinfoBean.getImg();

        String nickname = userinfoBean.getNickname();

        String phone1 = userinfoBean.getPhone();

        String sex1 = userinfoBean.getSex();

        if(!TextUtils.isEmpty(id)||!TextUtils.isEmpty(img)||!TextUtils.isEmpty(nickname)||!TextUtils.isEmpty(phone1)||!TextUtils.isEmpty(sex1)||!sex1.equals("0")){
            holder.attenti_item_tou.setUrl(userinfoBean.getImg());//头像
            holder.attenti_tv_name.setText(userinfoBean.getNickname());//名字
            String phone = userinfoBean.getPhone();
            // An empty or null phone hides the line with GONE so no blank gap is left. Both
            // branches set visibility, so a recycled row never keeps the previous user's state.
            if (!TextUtils.isEmpty(phone)) {
                holder.attenti_tv_date.setVisibility(View.VISIBLE);
                holder.attenti_tv_date.setText(phone);
            }else{
                holder.attenti_tv_date.setVisibility(View.GONE);
            }
            //性别
            String sex = userinfoBean.getSex();

            // Calling equals on the constant is null-safe. Only an exact match gets ic_nan; any
            // other value, including null, gets ic_nv.
            if ("男".equals(sex)) {
                holder.attion_yydr_sex1.setImageResource(R.mipmap.ic_nan); //男
            } else {
                holder.attion_yydr_sex1.setImageResource(R.mipmap.ic_nv); //女
            }
        }

       // A new listener replaces the previous one on every bind. The position it reports is the
       // one passed at bind time.
       holder.attenti_gz.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onCatt!=null){
                onCatt.Itemrank(position);
            }
        }
    });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public void setOnCatt(OnCatt onCatt){
        this.onCatt=onCatt;
    }

    /**
     * Receives the adapter position of the row whose attenti_gz button was tapped.
     */
    public interface OnCatt{
        public void Itemrank(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private MyImageView attenti_item_tou;
        private TextView attenti_tv_name;
        private TextView attenti_tv_date;
        private ImageView attenti_gz;
        private ImageView attion_yydr_sex1;
        public ViewHolder(View itemView) {
            super(itemView);
            attenti_item_tou = itemView.findViewById(R.id.attenti_item_tou);
            attenti_tv_name = itemView.findViewById(R.id.attenti_tv_name);
            attenti_tv_date = itemView.findViewById(R.id.attenti_tv_date);
            attenti_gz = itemView.findViewById(R.id.attenti_gz);
            attion_yydr_sex1 = itemView.findViewById(R.id.attion_yydr_sex1);
        }
    }
}
