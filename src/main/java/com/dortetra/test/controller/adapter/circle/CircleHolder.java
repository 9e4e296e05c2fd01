/*
 * Binds one circle post into a recycled list row and wires every action on it: opening the detail
 * and author screens, toggling like and favourite through HTTP posts, sharing as a WeChat
 * mini-program card, and reporting follow taps to an outside listener. The constructor looks up
 * all child views once. setData then fills them from a CirclePinglunBean and replaces every click
 * handler on each bind, so each handler acts on the bean currently shown. The like and favourite
 * handlers write the server's returned status back into that bean, so a later rebind of the same
 * bean shows the updated state.
 */
package com.dortetra.test.controller.adapter.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.activity.DynmicDetailActivity;
import com.dortetra.test.controller.activity.me.UserInforDetailActivity;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.newbean.CheckfavBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleHolder extends BaseViewHolder<CirclePinglunBean> {

    private LinearLayout ll_item;
    private MyImageView myiv_item_tou;
    private TextView item_tv_name;
    private TextView item_tv_date;

    private ImageView item_iv_focus;
    /**
     * The initializer never matters, because the only constructor overwrites it; when false, the
     * follow icon stays hidden for every post.
     */
    private boolean isShowgz = true;  //是否显示关注
    private TextView item_tv_content;

    private LinearLayout item_ll_imsges;
    private MyImageView img_1;
    private MyImageView img_2;
    private MyImageView img_3;
    /**
     * Holds the post id from the latest setData. The share handler reads it through
     * CircleHolder.this.id, because inside setData a local variable of the same name holds the
     * poster's user id.
     */
    private String id;
    private LinearLayout item_ll_dz;
    private LinearLayout item_ll_pl;
    private LinearLayout item_ll_sc;
    private LinearLayout item_ll_fx;
    private ImageView item_iv_dz;
    private ImageView item_iv_sc;
    private LinearLayout item_ll_imagearrary;

    /**
     * The holder never changes follow state itself; a follow tap only forwards the user id to
     * whoever set this listener.
     */
    public interface OnItemMyViewClickListener {
        void clickGz(String user_id);
    }

    /**
     * May stay null; the follow click handler checks for null before calling it.
     */
    private OnItemMyViewClickListener onItemMyViewClickListener;

    public void setOnItemMyViewClickListener(OnItemMyViewClickListener onItemMyViewClickListener) {
        this.onItemMyViewClickListener = onItemMyViewClickListener;
    }

    /**
     * Views are found once here and kept in fields, so later binds only change content, visibility
     * and handlers.
     */
    public CircleHolder(ViewGroup parent,boolean isShowgz) {
        super(parent, R.layout.circle_item);
        this.isShowgz = isShowgz;
        ll_item = $(R.id.ll_item);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_iv_focus = $(R.id.item_iv_focus);

        item_tv_content = $(R.id.item_tv_content);

        item_ll_imsges = $(R.id.item_ll_imsges);
        item_ll_imagearrary = $(R.id.item_ll_imagearrary);
        img_1 = $(R.id.img_1);
        img_2 = $(R.id.img_2);
        img_3 = $(R.id.img_3);

        item_ll_dz = $(R.id.item_ll_dz);
        item_ll_pl = $(R.id.item_ll_pl);
        item_ll_sc = $(R.id.item_ll_sc);
        item_ll_fx = $(R.id.item_ll_fx);
        item_iv_dz = $(R.id.item_iv_dz);
        item_iv_sc = $(R.id.item_iv_sc);

    }

    @Override
    public void setData(final CirclePinglunBean data) {
        // Assigned before the empty check, so even a hidden row replaces the id that a later share
        // would use.
        id = data.getId();
        super.setData(data);
        // An empty id hides the whole row, and none of the filling or handler setup below runs.
        if (StringUtils.isEmpty(data.getId())) {
            ll_item.setVisibility(View.GONE);
        } else {
            ll_item.setVisibility(View.VISIBLE);
            // Rows with an id are assumed to carry a non-null user info object; every branch below
            // reads it.
            if (StringUtils.isEmpty(data.getUserInfo().getImg())){
                myiv_item_tou.setImageResource(R.mipmap.ic_launcher);
            }else{
                myiv_item_tou.setUrl(data.getUserInfo().getImg());
            }

            item_tv_name.setText(data.getUserInfo().getNickname());
            item_tv_date.setText(data.get_ctime());

            // SPUtils.get falls back to 0, so with no stored user the string is "0". Example:
            // stored user 42 becomes "42", which equals a poster id of "42", so the follow icon is
            // hidden on the user's own posts.
            String id = data.getUserInfo().getId();
            Object o = SPUtils.get(getContext(), "user_id", 0);
            String s = String.valueOf(o);
            // The follow icon appears only when following is enabled and the poster is someone
            // else; a focus value of 0 picks btn_01 and any other value picks btn_02.
            if (isShowgz) {
                item_iv_focus.setVisibility(View.VISIBLE);
                if (s.equals(id)) {
                    item_iv_focus.setVisibility(View.GONE);
                } else {
                    item_iv_focus.setVisibility(View.VISIBLE);
                }
                if (data.getFocus() == 0) {
                    item_iv_focus.setImageResource(R.mipmap.btn_01);
                } else {
                    item_iv_focus.setImageResource(R.mipmap.btn_02);
                }
            } else {
                item_iv_focus.setVisibility(View.GONE);
            }

            item_tv_content.setText(data.getContent());
            // Three fixed image slots. Unused slots are made INVISIBLE rather than GONE, so they
            // keep their layout space. Example: two images load into img_1 and img_2, and img_3
            // stays invisible.
            List<String> attrImg = data.getAttrImg();
            if (attrImg != null && attrImg.size() > 0) {
                item_ll_imsges.setVisibility(View.VISIBLE);
                if (attrImg.size() == 1) {
                    img_1.setVisibility(View.VISIBLE);
                    img_2.setVisibility(View.INVISIBLE);
                    img_3.setVisibility(View.INVISIBLE);
                    img_1.setUrl(attrImg.get(0));
                }
                if (attrImg.size() == 2) {
                    img_1.setVisibility(View.VISIBLE);
                    img_2.setVisibility(View.VISIBLE);
                    img_3.setVisibility(View.INVISIBLE);
                    img_1.setUrl(attrImg.get(0));
                    img_2.setUrl(attrImg.get(1));
                }
                if (attrImg.size() >= 3) {
                    img_1.setVisibility(View.VISIBLE);
                    img_2.setVisibility(View.VISIBLE);
                    img_3.setVisibility(View.VISIBLE);
                    img_1.setUrl(attrImg.get(0));
                    img_2.setUrl(attrImg.get(1));
                    img_3.setUrl(attrImg.get(2));
                }
            } else {
                item_ll_imsges.setVisibility(View.GONE);
            }

            List<String> imgArray = data.getImgArray();
            // Rows are reused, so the previous bind's inflated image row must be cleared here;
            // otherwise every rebind would add another row.
            item_ll_imagearrary.removeAllViews();
            if (imgArray != null && imgArray.size() > 0) {
                item_ll_imagearrary.setVisibility(View.VISIBLE);

                // A new image row is inflated on each bind. Here unused slots are GONE, so the
                // remaining images take up the freed space. Example: one image fills
                // myiv_item_img1, and the other two slots are removed from the layout.
                View view = View.inflate(getContext(), R.layout.circle_item_imageview, null);
                MyImageView myiv_item_img1 = view.findViewById(R.id.myiv_item_img1);
                MyImageView myiv_item_img2 = view.findViewById(R.id.myiv_item_img2);
                MyImageView myiv_item_img3 = view.findViewById(R.id.myiv_item_img3);
                if (imgArray.size() == 1) {
                    myiv_item_img1.setUrl(imgArray.get(0));
                    myiv_item_img2.setVisibility(View.GONE);
                    myiv_item_img3.setVisibility(View.GONE);
                }
                if (imgArray.size() == 2) {
                    myiv_item_img1.setUrl(imgArray.get(0));
                    myiv_item_img2.setUrl(imgArray.get(1));
                    myiv_item_img3.setVisibility(View.GONE);
                }
                if (imgArray.size() >= 3) {
                    myiv_item_img1.setUrl(imgArray.get(0));
                    myiv_item_img2.setUrl(imgArray.get(1));
                    myiv_item_img3.setUrl(imgArray.get(2));
                }
                item_ll_imagearrary.addView(view);
            } else {
                item_ll_imagearrary.setVisibility(View.GONE);
            }

            // A value of 0 means not liked or not favourited; any other value shows the "on" icon.
            if (data.getIs_like() == 0) {
                item_iv_dz.setImageResource(R.mipmap.ic_good);
            } else {
                item_iv_dz.setImageResource(R.mipmap.ic_good02);
            }
            if (data.getFav() == 0) {
                item_iv_sc.setImageResource(R.mipmap.ic_collect);
            } else {
                item_iv_sc.setImageResource(R.mipmap.ic_collect_on);
            }


            // Handlers are set on each bind and capture the current data, so a recycled row never
            // opens the previous post.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DynmicDetailActivity.class);
                    intent.putExtra("dynamic_id", data.getId());
                    intent.putExtra("userid", data.getUserInfo().getId());
                    getContext().startActivity(intent);
                }
            });
            myiv_item_tou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), UserInforDetailActivity.class);
                    intent.putExtra("lookUserId", data.getUserInfo().getId());
                    getContext().startActivity(intent);
                }
            });
            // Sends the stored user id and the post id. The server's returned status, not the old
            // local value, decides the new icon. On failure the icon and the bean stay as they
            // were.
            item_ll_dz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> mymap = new HashMap<>();
                    mymap.put("user_id", SPUtils.get(getContext(), "user_id", 0));
                    mymap.put("dynamic_id", data.getId());
                    HttpNetWork.post(getContext(), NetURL.DYNMIC_ADDLIKE, true, "", false, new ResultCallback<ResponseData<CheckfavBean>>() {
                        @Override
                        public void onSuccess(ResponseData<CheckfavBean> response) {
                            int status = response.getResult().getStatus();
                            if (status == 0) {
                                item_iv_dz.setImageResource(R.mipmap.ic_good);
                            } else {
                                item_iv_dz.setImageResource(R.mipmap.ic_good02);
                            }
                            data.setIs_like(status);
                        }
                        @Override
                        public void onFailure(Exception e) {
                        }
                    }, mymap);
                }
            });

            // The comment button opens the same detail screen, with the same extras, as tapping
            // the row.
            item_ll_pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DynmicDetailActivity.class);
                    intent.putExtra("dynamic_id", data.getId());
                    intent.putExtra("userid", data.getUserInfo().getId());
                    getContext().startActivity(intent);
                }
            });
            // Same toggle pattern as the like button, against the favourite endpoint and icon.
            item_ll_sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Map<String, Object> mymap = new HashMap<>();
                    mymap.put("user_id", SPUtils.get(getContext(), "user_id", 0));
                    mymap.put("dynamic_id", data.getId());
                    HttpNetWork.post(getContext(), NetURL.DYNMIC_ADDFAV, true, "", false, new ResultCallback<ResponseData<CheckfavBean>>() {
                        @Override
                        public void onSuccess(ResponseData<CheckfavBean> response) {
                            int status = response.getResult().getStatus();
                            if (status == 0) {
                                item_iv_sc.setImageResource(R.mipmap.ic_collect);
                            } else {
                                item_iv_sc.setImageResource(R.mipmap.ic_collect_on);
                            }
                            data.setFav(status);
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    }, mymap);

                }
            });

            // Builds a mini-program card that points at this post's detail page and hands it to
            // the WeChat app through its SDK. The API instance is created and registered on every
            // tap.
            item_ll_fx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);

                    // 将该app注册到微信
                    api.registerApp("YOUR_WECHAT_APP_ID");

                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // Uses the post id held in the field, not the poster id held in setData's
                    // local variable.
                    miniProgramObj.path = "pages/circle_detail/circle_detail?dynamic_id=" + CircleHolder.this.id;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = "";                      // 小程序消息title
                    msg.description = "";            // 小程序消息desc

                    // The share logo is decoded and scaled to 300x300. The full-size bitmap is
                    // recycled as soon as the scaled copy exists, and only the scaled copy is
                    // turned into thumbnail bytes.
                    Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.share_logo);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                    bmp.recycle();
                    msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片，小于128k

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = AppUtils.buildTransaction("miniProgram");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);

                }
            });

            // Forwards data.getUser_id() to the listener; with no listener set, the tap does
            // nothing.
            item_iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemMyViewClickListener != null) {
                        onItemMyViewClickListener.clickGz(data.getUser_id());
                    }
                }
            });
        }
    }
}
