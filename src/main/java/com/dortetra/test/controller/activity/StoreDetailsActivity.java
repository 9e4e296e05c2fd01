/*
 * Displays a goods detail screen for the item id passed in the launch bundle. It loads the item's
 * detail and first page of comments from the server, then fills a banner, price, sales, name,
 * favourite icon, HTML description and comment list. initData fires the detail and comment
 * requests independently, and their callbacks store the shared state (result, content, total,
 * commentList) that later click handling reads to decide whether to scroll or show a toast. The
 * HTML description is parsed off the UI thread because its image getter downloads each picture;
 * the result is then posted back to the TextView. A single onClick switches on view id to handle
 * tab highlighting, favouriting, sharing to a WeChat mini program, dialogs and navigation, and
 * getnum refreshes a count badge on every resume.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.banner.MyViewPage;
import com.telreza.view.custom.controls.banner.loader.GlideImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.adapter.sports.StoreComListAdapter;
import com.dortetra.test.controller.adapter.tool.SelectMoreDialog;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.ShoopDetailBean;
import com.dortetra.test.model.newbean.ShopDetcomBean;
import com.dortetra.test.model.newbean.StatusBean;
import com.dortetra.test.network.api.NetURL;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.XMLReader;

public class StoreDetailsActivity extends BaseActivity {

    private LinearLayout storedetails_left;
    private RelativeLayout store_collect,store_shoop;
    private ImageView joinp_img,shopw_img;
    private ScrollView store_scrolll;
    private MyViewPage store_mdetiadlist;
    private TextView store_icount,store_deifmoney;
    private TextView store_volume,store_nmetext;
    private ImageView store_sharei;
    private TextView store_comcount;
    private RelativeLayout store_overall;
    private RecyclerView store_recyclerview;
    private RelativeLayout store_select;
    private RelativeLayout store_review;
    private ImageView co_img;
    private LinearLayout scrol_layout;
    private RelativeLayout scrol_relativ,store_viewcakan,scrol_tcy;
    private TextView store_cs;
    private IWXAPI api;
    private View viewsore,plview;
    /**
     * Detail payload from the detail request; it stays null until that succeeds, and the dialogs
     * opened from shopw_img, joinp_img and store_select receive whatever it holds at click time.
     */
    public ShoopDetailBean result;
    private Drawable drawable;

    private StoreComListAdapter storeComListAdapter;
    /**
     * Comment count as the server's string; it starts at "0" so the comments tab shows a toast
     * instead of scrolling until the comment request reports a non-zero total.
     */
    private String total="0";
    /**
     * HTML description; it is empty until the detail request fills it, and the details tab only
     * scrolls when it is non-empty.
     */
    private String content="";
    /**
     * Item id from the "classify" launch extra; it is sent as id and goods_id and used in the
     * share path, and stays empty when no bundle arrives.
     */
    private String ids="";
    /**
     * The same list instance is handed to the adapter in initView, so the comment callback clears
     * and refills it in place rather than replacing it.
     */
    private List<ShopDetcomBean.DataBean> commentList = new ArrayList<>();
    private RelativeLayout textrlayotu;
    private RelativeLayout storell_merch;
    private ImageView merch_img;
    private TextView merch_sptext;
    private RelativeLayout storell_details;
    private ImageView details_img;
    private TextView details_detitext;
    private RelativeLayout storell_tpl;
    private ImageView tpl_img;
    private TextView tpl_pltext,stored_me_msgundu;
    private SelectMoreDialog selectMoreDialogs;

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initParms(Bundle parms) {
        // A null bundle leaves ids as the empty string.
        if (parms != null) {
            ids = parms.getString("classify");
        }
    }


    @Override
    public View bindView() {

        return null;
    }

    /**
     * Posts the stored user_id (0 when none is saved) to VERIFY_GETNUM and mirrors the returned
     * string in the stored_me_msgundu badge. It runs on every onResume and again after the
     * joinp_img dialog reports an item action, so the badge follows changes made elsewhere.
     */
    public void getnum(){
        Map<String, Object> map =new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.VERIFY_GETNUM, false,"", false, new ResultCallback<ResponseData<String>>() {


            @Override
            public void onSuccess(ResponseData<String> response) {
                String result = response.getResult();
                // An empty result hides the badge with INVISIBLE, which keeps its layout space,
                // rather than GONE.
                if (result.equals("")){
                    stored_me_msgundu.setVisibility(View.INVISIBLE);
                }else {
                    stored_me_msgundu.setVisibility(View.VISIBLE);
                    stored_me_msgundu.setText(result);
                }

            }

            // A failed request leaves the badge as it was.
            @Override
            public void onFailure(Exception e) {

            }


        }, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getnum();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_store_details;
    }

    @Override
    public void initView(View view) {
        storedetails_left = $(R.id.storedetails_left);
        store_collect = $(R.id.store_collect);
        store_shoop = $(R.id.store_shoop);
        joinp_img = $(R.id.joinp_img);
        shopw_img = $(R.id.shopw_img);
        store_scrolll =$(R.id.store_scrolll);
        store_mdetiadlist =$(R.id.store_mdetiadlist);
        store_icount =$(R.id.store_icount);
        store_deifmoney =$(R.id.store_deifmoney);
        store_volume =$(R.id.store_volume);
        store_nmetext =$(R.id.store_nmetext);
        store_sharei =$(R.id.store_sharei);
        store_comcount =$(R.id.store_comcount);
        store_overall =$(R.id.store_overall);
        store_recyclerview =$(R.id.store_recyclerview);
        store_select =$(R.id.store_select);
        store_review =$(R.id.store_review);
        co_img =$(R.id.co_img);
        scrol_layout =$(R.id.scrol_layout);
        scrol_relativ =$(R.id.scrol_relativ);
        store_viewcakan =$(R.id.store_viewcakan);
        scrol_tcy =$(R.id.scrol_tcy);
        store_cs =$(R.id.store_cs);
        viewsore =$(R.id.viewsore);
        plview =$(R.id.plview);
        textrlayotu =$(R.id.textrlayotu);

        storell_merch =$(R.id.storell_merch);
        merch_img =$(R.id.merch_img);
        merch_sptext =$(R.id.merch_sptext);
        storell_details =$(R.id.storell_details);
        details_img =$(R.id.details_img);
        details_detitext =$(R.id.details_detitext);
        storell_tpl =$(R.id.storell_tpl);
        tpl_img =$(R.id.tpl_img);
        tpl_pltext =$(R.id.tpl_pltext);
        stored_me_msgundu =$(R.id.stored_me_msgundu);

        // Without a link movement method the ClickableImage spans set in the description would not
        // receive taps.
        store_cs.setMovementMethod(LinkMovementMethod.getInstance());
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The comment section stays hidden until the comment request reports a non-zero total.
        store_review.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        store_recyclerview.setLayoutManager(manager);
        storeComListAdapter = new StoreComListAdapter(commentList, mContext);
        store_recyclerview.setAdapter(storeComListAdapter);
        // A fixed size skips re-measuring on adapter changes, and disabling nested scrolling lets
        // the outer ScrollView carry the list, which shows at most the two comments fetched in
        // initData.
        store_recyclerview.setHasFixedSize(true);
        store_recyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.storedetails_left:
                finish();
                break;
            // The three tab cases share one pattern: highlight their own label and indicator, grey
            // the other two, then scroll the page.
            case R.id.storell_merch:
                merch_sptext.setTextColor(getResources().getColor(R.color.item_search_clicl));
                merch_img.setVisibility(View.VISIBLE);
                tpl_pltext.setTextColor(getResources().getColor(R.color.text_light_grey));
                tpl_img.setVisibility(View.GONE);
                details_detitext.setTextColor(getResources().getColor(R.color.text_light_grey));
                details_img.setVisibility(View.GONE);
                // The scroll is posted with a 100 ms delay instead of running inside the click, so
                // it happens in a later UI-thread pass.
                store_scrolll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        store_scrolll.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 100);
                break;
            case R.id.storell_details:
                merch_sptext.setTextColor(getResources().getColor(R.color.text_light_grey));
                merch_img.setVisibility(View.GONE);
                tpl_pltext.setTextColor(getResources().getColor(R.color.text_light_grey));
                tpl_img.setVisibility(View.GONE);
                details_detitext.setTextColor(getResources().getColor(R.color.item_search_clicl));
                details_img.setVisibility(View.VISIBLE);

                // viewsore marks the top of the description block; with no content there is
                // nothing to scroll to, so a toast is shown instead.
                if (!TextUtils.isEmpty(content)) {
                    store_scrolll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            store_scrolll.smoothScrollTo(0, viewsore.getTop());
                        }
                    }, 100);
                } else {

                    ToastUtils.showShort(StoreDetailsActivity.this, "暂无详情");
                }
                break;
            case R.id.storell_tpl:
                merch_sptext.setTextColor(getResources().getColor(R.color.text_light_grey));
                merch_img.setVisibility(View.GONE);
                tpl_pltext.setTextColor(getResources().getColor(R.color.item_search_clicl));
                tpl_img.setVisibility(View.VISIBLE);
                details_detitext.setTextColor(getResources().getColor(R.color.text_light_grey));
                details_img.setVisibility(View.GONE);
                // total is compared as a string, and "0" covers both an item with no comments and
                // a comment request that has not yet succeeded.
                if (total.equals("0")) {
                    ToastUtils.showShort(StoreDetailsActivity.this, "暂无评论");

                } else {
                    store_scrolll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            store_scrolll.smoothScrollTo(0, store_review.getTop());

                        }
                    }, 100);

                }
                break;
            case R.id.store_collect:
                // Sends the item id and user_id to VERIFY_FAV and sets the icon from the returned
                // status: 1 shows the filled icon, anything else the outline one. The icon changes
                // only when the server responds, so a failure leaves it unchanged.
                Map<String, Object> map = new HashMap<>();
                map.put("id", ids);
                map.put("user_id", SPUtils.get(mContext, "user_id", 0));

                HttpNetWork.post(mContext, NetURL.VERIFY_FAV, false, "", false, new ResultCallback<ResponseData<StatusBean>>() {

                    @Override
                    public void onSuccess(ResponseData<StatusBean> response) {
                        StatusBean result = response.getResult();
                        if (result.getStatus() == 1) {
                            co_img.setImageResource(R.mipmap.ic_collect_on);
                        } else {
                            co_img.setImageResource(R.mipmap.ic_collect);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }


                }, map);


                break;
            case R.id.store_shoop:
                startActivity(new Intent(mContext,
                        StoreCatShoppActivity.class));
                break;

            case R.id.shopw_img:
                final SelectMoreDialog selectMoreDialo = new SelectMoreDialog(this,result,3);
                selectMoreDialo.show();
                break;
            case R.id.joinp_img:
                // Kept in a field, unlike the other dialogs, and its callback refreshes the badge
                // through getnum.
                selectMoreDialogs = new SelectMoreDialog(this,result,2);
                selectMoreDialogs.show();
                selectMoreDialogs.setOnClickDialog(new SelectMoreDialog.OnClickDialog() {
                    @Override
                    public void ItemDialog() {
                       getnum();
                    }
                });
                break;
            case R.id.store_sharei:
                // Without the app installed no request is built; the toast is shown and the case
                // ends.
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showShort(mContext, "用户未安装微信");
                    break;
                }
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";
                miniProgramObj.miniprogramType =  WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                // The mini program path carries ids as its id query parameter, e.g. ids "42" gives
                // pages/shop_detail/shop_detail?id=42.
                miniProgramObj.path = "pages/shop_detail/shop_detail?id=" + ids;
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = "";
                msg.description = "";
                Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
                // The thumbnail is drawn from share_logo at 300 by 300 pixels and converted to
                // bytes for the message.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                bmp.recycle();
                msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = AppUtils.buildTransaction("miniProgram");
                req.message = msg;
                // WXSceneSession sends the card to a chat the user picks in WeChat.
                req.scene =  SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            case R.id.store_select:
                SelectMoreDialog selectDialo = new SelectMoreDialog(this,result,3);
                selectDialo.show();
                break;

            case R.id.store_overall:
                // The full comment list opens in AllcommActivity with the item id under the "ids"
                // key, a different key from the "classify" one this screen reads.
                Bundle bundle = new Bundle();
                bundle.putString("ids",ids);
                startActivity(new Intent(mContext,
                        AllcommActivity.class).putExtras(bundle));
                break;
        }

    }


    @Override
    public void setListener() {
        storedetails_left.setOnClickListener(this);
        storell_merch.setOnClickListener(this);
        storell_details.setOnClickListener(this);
        storell_tpl.setOnClickListener(this);
        store_collect.setOnClickListener(this);
        store_shoop.setOnClickListener(this);
        joinp_img.setOnClickListener(this);
        shopw_img.setOnClickListener(this);
        store_mdetiadlist.setOnClickListener(this);
        store_sharei.setOnClickListener(this);
        store_select.setOnClickListener(this);
        store_overall.setOnClickListener(this);

    }
    /**
     * Rasterises a drawable at its intrinsic size into a new bitmap and wraps it in a
     * BitmapDrawable. Non-opaque sources get ARGB_8888 (4 bytes per pixel) to keep alpha, while
     * opaque ones use RGB_565 (2 bytes per pixel). A drawable without an intrinsic size reports
     * -1, and createBitmap then throws, which the image getter's catch turns into a null drawable.
     */
    private Drawable drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(bitmap);
    }
    @Override
    public void initData(final Context mContext) {

        Map<String, Object> mapst = new HashMap<>();
        mapst.put("id", ids);
        mapst.put("user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.VERIFY_DETAIL, true, "", false, new ResultCallback<ResponseData<ShoopDetailBean>>() {

            @Override
            public void onSuccess(ResponseData<ShoopDetailBean> response) {
                // Stored in the field so the dialogs opened later can use it.
                result = response.getResult();
                final List<String> imgs = response.getResult().get_imgs();
                   store_mdetiadlist.setImages(imgs)
                    .setImageLoader(new GlideImageLoader())
                    .start();
                               
               
                store_mdetiadlist.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The counter is one-based and updates on every scroll callback, e.g.
                        // position 0 of 3 images shows 1/3.
                        store_icount.setText((position+1)+"/"+ imgs.size());
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                result.getComments();
                
                store_deifmoney.setText(result.getPrice());
                store_volume.setText("销量：" + result.getSell_total());
                store_nmetext.setText(result.getName());
                boolean fav = result.isFav();
                if (fav) {
                    co_img.setImageResource(R.mipmap.ic_collect_on);
                } else {
                    co_img.setImageResource(R.mipmap.ic_collect);
                }
                // content decides the visibility of the description block and is read again later
                // by the details tab.
                content = result.getContent();
                if (!TextUtils.isEmpty(content)) {


                    textrlayotu.setVisibility(View.VISIBLE);
                    store_cs.setVisibility(View.VISIBLE);
                    // Html.fromHtml calls the image getter synchronously, and each call opens a
                    // network stream, so parsing runs on a new thread; Android forbids network
                    // access on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Loads each image and scales it to the screen width, leaving a 100px left inset
                            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    Drawable drawable = null;
                                    URL url;
                                    try {
                                        // Any failure, from a bad URL to a stream that cannot be
                                        // decoded or rasterised, returns null without sizing
                                        // anything.
                                        url = new URL(source);
                                        InputStream in = url.openStream();
                                        Drawable drawables = Drawable.createFromStream(in, "");
                                        in.close();
                                        drawable = drawableToBitmap(drawables);
                                    } catch (Exception e) {
                                        return drawable;
                                    }
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    int width = wm.getDefaultDisplay().getWidth();
                                    int sjwidth = width-100;
                                    // The height is scaled to keep the aspect ratio against
                                    // sjwidth: on a 1080 px screen sjwidth is 980, and a 500 by
                                    // 250 image gives 980*250/500 = 490. The bounds still start at
                                    // x 100, so the drawn width is 880 while the height was
                                    // derived from 980.
                                    int scaledProduct = sjwidth * drawable.getIntrinsicHeight();
                                    // A zero product, as from a zero intrinsic height, falls back
                                    // to a fixed 400 px height and avoids the division.
                                    if (scaledProduct==0){
                                        drawable.setBounds(100, 0, sjwidth, 400);
                                    }else {
                                        int sjheight = scaledProduct / drawable.getIntrinsicWidth();
                                        drawable.setBounds(100, 0, sjwidth, sjheight);
                                    }
                                    return drawable;
                                }
                            };
                            // Parsing and every image download finish here before anything is
                            // handed to the UI thread, where only the TextView update happens.
                            final Spanned html = Html.fromHtml(content, imgGetter, new URLTagHandler(mContext));
                            // Views may only be touched on the UI thread, so the finished Spanned
                            // is posted back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    store_cs.setText(html);
                                }
                            });

                        }
                    }).start();
                } else {
                    // With no content, both the container and the text are hidden.
                    textrlayotu.setVisibility(View.GONE);
                    store_cs.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(Exception e) {

            }


        }, mapst);

        // Asks for page 1 with limit 2, so only the first two comments show here, and the full
        // list is in AllcommActivity.
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", ids);
        map.put("limit", 2);
        map.put("page", 1);
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.VERIFY_TOBUY, false,
                "", false, new ResultCallback<ResponseData<ShopDetcomBean>>() {


                    @Override
                    public void onSuccess(ResponseData<ShopDetcomBean> response) {
                        ShopDetcomBean result = response.getResult();
                        // total is read before the code check, so the comments tab follows the
                        // server's total even when the code is not 1.
                        total = result.getTotal();
                        if (response.getCodeBool() == 1) {
                            if (!total.equals("0")) {
                                store_review.setVisibility(View.VISIBLE);
                                store_comcount.setText("商品评论(" + total + ")");
                                List<ShopDetcomBean.DataBean> data = result.getData();
                                // Clearing before adding keeps a repeat of this callback from
                                // duplicating entries.
                                commentList.clear();
                                commentList.addAll(data);
                                storeComListAdapter.notifyDataSetChanged();
                            } else {
                                store_review.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }


                }, map);


    }

    /**
     * Html tag handler that owns a full-screen zoom popup. For img tags it attaches a
     * ClickableImage to the last character of the output, so tapping that picture opens it
     * enlarged.
     */
    public class URLTagHandler implements Html.TagHandler {
        private Context mContext;
        private PopupWindow popupWindow;
        private MyImageView zoomImage;

        public URLTagHandler(Context context) {
            // Keeps the application context for the spans, while the popup is inflated with the
            // context passed in.
            this.mContext = context.getApplicationContext();
            View popView = LayoutInflater.from(context).inflate(
                    R.layout.pub_zoom_popwindow_layout, null);
            zoomImage = popView.findViewById(R.id.pop_zoom_myiv_item_tou);
            popView.findViewById(R.id.image_scale_rll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the backdrop dismisses the popup only when it is showing.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup is focusable and outside-touchable, with a translucent black backdrop of
            // alpha 0x50 (80 of 255) behind the zoomed image.
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.pop_animation);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x50000000);
            popupWindow.setBackgroundDrawable(dw);
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            // Tag names are compared in lower case, so IMG and img match.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                int len = output.length();
                // The lookup covers only the final character, where the image span for the tag
                // just processed sits, and that span's source URL becomes the zoom target.
                ImageSpan[] images = output.getSpans(len - 1, len,
                        ImageSpan.class);
                String imgURL = images[0].getSource();
                output.setSpan(new ClickableImage(mContext, imgURL), len - 1,
                        len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Span whose tap loads its URL into the handler's shared zoom view and shows the handler's
         * popup.
         */
        private class ClickableImage extends ClickableSpan {
            private String url;
            private Context context;

            public ClickableImage(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            @Override
            public void onClick(View widget) {

                zoomImage.setUrl(url);
                // Shown in the tapped widget's window at bottom centre with no offset; since the
                // popup matches the parent in both directions, it covers the screen.
                popupWindow.showAtLocation(widget, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }

        }

    }


}
