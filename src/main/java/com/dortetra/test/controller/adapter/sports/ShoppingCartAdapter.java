/*
 * ListView adapter for shopping-cart items. The caller supplies the item list through
 * setShoppingCartBeanList and registers two callbacks. getView reuses row views through a tagged
 * ViewHolder, copies each bean's chosen flag onto the checkbox, fills in product details, and
 * attaches listeners that pass the row position to the callbacks. The adapter itself changes only
 * the bean's chosen flag; quantity changes, deletion and image taps are all handed to
 * ModifyCountInterface. The listeners call both interfaces directly, so they must be set before
 * any row is tapped.
 */
package com.dortetra.test.controller.adapter.sports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.model.newbean.CarShoopBean;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Stays null until setShoppingCartBeanList is called; in that state getCount reports 0 rows.
     */
    private List<CarShoopBean> mCarShoopBeanList;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private boolean isShow;

    public ShoppingCartAdapter(Context context) {
        isShow = true;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list appear at the next redraw.
     */
    public void setShoppingCartBeanList(List<CarShoopBean> mCarShoopBeanList) {
        this.mCarShoopBeanList = mCarShoopBeanList;
        notifyDataSetChanged();

    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        return mCarShoopBeanList == null ? 0 : mCarShoopBeanList.size();//item的个数
    }

    @Override
    public Object getItem(int position) {
        // Requires the list to have been set and the position to be below getCount.
        return mCarShoopBeanList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are plain positions, so they shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder cached as the tag only once. A recycled convertView
        // reuses its holder, so every field below must be rewritten on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_cat, parent, false);
            holder = new ViewHolder(convertView);//实例化一个内部类
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarShoopBean shoppingCartBean = mCarShoopBeanList.get(position);//获取当前条目数据
        boolean choosed = shoppingCartBean.isChoosed();
        // Both branches set the state explicitly because a recycled checkbox still shows the
        // previous row's state.
        if (choosed){//同步checkbox的选中状态
            holder.storecat_check.setChecked(true);
        }else {
            holder.storecat_check.setChecked(false);
        }
        final CarShoopBean carShoopBean= mCarShoopBeanList.get(position);
        if (carShoopBean!=null){
            holder.storecat_img.setUrl(carShoopBean.get_data().getImg());
            holder.storecat_textname.setText(carShoopBean.get_data().getName());
            // The label shows sku1 as the color and sku2 as the shoe size.
            holder.storecat_textclasfiy.setText("颜色分类:"+ carShoopBean.get_sku().getSku1_value()+"; 鞋码:"+carShoopBean.get_sku().getSku2_value());
            holder.storecat_money.setText("￥"+carShoopBean.get_sku().getSku_price());
            holder.storecat_count.setText(carShoopBean.getAmount());
        }
        // Listeners are set again on every bind, so a recycled row reports its current position
        // and bean, not the ones it was inflated for.
        holder.storecat_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written into the bean first, so the list already holds the new
                // choice when checkGroup runs.
                shoppingCartBean.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());//暴露组选接口
            }
        });
        // The holder is copied to a final local so the anonymous listeners can capture it. They
        // pass the count view and the current check state so the callback can show the new
        // quantity.
        final ViewHolder holder1=holder;
        holder.storecat_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position, holder1.storecat_count, holder1.storecat_check.isChecked());//暴露增加接口
            }
        });
        holder.storecat_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position, holder1.storecat_count, holder1.storecat_check.isChecked());//暴露删减接口
            }
        });
        holder.storecat_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs confirmation: Cancel does nothing, and only the positive button
                // calls childDelete.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将这些商品从购物车中移除吗？");
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyCountInterface.childDelete(position);//暴露删除接口
                    }
                });
                alert.show();
                // The button colors are set after show() because getButton returns the dialog's
                // buttons only once the dialog has been created.
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.GRAY);
            }
        });
        holder.layout_imgse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the image area passes the row position to Items.
                modifyCountInterface.Items(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated row and stored as that row's tag.
     */
    class ViewHolder {
        MyImageView storecat_img;
        CheckBox storecat_check;
        TextView storecat_textname;
        TextView storecat_textclasfiy;
        ImageView storecat_delet;
        TextView storecat_money;
        ImageView storecat_add;
        TextView storecat_count;
        ImageView storecat_minus;
        LinearLayout catlayout;
        RelativeLayout layout_imgse;

        public ViewHolder(View view) {
            storecat_img=view.findViewById(R.id.storecat_img);
            storecat_check=view.findViewById(R.id.storecat_check);
            storecat_textname=view.findViewById(R.id.storecat_textname);
            storecat_textclasfiy=view.findViewById(R.id.storecat_textclasfiy);
            storecat_delet=view.findViewById(R.id.storecat_delet);
            storecat_money=view.findViewById(R.id.storecat_money);
            storecat_add=view.findViewById(R.id.storecat_add);
            storecat_count=view.findViewById(R.id.storecat_count);
            storecat_minus=view.findViewById(R.id.storecat_minus);
            catlayout=view.findViewById(R.id.catlayout);
            layout_imgse=view.findViewById(R.id.layout_imgse);
        }
    }

    /**
     * 组选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position  元素位置
         */
        void checkGroup(int position, boolean ischeckd);
    }

    /**
     * 改变数量的接口
     */
    public interface ModifyCountInterface {
        /** 增加操作
         * @param groupPosition 组元素位置
         * @param showCountView 用于展示变化后数量的View
         */
        void doIncrease(int groupPosition, View showCountView, boolean isChecked);

        /** 删减操作
         * @param groupPosition   组元素位置
         * @param showCountView   用于展示变化后数量的View
         */
        void doDecrease(int groupPosition, View showCountView, boolean isChecked);

        /** 删除子item
         * @param groupPosition   组元素位置
         */
        void childDelete(int groupPosition);

        /** 点击条目图片区域
         * @param groupPosition   组元素位置
         */
        void Items(int groupPosition);

    }
}
