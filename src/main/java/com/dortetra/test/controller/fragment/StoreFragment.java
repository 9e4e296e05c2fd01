/*
 * Builds the store tab: an advert banner, three featured product slots and two two-column product
 * grids, all filled from server posts, plus a count badge that is re-fetched on each resume.
 * initView binds the views and attaches adapters to the lnteList and rankList instances, which
 * later callbacks refill in place, so it must run before initListener and initData, which use
 * those fields. Response callbacks store data in fields (the advert list and the three slot ids)
 * that click handlers later read by position or by view id. Every tap ends in startActivity(Class,
 * String), which passes one string under the "classify" extra to the chosen activity.
 */
package com.dortetra.test.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.banner.MyViewPage;
import com.telreza.view.custom.controls.banner.loader.GlideImageLoader;
import com.dortetra.test.controller.activity.StoreCatShoppActivity;
import com.dortetra.test.controller.activity.StoreClassifyActivity;
import com.dortetra.test.controller.activity.StoreDetailsActivity;
import com.dortetra.test.controller.activity.WebViewActivity;
import com.dortetra.test.controller.adapter.sports.NewListAdapter;
import com.dortetra.test.controller.adapter.sports.RankListAdapter;
import com.dortetra.test.controller.base.BaseFragment;
import com.dortetra.test.model.newbean.AdvertisingBean;
import com.dortetra.test.model.newbean.LntelBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapters' click interfaces so Item and Itemrank receive grid taps, and
 * View.OnClickListener for the header icons and tiles.
 */
public class StoreFragment extends BaseFragment implements View.OnClickListener, NewListAdapter.OnClickL, RankListAdapter.OnClickrank {

    private ImageView iv_cart;
    private ImageView store_seek;
    private ImageView srore_classify;
    private MyViewPage storepage_adlist;
    private LinearLayout store_child;
    private LinearLayout store_youth;
    private LinearLayout store_old;
    private LinearLayout store_rests;
    private LinearLayout store_intelligent;
    private LinearLayout store_bady;
    private LinearLayout store_parent;
    private RecyclerView new_storelist;
    private TextView ic01_text;
    private MyImageView ic01_img;
    private TextView ic02_text;
    private MyImageView ic02_img;
    private TextView ic03_text;
    private MyImageView ic03_img;
    private NewListAdapter newListAdapter;
    private RecyclerView rank_storelist;
    private RankListAdapter rankListAdapter;
    /**
     * Holds the banner's beans in the same order as the images handed to the banner, so a banner
     * click position indexes straight into it.
     */
    private List<AdvertisingBean> advertisingBeans = new ArrayList<>();
    /**
     * The same list instance the new-products adapter was built with; callbacks refill it in place
     * rather than reassigning it, or the adapter would keep showing the old list.
     */
    private List<LntelBean> lnteList = new ArrayList<>();
    /**
     * Shared with rankListAdapter in the same way lnteList is shared with newListAdapter.
     */
    private List<LntelBean> rankList = new ArrayList<>();
    /**
     * Ids of the first item returned for each featured slot; they stay "" until that slot's
     * response arrives with a non-empty list, and a tap before then passes "" on.
     */
    private String intelligent_id = "";
    private String bady_id = "";
    private String parent_id = "";
    private TextView store_me_msgundu;

    @Override
    public int bindLayout() {
        return R.layout.store_fragment;
    }

    @Override
    public void initView() {
        iv_cart = $(R.id.iv_cart);
        store_seek = $(R.id.store_seek);
        srore_classify = $(R.id.srore_classify);
        storepage_adlist = $(R.id.storepage_adlist);
        store_child = $(R.id.store_child);
        store_youth = $(R.id.store_youth);
        store_old = $(R.id.store_old);
        store_rests = $(R.id.store_rests);
        store_intelligent = $(R.id.store_intelligent);
        store_bady = $(R.id.store_bady);
        store_parent = $(R.id.store_parent);
        new_storelist = $(R.id.new_storelist);
        rank_storelist = $(R.id.rank_storelist);
        ic01_text = $(R.id.ic01_text);
        ic01_img = $(R.id.ic01_img);
        ic02_text = $(R.id.ic02_text);
        ic02_img = $(R.id.ic02_img);
        ic03_text = $(R.id.ic03_text);
        ic03_img = $(R.id.ic03_img);
        store_me_msgundu = $(R.id.store_me_msgundu);

        //新品推荐
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);

        // Two columns, so items fill row by row: positions 0 and 1 share the first row, 2 and 3
        // the second.
        new_storelist.setLayoutManager(gridLayoutManager);

        newListAdapter = new NewListAdapter(lnteList, mContext);
        new_storelist.setAdapter(newListAdapter);
        newListAdapter.setOnClick(this);

        // Fixed size lets the RecyclerView skip re-measuring itself when notifyDataSetChanged
        // swaps contents; disabling nested scrolling leaves scrolling to any enclosing scrolling
        // parent.
        new_storelist.setHasFixedSize(true);
        new_storelist.setNestedScrollingEnabled(false);


        //排行
        GridLayoutManager gridLayoutManage = new GridLayoutManager(mContext, 2);
        // Same two-column setup as the new-products grid, with its own manager instance since a
        // layout manager can serve only one RecyclerView.
        rank_storelist.setLayoutManager(gridLayoutManage);
        rankListAdapter = new RankListAdapter(rankList, mContext);
        rank_storelist.setAdapter(rankListAdapter);
        rankListAdapter.setOnClickrank(this);

        rank_storelist.setHasFixedSize(true);
        rank_storelist.setNestedScrollingEnabled(false);
    }
    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the badge count is re-fetched each time rather
        // than once like initData's lists.
        super.onResume();

        final Map<String, Object> map = new HashMap<>();
        // Falls back to 0 when no user_id is stored, and that 0 is still sent.
        Object user_id = SPUtils.get(mContext, "user_id", 0);
        map.put("user_id",user_id);
        // Posts user_id to VERIFY_GETNUM; the String result becomes the badge text as-is.
        HttpNetWork.post(mContext, NetURL.VERIFY_GETNUM, false, "", true, new ResultCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(ResponseData<String> response) {
                String result = response.getResult();
                // An empty result means nothing to show; INVISIBLE hides the badge but keeps its
                // layout space so neighbouring views don't shift.
                if (result.equals("")){
                    store_me_msgundu.setVisibility(View.INVISIBLE);
                }else{
                    store_me_msgundu.setVisibility(View.VISIBLE);
                    store_me_msgundu.setText(result);
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        },map);
    }

    @Override
    public void initListener() {
        iv_cart.setOnClickListener(this);
        store_seek.setOnClickListener(this);
        srore_classify.setOnClickListener(this);

        store_child.setOnClickListener(this);
        store_youth.setOnClickListener(this);
        store_old.setOnClickListener(this);
        store_rests.setOnClickListener(this);
        store_intelligent.setOnClickListener(this);
        store_bady.setOnClickListener(this);
        store_parent.setOnClickListener(this);

        //banner点击事件
        storepage_adlist.setOnBannerListener(new MyViewPage.OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                // position follows the order of the image list built in initData, which is the
                // order of advertisingBeans, so banner n maps to bean n.
                AdvertisingBean advertisingBean = advertisingBeans.get(position);
                String types = advertisingBean.getTypes();
                // A types value of -1 marks an advert with no page to open; any other integer
                // opens WebViewActivity with the advert's name and url.
                if (Integer.parseInt(types) != -1) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("name", advertisingBean.getName());
                    intent.putExtra("url", advertisingBean.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        //轮播图数据
        Map<String, Object> map = new HashMap<>();
        // Asks for the first page of at most 10 adverts, ordered by id descending.
        map.put("orderby", "id DESC");
        map.put("position_id", 8);
        map.put("pageSize", 10);
        map.put("page", 1);
        HttpNetWork.post(mContext, NetURL.HOME_ADLIST, false, "", true, new ResultCallback<ResponseData<List<AdvertisingBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<AdvertisingBean>> response) {

                // Clears before adding so a repeated initData does not append duplicates and shift
                // banner positions.
                advertisingBeans.clear();
                List<AdvertisingBean> result = response.getResult();
                advertisingBeans.addAll(result);
                List<String> list = new ArrayList<>();
                for (AdvertisingBean bean : advertisingBeans) {
                    list.add(bean.getImg());
                }
                //给MyViewPage加载图片数据
                storepage_adlist.setImages(list).setImageLoader(new GlideImageLoader()).start();

            }

            @Override
            public void onFailure(Exception e) {
            }
        }, map);
        //智能运动
        Map<String, Object> mapintelligent = new HashMap<>();
        // The VERIFY_INTELLIGENT requests differ only in this type value: "topone", "toptwo" and
        // "three" fill the featured slots, while "new" and "host" fill the two grids.
        mapintelligent.put("type", "topone");
        HttpNetWork.post(mContext, NetURL.VERIFY_INTELLIGENT, false, "", true, new ResultCallback<ResponseData<List<LntelBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<LntelBean>> response) {
                List<LntelBean> result = response.getResult();
                // An empty list leaves the slot's text, image and id unchanged, so intelligent_id
                // stays "" if no earlier response filled it.
                if (result.isEmpty()) {
                    return;
                }
                // Only the first item is used; for example, a three-item result shows item 0 and
                // drops the other two.
                String img = result.get(0).getImg();
                ic01_text.setText(result.get(0).getName());
                ic01_img.setUrl(img);
                // Read by onClick when store_intelligent is tapped.
                intelligent_id = result.get(0).getId();


            }

            // Failures are ignored, leaving whatever the slot already showed.
            @Override
            public void onFailure(Exception e) {

            }
        }, mapintelligent);
        //婴幼用品
        Map<String, Object> mapbady = new HashMap<>();
        mapbady.put("type", "toptwo");
        HttpNetWork.post(mContext, NetURL.VERIFY_INTELLIGENT, false, "", true, new ResultCallback<ResponseData<List<LntelBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<LntelBean>> response) {
                List<LntelBean> result = response.getResult();
                if (result.isEmpty()) {
                    return;
                }
                String img = result.get(0).getImg();
                ic02_text.setText(result.get(0).getName());
                ic02_img.setUrl(img);
                // Read by onClick when store_bady is tapped.
                bady_id = result.get(0).getId();


            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapbady);
        //亲子乐园
        Map<String, Object> mapparent = new HashMap<>();
        mapparent.put("type", "three");
        HttpNetWork.post(mContext, NetURL.VERIFY_INTELLIGENT, false, "", true, new ResultCallback<ResponseData<List<LntelBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<LntelBean>> response) {
                List<LntelBean> result = response.getResult();
                if (result.isEmpty()) {
                    return;
                }
                String img = result.get(0).getImg();
                ic03_text.setText(result.get(0).getName());
                ic03_img.setUrl(img);
                // Read by onClick when store_parent is tapped.
                parent_id = result.get(0).getId();

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapparent);
        //最新上市
        Map<String, Object> mapnew = new HashMap<>();
        mapnew.put("type", "new");
        HttpNetWork.post(mContext, NetURL.VERIFY_INTELLIGENT, false, "", true, new ResultCallback<ResponseData<List<LntelBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<LntelBean>> response) {
                List<LntelBean> result = response.getResult();
                // Refills in place, then notifies, keeping the adapter bound to this list; an
                // empty result clears the grid.
                lnteList.clear();
                lnteList.addAll(result);
                newListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapnew);
        //热销排行
        Map<String, Object> maprank = new HashMap<>();
        maprank.put("type", "host");
        HttpNetWork.post(mContext, NetURL.VERIFY_INTELLIGENT, false, "", true, new ResultCallback<ResponseData<List<LntelBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<LntelBean>> response) {
                List<LntelBean> result = response.getResult();
                // Same in-place refill for the ranking grid, so Itemrank positions match the items
                // shown.
                rankList.clear();
                rankList.addAll(result);
                rankListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, maprank);
    }

    @Override
    protected void onStartLoadData() {
    }

    /**
     * Handles all navigation from this fragment: sid goes into the "classify" string extra,
     * whether it is a category number, a product id or "". The call to startActivity(intent)
     * resolves to Fragment.startActivity(Intent), not back to this overload, because its argument
     * is an Intent.
     */
    public void startActivity(Class<?> clz, String sid) {
        Bundle bundle = new Bundle();
        bundle.putString("classify", sid);
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The search and classify icons both open StoreClassifyActivity with "0"; the four
        // category tiles pass "1" to "4", so tapping store_youth sends "2".
        switch (view.getId()) {
            case R.id.store_seek:
                startActivity(StoreClassifyActivity.class, "0");
                break;
            case R.id.srore_classify:
                startActivity(StoreClassifyActivity.class, "0");
                break;
            case R.id.store_child:
                startActivity(StoreClassifyActivity.class, "1");
                break;
            case R.id.store_youth:
                startActivity(StoreClassifyActivity.class, "2");
                break;
            case R.id.store_old:
                startActivity(StoreClassifyActivity.class, "3");
                break;
            case R.id.store_rests:
                startActivity(StoreClassifyActivity.class, "4");
                break;
            // Each featured slot opens StoreDetailsActivity with the id saved from its response,
            // or "" if none came.
            case R.id.store_intelligent:
                startActivity(StoreDetailsActivity.class, intelligent_id);
                break;
            case R.id.store_bady:
                startActivity(StoreDetailsActivity.class, bady_id);
                break;
            case R.id.store_parent:
                startActivity(StoreDetailsActivity.class, parent_id);
                break;
            case R.id.iv_cart:
                // The cart opens with an empty classify extra.
                startActivity(StoreCatShoppActivity.class, "");
                break;
        }
    }

    @Override
    public void Item(int position) {
        // position indexes lnteList, the list the adapter draws, so the tapped cell's bean is
        // found directly, and its id goes to StoreDetailsActivity as classify.
        LntelBean lntelBean = lnteList.get(position);
        String classify_id = lntelBean.getId();
        startActivity(StoreDetailsActivity.class, classify_id);
    }

    @Override
    public void Itemrank(int position) {
        // Same lookup as Item, but against rankList for the ranking grid.
        LntelBean lntelBean = rankList.get(position);
        String classify_id = lntelBean.getId();
        startActivity(StoreDetailsActivity.class, classify_id);
    }
}
