/*
 * Drives a sports home screen: a banner carousel, three horizontal lists (plans, goods, nearby
 * routes), one featured running video and a live step panel. initView binds the views, builds the
 * three list adapters over lists the fragment owns, and starts network location updates; initData
 * sends the banner, plan, goods and video requests, and each success callback refills its list in
 * place. The first location fix, or a GPS change made in system settings, calls jinw to load
 * nearby routes for the current coordinates. While resumed, the fragment listens on RxBus for BLE
 * step events and redraws the step panel through showSteps; onPause ends that subscription.
 */
package com.dortetra.test.controller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.LoadingDialog;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.banner.MyViewPage;
import com.telreza.view.custom.controls.banner.loader.GlideImageLoader;
import com.dortetra.test.controller.activity.SportsRunjcActivity;
import com.dortetra.test.controller.activity.SportsTjjhListActivity;
import com.dortetra.test.controller.activity.SportsTjspListActivity;
import com.dortetra.test.controller.activity.VideoPlayActivity;
import com.dortetra.test.controller.activity.WebViewActivity;
import com.dortetra.test.controller.activity.run.FetchPacketActivity;
import com.dortetra.test.controller.activity.run.FriendsHelpActivity;
import com.dortetra.test.controller.activity.run.FriendsRankingActivity;
import com.dortetra.test.controller.activity.run.RuningRecordActivity;
import com.dortetra.test.controller.adapter.sports.TjjhAdapter;
import com.dortetra.test.controller.adapter.sports.TjjhMapAdapter;
import com.dortetra.test.controller.adapter.sports.TjspAdapter;
import com.dortetra.test.controller.adapter.tool.CircleProgressBar;
import com.dortetra.test.controller.app.ble.util.BleData;
import com.dortetra.test.controller.app.ble.util.RxBus;
import com.dortetra.test.controller.base.BaseFragment;
import com.dortetra.test.model.newbean.AdvertisingBean;
import com.dortetra.test.model.newbean.TjjhBean;
import com.dortetra.test.model.newbean.TjjhmapBean;
import com.dortetra.test.model.newbean.TjspBean;
import com.dortetra.test.network.api.NetURL;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on its own views through onClick; the banner gets a separate listener in
 * initListener.
 */
public class SportsFragment extends BaseFragment implements View.OnClickListener {
    private MyViewPage mypage_adlist;

    private RecyclerView ev_tjjh;
    private TextView tv_more_tjjh,paobu_duoduo,daktext;
    private TextView tv_run_jcmore;
    private TextView tv_more_tjsp;
    private RecyclerView ev_tjsp;
    private MyImageView myiv_run;
    private TextView tv_namerun;
    private TextView tv_valrun;
    private ImageView iv_imgplay;
    private LinearLayout ll_friends_ranking;
    private LinearLayout ll_sports_gj;
    private LinearLayout ll_friends_help,dak_layout;
    private TextView text_step; //运动步数
    private RecyclerView tjjhs; //地图列表
    /**
     * These four lists are created once and handed to the adapters, so callbacks must clear and
     * addAll the same instances rather than assign new lists, or the adapters would keep showing
     * stale data.
     */
    private List<AdvertisingBean> advertisingBeans = new ArrayList<>();
    private List<TjjhBean> tjjhBeanList = new ArrayList<>();
    private List<TjspBean> tjspBeanList = new ArrayList<>();
    private List<TjjhmapBean> tjjhMapBeanList = new ArrayList<>();
    private TjjhAdapter tjjhAdapter;
    private TjspAdapter tjspAdapter;
    private TjjhMapAdapter tjjhMapAdapter;
    private CircleProgressBar mCircleProgressBa; //圆形进度条
    private RelativeLayout Review_ti;
    private LinearLayout facility;
    private LinearLayout fujinlayout;
    private  String provider;
    private   LocationManager locationManager;
    /**
     * Both coordinates stay 0.0 until the first fix arrives, so jinw sends 0,0 if it runs before
     * then.
     */
    private double latitude; //纬度
    private double longitude;//经度
    private   MyLocationListener mLocationListener;

    private String string;
    private LocationManager lm;
    private LocationManager mLocationManager;
    /**
     * Stays null until the first fix, so it marks whether any location has arrived: the listener
     * uses it to spot the first fix, and initData uses it to decide whether to call jinw.
     */
    private Location mLocation;
    private ImageView iv_donghuaicon;
    private ImageView iv_donghuayinchang;
    private Path path;
    private ObjectAnimator mAnimator;
    List<String> list;
    private int mu = 0;
    @Override
    public int bindLayout() {
        return R.layout.news_fragment;
    }
    private TextView more_tjjhs;
    /**
     * Created in onResume and disposed in onPause, so one subscription exists only while the
     * fragment is resumed.
     */
    private Disposable subscription;

    @Override
    public void onResume() {
     super.onResume();
        showSteps();
        // Subscribes on each resume; observeOn moves events to the main thread because the handler
        // updates views.
        subscription = RxBus.getInstance().toObservable(BleData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BleData>() {
                    @Override
                    public void accept(BleData bleData) throws Exception {
                       // Only the real-time step action is handled; any other BleData action is
                       // ignored.
                       if (bleData.getAction().equals("com.bailingkeji.caiduoduo.ble.action_module_realtimestep")) {
                           // Overwrites step, cal and distance from the event map; a missing key
                           // gives null, and a null step makes showSteps show the placeholder.
                           dataMap = bleData.getMap();
                           //步数
                              step = dataMap.get("totalSteps");
                           //卡路里
                              cal = dataMap.get("calories");
                           //距离
                              distance = dataMap.get("distance");

                              String time = dataMap.get("time");
                              String heartValue = dataMap.get("heartValue");
                            showSteps();
                       }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Safe to dispose here because onResume always runs before onPause and assigns
        // subscription.
        subscription.dispose();
    }
    private Map<String, String> dataMap;
    /**
     * Mirrors step for other classes, and is reset to "" whenever there is no step data.
     */
    public static  String STEP = "";
    public static String cal;

    public static   String distance;
    /**
     * Returns false when there is no active network; otherwise returns whether the active network
     * reports itself available.
     */
    public static  boolean isConn(Context context){
        boolean bisConnFlag=false;
        ConnectivityManager conManager=(ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo network=conManager.getActiveNetworkInfo();
        if(network!=null){
            bisConnFlag=conManager.getActiveNetworkInfo().isAvailable();
        }
        return bisConnFlag;
    }
    @Override
    @SuppressLint("MissingPermission")
    public void initView() {
        mypage_adlist = $(R.id.mypage_adlist);
        ev_tjjh = $(R.id.ev_tjjh);
        tv_more_tjjh = $(R.id.tv_more_tjjh);
        tv_run_jcmore = $(R.id.tv_run_jcmore);
        tv_more_tjsp = $(R.id.tv_more_tjsp);
        ev_tjsp = $(R.id.ev_tjsp);
        myiv_run = $(R.id.myiv_run);
        tv_namerun = $(R.id.tv_namerun);
        tv_valrun = $(R.id.tv_valrun);
        iv_imgplay = $(R.id.iv_imgplay);
        text_step = $(R.id.text_step);
        ll_friends_ranking = $(R.id.ll_friends_ranking);
        ll_sports_gj = $(R.id.ll_sports_gj);
        ll_friends_help = $(R.id.ll_friends_help);
        facility = $(R.id.facility);
        tjjhs = $(R.id.tjjhs); //地图列表
        mCircleProgressBa = $(R.id.custom_progress_ba); //圆形进度条
        Review_ti = $(R.id.Review_ti);
        fujinlayout = $(R.id.fujinlayout);
        paobu_duoduo = $(R.id.paobu_duoduo);
        dak_layout  = $(R.id.dak_layout);
        daktext = $(R.id.daktext);

        iv_donghuaicon = $(R.id.iv_donghuaicon);
        iv_donghuayinchang = $(R.id.iv_donghuayinchang);
        //图标移动的抛物线路径
        path = new Path();
        // The path and animation wait until the icon has been laid out; the listener removes
        // itself after its first call, so later layout passes neither extend the path nor restart
        // the animation.
        iv_donghuaicon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With startX 85, the curve runs from (85,0) through the control point (25,-120)
                // to (-35,0), an arc that rises up and lands to the left; View.X and View.Y treat
                // these as positions within the parent.
                float startX = 85;
                //画一条抛物线
                path.moveTo(startX, 0);
                //二次贝塞尔曲线，控制点在起点上方
                path.quadTo(startX - 60, -120, startX - 2*60, 0);
                path.moveTo(startX, 0);

                //开始动画
                initDonghuaweiyi();

                iv_donghuaicon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // Connectivity only chooses between the loading dialog and a toast; nothing here stops the
        // requests in initData from being sent.
        boolean conn = isConn(mContext);


        if (conn){
            LoadingDialog.showDialog(mContext,"加载中...", true);
        }else{
            ToastUtils.showShort(mContext,"网络连接故障");
        }

        //推荐计划
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // All three lists scroll horizontally, and each one gets its own LinearLayoutManager
        // because a layout manager can serve only one RecyclerView.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ev_tjjh.setLayoutManager(layoutManager);
        tjjhAdapter = new TjjhAdapter(mContext, tjjhBeanList);
        ev_tjjh.setAdapter(tjjhAdapter);

        //推荐商品
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        ev_tjsp.setLayoutManager(layoutManager1);
        tjspAdapter = new TjspAdapter(tjspBeanList,mContext);
        ev_tjsp.setAdapter(tjspAdapter);


        //地图列表
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        tjjhs.setLayoutManager(layoutManager2);
        tjjhMapAdapter = new TjjhMapAdapter(mContext, tjjhMapBeanList);
        tjjhs.setAdapter(tjjhMapAdapter);


        // 获取定位管理器
        locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        locationManager.getProviders(true);
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(true);
        locationManager.getBestProvider(criteria,false);
                mLocationListener = new MyLocationListener();
          //不限制更新间隔
                long minTime = 0*1000;
         //不限制更新距离
         float minDistance = 0f;
         //通过网络定位监听位置变化
         locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,minTime,minDistance,mLocationListener);
    }
    /**
     * Checks the GPS provider, not the network one; onActivityResult uses it after the user
     * returns from location settings.
     */
    private   boolean checkGPSIsOpen(){
        boolean isOpen ;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        isOpen = locationManager .isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }
private class MyLocationListener implements LocationListener {
        private String latLongString;
    @Override
        public void onLocationChanged(Location location){
           //获取结果
            boolean first = mLocation == null;
            mLocation = location;
            location.getAccuracy();//得到的精度
            location.getAltitude();
            latitude = location.getLatitude();//纬度
             longitude = location.getLongitude();//经度
            if (first) {
                //首次定位后加载附近路线
                jinw();
            }
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(String provider) {
            // Provider被enable时触发此函数，比如GPS被打开
        }
        @Override
        public void onProviderDisabled(String provider) {
            // Provider被disable时触发此函数，比如GPS被关闭
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initView registered, so location updates stop when the
        // fragment is destroyed.
        locationManager.removeUpdates(mLocationListener);
    }

    private void openGPS2(){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // The result code is ignored; GPS state is read directly, and if GPS is still off the
            // nearby-routes section is hidden.
            if(requestCode == 0 ){
                boolean isOpen = checkGPSIsOpen();
                if (isOpen){
                    //GPS已打开，加载附近路线
                     jinw();
                }else{
                    fujinlayout.setVisibility(View.GONE);
                }
            }
    }

    /**
     * 沿抛物线平移图标，结束后执行透明度动画
     */
    private  void initDonghuaweiyi(){
        // The Path form of ObjectAnimator.ofFloat needs API 21; on older devices no animation runs
        // and both icons keep their layout visibility.
        if(Build.VERSION.SDK_INT >= 21) {
            //平移动画
            iv_donghuayinchang.setVisibility(View.GONE);
            iv_donghuaicon.setVisibility(View.VISIBLE);
            mAnimator = ObjectAnimator.ofFloat(iv_donghuaicon, View.X, View.Y, path);
            mAnimator.setDuration(1000);
            // A repeat count of 3 means four passes of 1000 ms each, and onAnimationEnd fires
            // once, after the last pass.
            mAnimator.setRepeatCount(3); //重复次数
            mAnimator.start();
            // Adding the listener after start still works because the end event comes later on the
            // main thread.
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    iv_donghuaicon.setVisibility(View.GONE);
                    donghuajianbain();
                }
            });
        }
    }
    private void donghuajianbain(){
        iv_donghuayinchang.setVisibility(View.VISIBLE);
            // Fades from full to 0.2 opacity; a repeat count of 2 gives three runs, about 3000 ms
            // in total. fillAfter is not set, so the view returns to full opacity afterwards.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setRepeatCount(2);
        iv_donghuayinchang.startAnimation(alphaAnimation);
    }
    @Override
    public void initListener() {
        iv_imgplay.setOnClickListener(this);
        tv_more_tjjh.setOnClickListener(this);
        tv_run_jcmore.setOnClickListener(this);
        tv_more_tjsp.setOnClickListener(this);
        ll_friends_ranking.setOnClickListener(this);
        ll_sports_gj.setOnClickListener(this);
        ll_friends_help.setOnClickListener(this);
        Review_ti.setOnClickListener(this);
        mypage_adlist.setOnBannerListener( new MyViewPage.OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                // position indexes advertisingBeans directly, which works because initData builds
                // the image list in the same order.
                AdvertisingBean advertisingBean = advertisingBeans.get(position);
               String types = advertisingBean.getTypes(); //获取跳转类型
                // types must be a decimal string or parseInt throws; 1 and -1 do nothing, and any
                // other value, such as 2, opens the ad's url in WebViewActivity.
                int itypes = Integer.parseInt(types);
                switch (itypes){
                    case 1: //不跳转
                        break;
                    case -1: //不跳转
                        break;
                    default: //其他类型打开网页
                        Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                        intent1.putExtra("name",advertisingBean.getName());
                        intent1.putExtra("url",advertisingBean.getUrl());
                        startActivity(intent1);
                        break;
                }

            }
        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_imgplay: //视频播放
                // runBean is set only once the video request returns a non-empty list; until then
                // tapping play does nothing.
                if (runBean != null){
                    if (runBean.getUrl()!=null){
                        Intent intent1 = new Intent(mContext, VideoPlayActivity.class);
                        intent1.putExtra("videoUrl",runBean.getUrl());
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.Review_ti: //跳转红包
                Intent intent3 = new Intent(mContext, FetchPacketActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_friends_ranking: //好友排名
                Intent intent = new Intent(mContext, FriendsRankingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sports_gj: //运动轨迹
                Intent intent1 = new Intent(mContext, RuningRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_friends_help: //助力帮朋友
                Intent intent2 = new Intent(mContext, FriendsHelpActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_more_tjjh: //推荐计划列表
                Intent tjjhintent = new Intent(mContext, SportsTjjhListActivity.class);
                startActivity(tjjhintent);
                break;
            case R.id.tv_run_jcmore: //全部
                Intent tjjhjchdintent = new Intent(mContext, SportsRunjcActivity.class);
                startActivity(tjjhjchdintent);
                break;
            case R.id.tv_more_tjsp: //全部推荐
                Intent tjjhtjspintent = new Intent(mContext, SportsTjspListActivity.class);
                startActivity(tjjhtjspintent);
                break;
        }
    }
    //跑步视频
   private TjspBean runBean;
    /**
     * Null until the first BLE step event; it is kept across pause and resume, so the last value
     * is shown again on resume.
     */
    public String step;
    public  void jinw(){
        Map<String,Object> mapmap = new HashMap<>();
        mapmap.put("longitude",longitude); //经度
        mapmap.put("latitude",latitude); //纬度
        // The coordinate map goes to HOME_PATHS as the request body, and the result replaces the
        // nearby-routes list.
        HttpNetWork.post(mContext, NetURL.HOME_PATHS,false,"",false, new ResultCallback<ResponseData<List<TjjhmapBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjjhmapBean>> response) {
                //取出数据
                if (response.getCodeBool() == 1) {
                    List<TjjhmapBean> result = response.getResult();
                    tjjhMapBeanList.clear();
                    tjjhMapBeanList.addAll(result);
                    tjjhMapAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Exception e) {
            }
        },mapmap);
    }
    @Override
    public void initData() {
        //广告轮播接口
        Map<String,Object> map = new HashMap<>();
        // Fetches the newest ten banner items (page 1, id descending); position_id 3 selects
        // banners, while the plan request below uses 1.
        map.put("orderby","id DESC"); //按id倒序，即最新的在前
        map.put("position_id",3);
        map.put("pageSize",10);
        map.put("page",1);
        HttpNetWork.post(mContext, NetURL.HOME_ADLIST,false,"加载中...",false, new ResultCallback<ResponseData<List<AdvertisingBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<AdvertisingBean>> response) {
                advertisingBeans.clear();
                // The image URL list is built in the same order as advertisingBeans, so a banner's
                // position matches its bean index.
                advertisingBeans.addAll(response.getResult());
                List<String> list = new ArrayList<>();
                for (AdvertisingBean advertisingBean : advertisingBeans) {
                    list.add(advertisingBean.getImg());
                }
                //轮播
                mypage_adlist.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            }
            @Override
            public void onFailure(Exception e) {
            }
        },map);
        //已定位才加载附近路线
        if (mLocation != null) {
            jinw();
        }
        //推荐计划接口
        Map<String,Object> maptjjh = new HashMap<>();
        maptjjh.put("orderby","id DESC"); //按id倒序，即最新的在前
        maptjjh.put("position_id",1);
        maptjjh.put("pageSize",10);
        maptjjh.put("page",1);
        HttpNetWork.post(mContext, NetURL.HOME_PLAN,false,"",false, new ResultCallback<ResponseData<List<TjjhBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjjhBean>> response) {
                //取出数据
                tjjhBeanList.clear();
                tjjhBeanList.addAll(response.getResult());
                tjjhAdapter.notifyDataSetChanged();

            }
            @Override
            public void onFailure(Exception e) {

            }
        },maptjjh);
        //推荐商品
        Map<String,Object> mymap = new HashMap<>();
        // The goods list and the video card use the same HOME_TJSP endpoint; only types differs
        // ("all" here, "video" below).
        mymap.put("types","all");
        HttpNetWork.post(mContext, NetURL.HOME_TJSP,false,"",false, new ResultCallback<ResponseData<List<TjspBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjspBean>> response) {
                //取出数据
                tjspBeanList.clear();
                tjspBeanList.addAll(response.getResult());
                //通知
                tjspAdapter.notifyDataSetChanged();

            }
            @Override
            public void onFailure(Exception e) {

            }
        },mymap);
        //跑步视频
        Map<String,Object> runmap = new HashMap<>();
        runmap.put("types","video");
        HttpNetWork.post(mContext, NetURL.HOME_TJSP,false,"加载中...",false, new ResultCallback<ResponseData<List<TjspBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjspBean>> response) {
                //取出数据
                List<TjspBean> result = response.getResult();
                // Only the first video in the result fills the card; an empty result leaves the
                // card and runBean as they were.
                if (result.size()>0){
                    runBean = result.get(0);
                    myiv_run.setUrl(runBean.getImg());
                    tv_namerun.setText(runBean.getTitle());
                    tv_valrun.setText(runBean.getSummary());
                }
            }
            @Override
            public void onFailure(Exception e) {
            }
        },runmap);
        //关闭提示
        LoadingDialog.dismissDialog();

    }

    @Override
    protected void onStartLoadData() {

    }
    /**
     * Called on every resume and after every step event; with no step data it hides the device and
     * calorie panels, and it toasts on each such call.
     */
    public void showSteps(){
        if (step == null){
            text_step.setText("--");
            paobu_duoduo.setText("跑步多多，红包多多");
            ToastUtils.showShort(mContext,"链接蓝牙才有步数");
            facility.setVisibility(View.GONE);
            dak_layout.setVisibility(View.GONE);
            STEP = "";
        }else{
            text_step.setText(step);
            paobu_duoduo.setText("让你的每一步产生价值");
            // step must be a decimal integer string, or parseInt throws.
            int stepCount = Integer.parseInt(step);
            // Integer division sets the progress: 2,550 steps gives 25.
            mCircleProgressBa.setProgress(stepCount / 100); //按步数设置进度
            facility.setVisibility(View.VISIBLE);
            dak_layout.setVisibility(View.VISIBLE);
            // cal comes from the same BLE event as step.
            daktext.setText(cal+" 大卡");
            STEP = step; //赋给外部看

        }
    }
}
