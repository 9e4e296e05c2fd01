/*
 * Runs a feed screen: a RecyclerView whose header holds an ad banner, a three-slot row of users
 * from the DYNMIC_INTELLIGENT request, a horizontal strip, an unread badge and a search box, with
 * paged feed items below. initView builds the list and header, wires the clicks and starts network
 * location updates. initData then fires independent requests whose callbacks fill shared lists and
 * header views. The page counter is shared by the first-load, search, follow and load-more paths,
 * and each of those paths resets it to 1 before a fresh load. The result list feeds the slot click
 * handlers, and the listener's coordinates feed the path request.
 */
package com.dortetra.test.controller.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.banner.MyViewPage;
import com.telreza.view.custom.controls.banner.loader.GlideImageLoader;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.activity.AddDynamicActivity;
import com.dortetra.test.controller.activity.AttentionListActivity;
import com.dortetra.test.controller.activity.WebViewActivity;
import com.dortetra.test.controller.activity.me.MsgListActivity;
import com.dortetra.test.controller.activity.me.UserInforDetailActivity;
import com.dortetra.test.controller.activity.run.FetchPacketActivity;
import com.dortetra.test.controller.adapter.circle.CircleAdapter;
import com.dortetra.test.controller.adapter.circle.CircleHolder;
import com.dortetra.test.controller.adapter.sports.TjjhMapAdapter;
import com.dortetra.test.controller.base.BaseFragment;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.bean.MsgCountBean;
import com.dortetra.test.model.newbean.AdvertisingBean;
import com.dortetra.test.model.newbean.AttentionBean;
import com.dortetra.test.model.newbean.IntelligentBean;
import com.dortetra.test.model.newbean.TjjhmapBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own load-more listener: once initLodinMore registers it, onMoreShow requests the
 * next feed page; its View.OnClickListener only delegates to the base class.
 */
public class CircleFragment extends BaseFragment implements View.OnClickListener, RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_add_circle, iv_dddr_gz1, iv_dddr_gz2, iv_dddr_gz3, packet_img;
    private TextView iv_me_msgundu, tv_yddr_name1, tv_yddr_name2, tv_yddr_name3;
    private EasyRecyclerView easyRecyclerView;
    private CircleAdapter adapter;
    /**
     * Ads in the same order as the banner images, so a banner click position indexes straight into
     * this list; refilled in place on each ad response.
     */
    private List<AdvertisingBean> advertisingBeans = new ArrayList<>();
    private MyViewPage mypage_adlist;
    private LinearLayout ll_yddr, ll_yddr_1, ll_yddr_2, ll_yddr_3;
    private ImageView iv_yydr_sex1, iv_yydr_sex2, iv_yydr_sex3;
    /**
     * Holds a single default-constructed bean that the adapter shows before the first response and
     * after a failed first page; the failure path clears it before re-adding, so it stays one
     * element.
     */
    List<CirclePinglunBean> circlePinglunBeanList = new ArrayList<CirclePinglunBean>();
    public LocationManager locationManager;
    private LocationListener myLocationListener;
    /**
     * Written by MyLocationListener on each fix and read by initData for the path request; both
     * stay 0.0, the field default, until a fix arrives.
     */
    private double latitude, longitude;
    private TextView tv_changeshow;
    private ImageView tv_imgshow;
    /**
     * Spin animation on the refresh icon; null until the first tap on tv_changeshow, recreated on
     * every tap, and cancelled when the suggestion request ends either way.
     */
    private ObjectAnimator rotation;
    private MyImageView myiv_yddr_head1, myiv_yddr_head2, myiv_yddr_head3;
    private RecyclerView header_tjjhs;
    public TjjhMapAdapter tjjhMapAdapter;
    /**
     * Backing list shared with tjjhMapAdapter; it is cleared and refilled in place before
     * notifyDataSetChanged, so this instance must stay the one the adapter holds.
     */
    private List<TjjhmapBean> tjjhMapBeanList = new ArrayList<TjjhmapBean>();
    /**
     * Next feed page to request. Each fresh load sets it to 1 first and each successful response
     * increments it, so after page 1 arrives it is 2 and onMoreShow asks for page 2.
     */
    private int page = 1;
    /**
     * Page of the three-user row. initData sets it to 1, each refresh tap adds 1, and a response
     * with fewer than 3 users resets it to 0, so the next tap wraps back to page 1.
     */
    private int pagedaren = 0;
    /**
     * Read by the follow and avatar click handlers, which check its size before indexing, so taps
     * on slots the last response did not fill are ignored.
     */
    private List<IntelligentBean> result = new ArrayList<>();//智能推荐集合数据
    private EditText et_search;

    @Override
    public int bindLayout() {
        return R.layout.pic_fragment;
    }

    /**
     * Builds the list with a progress view, attaches the header that owns most child views, wires
     * the follow callback from feed rows, and seeds the adapter with one default item.
     */
    @Override
    public void initView() {
        iv_add_circle = $(R.id.iv_add_circle);
        easyRecyclerView = $(R.id.easy_recycler_view);
        packet_img = $(R.id.packet_img);
        packet_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, FetchPacketActivity.class));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        easyRecyclerView.setLayoutManager(manager);
        adapter = new CircleAdapter(mContext, true);
        easyRecyclerView.setAdapterWithProgress(adapter);

        // Every header field is assigned inside onCreateView, and the network callbacks later in
        // the class write to those fields.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            @SuppressLint("MissingPermission")
            public View onCreateView(ViewGroup parent) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.circle_header, null);
                mypage_adlist = view.findViewById(R.id.mypage_adlist);
                ll_yddr = view.findViewById(R.id.ll_yddr);
                tv_changeshow = view.findViewById(R.id.tv_changeshow);
                tv_imgshow = view.findViewById(R.id.tv_imgshow);
                iv_me_msgundu = view.findViewById(R.id.iv_me_msgundu);
                tv_changeshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled here and re-enabled by both loadyddrData callbacks, so a second
                        // tap cannot start another request and animator while one is pending.
                        tv_changeshow.setEnabled(false);
                        // One turn goes from 0 to 359 degrees every 1000 ms and repeats
                        // indefinitely; the linear interpolator keeps the speed even, and it stops
                        // only when cancelled.
                        rotation = ObjectAnimator.ofFloat(tv_imgshow, "rotation", 0f, 359f);
                        rotation.setRepeatCount(ObjectAnimator.INFINITE);
                        rotation.setInterpolator(new LinearInterpolator());
                        rotation.setDuration(1000);
                        rotation.start();
                        // Moves to the next page of users; for example from 1 to 2 on the first
                        // tap after initData.
                        pagedaren++;
                        loadyddrData();
                    }
                });
                ll_yddr_1 = view.findViewById(R.id.ll_yddr_1);
                ll_yddr_2 = view.findViewById(R.id.ll_yddr_2);
                ll_yddr_3 = view.findViewById(R.id.ll_yddr_3);
                tv_yddr_name1 = view.findViewById(R.id.tv_yddr_name1);
                tv_yddr_name2 = view.findViewById(R.id.tv_yddr_name2);
                tv_yddr_name3 = view.findViewById(R.id.tv_yddr_name3);
                header_tjjhs = view.findViewById(R.id.header_tjjhs);
                myiv_yddr_head1 = view.findViewById(R.id.myiv_yddr_head1);
                myiv_yddr_head2 = view.findViewById(R.id.myiv_yddr_head2);
                myiv_yddr_head3 = view.findViewById(R.id.myiv_yddr_head3);
                iv_yydr_sex1 = view.findViewById(R.id.iv_yydr_sex1);
                iv_yydr_sex2 = view.findViewById(R.id.iv_yydr_sex2);
                iv_yydr_sex3 = view.findViewById(R.id.iv_yydr_sex3);
                iv_dddr_gz1 = view.findViewById(R.id.iv_yydr_gz1);
                iv_dddr_gz2 = view.findViewById(R.id.iv_yydr_gz2);
                iv_dddr_gz3 = view.findViewById(R.id.iv_yydr_gz3);
                ImageView iv_add_friends = view.findViewById(R.id.iv_add_friends);
                ImageView iv_msg_friends = view.findViewById(R.id.iv_msg_friends);
                RelativeLayout iv_msg_friendslayout = view.findViewById(R.id.iv_msg_friendslayout);
                //定位
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // 返回当前已启用的位置提供者的名称列表
                locationManager.getProviders(true);
                Criteria criteria = new Criteria();
                //是否需要获取海拔信息
                criteria.setAltitudeRequired(true);
                // 返回最适合的位置提供者
                String provider = locationManager.getBestProvider(criteria, false);
                // Kept in a field so onDestroyView passes the same instance to removeUpdates. The
                // network-provider request after it uses 0 ms and 0 m thresholds, so every update
                // is delivered. That request needs location permission at runtime, because the
                // annotation on this method only silences lint.
                myLocationListener = new MyLocationListener();
                //通过网络获取位置
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, myLocationListener);
                LinearLayoutManager headerLayoutManager = new LinearLayoutManager(mContext);
                headerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                header_tjjhs.setLayoutManager(headerLayoutManager);
                // The adapter gets the same list instance that initData's path request refills.
                tjjhMapAdapter = new TjjhMapAdapter(mContext, tjjhMapBeanList);
                header_tjjhs.setAdapter(tjjhMapAdapter);
                mypage_adlist.setOnBannerListener(new MyViewPage.OnBannerListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // position indexes advertisingBeans because the banner images were built
                        // from it in order. types must parse as an int, or parseInt throws
                        // NumberFormatException. A value of -1 opens nothing; any other value
                        // opens WebViewActivity with the ad's name and url as extras.
                        AdvertisingBean advertisingBean = advertisingBeans.get(position);
                        String types = advertisingBean.getTypes();
                        if (Integer.parseInt(types) != -1) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("name", advertisingBean.getName());
                            intent.putExtra("url", advertisingBean.getUrl());
                            startActivity(intent);
                        }
                    }
                });
                //添加好友-关注好友
                iv_add_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, AttentionListActivity.class));
                    }
                });
                //消息列表
                iv_msg_friendslayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, MsgListActivity.class));
                    }
                });
                //关注1
                iv_dddr_gz1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Slot 1 maps to result index 0, and the size check means a tap does
                        // nothing when that slot was not filled; slots 2 and 3 below use indexes 1
                        // and 2 with the same guard.
                        if (result.size() >= 1) {
                            setUserAttention(result.get(0).getUser_id(), 1);
                        }
                    }
                });

                //关注2
                iv_dddr_gz2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (result.size() >= 2) {
                            setUserAttention(result.get(1).getUser_id(), 2);
                        }
                    }
                });

                //关注3
                iv_dddr_gz3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (result.size() >= 3) {
                            setUserAttention(result.get(2).getUser_id(), 3);
                        }
                    }
                });
                //查看智能推荐用户详情1
                myiv_yddr_head1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the profile of the user in slot 1, passing the id as lookUserId;
                        // slots 2 and 3 follow with indexes 1 and 2 and the same size guard.
                        if (result.size() >= 1) {
                            Intent intent = new Intent(getContext(), UserInforDetailActivity.class);
                            intent.putExtra("lookUserId", result.get(0).getUser_id());
                            startActivity(intent);
                        }
                    }
                });
                //查看智能推荐用户详情2
                myiv_yddr_head2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (result.size() >= 2) {
                            Intent intent = new Intent(getContext(), UserInforDetailActivity.class);
                            intent.putExtra("lookUserId", result.get(1).getUser_id());
                            startActivity(intent);
                        }
                    }
                });
                //查看智能推荐用户详情3
                myiv_yddr_head3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (result.size() >= 3) {
                            Intent intent = new Intent(getContext(), UserInforDetailActivity.class);
                            intent.putExtra("lookUserId", result.get(2).getUser_id());
                            startActivity(intent);
                        }
                    }
                });
                //标签搜索
                et_search = view.findViewById(R.id.et_search);
                // Only afterTextChanged does work. Clearing the box restores the banner and user
                // row and reloads feed page 1 without a keyword. Typing only hides them; the
                // search request waits for the editor action below.
                et_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String s1 = s.toString();
                        if (StringUtils.isEmpty(s1)) {
                            mypage_adlist.setVisibility(View.VISIBLE);
                            ll_yddr.setVisibility(View.VISIBLE);
                            page = 1;
                            loadlistData("");
                        } else {
                            mypage_adlist.setVisibility(View.GONE);
                            ll_yddr.setVisibility(View.GONE);
                        }
                    }
                });
                et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean flag = false;
                        // Fires on the IME send action or on a hardware Enter key-down. Checking
                        // ACTION_DOWN keeps the key-up of the same press from sending a second
                        // request. event is null when an IME action triggers the call, hence the
                        // null test.
                        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            // The typed text goes to loadlistData untrimmed; returning true marks
                            // the action as handled.
                            page = 1;
                            loadlistData(et_search.getText().toString());
                            flag = true;
                        }
                        return flag;
                    }
                });
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        adapter.setOnItemMyViewClickListener(new CircleHolder.OnItemMyViewClickListener() {
            @Override
            public void clickGz(String userID) {
                // Comparing String.valueOf of the stored user_id with userID blocks following
                // oneself; a stored 42 becomes "42" and matches a row id of "42", and 0 is used
                // when no id is stored.
                if (String.valueOf(SPUtils.get(mContext, "user_id", 0)).equals(userID)) {
                    ToastUtils.showShort(mContext, "自己不能关注自己哦!");
                    return;
                } else {
                    Map<String, Object> mymap = new HashMap<>();
                    mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    mymap.put("object_id", userID);
                    HttpNetWork.post(mContext, NetURL.DYNMIC_FOCUS, true, "", false, new ResultCallback<ResponseData<AttentionBean>>() {
                        @Override
                        public void onSuccess(ResponseData<AttentionBean> response) {
                            // status is the follow state returned by the server. It is written to
                            // every loaded feed item with the same user_id, so all rows by that
                            // user change together, and the user row reloads at its current page.
                            int status = response.getResult().getStatus();
                            //关注人推荐
                            loadyddrData();
                            Collection<CirclePinglunBean> userIDlist = adapter.getAllData();
                            for (CirclePinglunBean circlePinglunBean : userIDlist) {
                                String user_id = circlePinglunBean.getUser_id();
                                if (user_id.equals(userID)) {
                                    circlePinglunBean.setFocus(status);
                                }
                            }
                            // A full refresh, because any number of rows may have changed in the
                            // loop.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, mymap);
                }

            }
        });

        // Seeds the adapter with one default bean so the list has a row before the first page
        // returns; loadlistData clears the adapter when page 1 arrives.
        circlePinglunBeanList.add(new CirclePinglunBean());
        adapter.addAll(circlePinglunBeanList);

    }

    @Override
    public void initListener() {
        iv_add_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddDynamicActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fires five requests whose callbacks may finish in any order, each writing its own views and
     * lists. pagedaren is set to 1 first so the initial user request asks for page 1, not the
     * field's starting 0.
     */
    @Override
    public void initData() {
        pagedaren = 1;
        loadyddrData();
        setmsg();
        //获取广告列表
        Map<String, Object> map = new HashMap<>();
        map.put("orderby", "id DESC");
        map.put("position_id", 6);
        map.put("pageSize", 10);
        map.put("page", 1);
        HttpNetWork.post(mContext, NetURL.HOME_ADLIST, false, "", true, new ResultCallback<ResponseData<List<AdvertisingBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<AdvertisingBean>> response) {
                // Refilled in place so the banner click handler, which indexes this list, matches
                // the images loaded just below.
                advertisingBeans.clear();
                advertisingBeans.addAll(response.getResult());
                // One image URL per ad in list order, so banner index i is ad i.
                List<String> list = new ArrayList<>();
                for (AdvertisingBean advertisingBean : advertisingBeans) {
                    list.add(advertisingBean.getImg());
                }
                if (list != null) {
                    // 设置轮播图片
                    mypage_adlist.setImages(list).setImageLoader(new GlideImageLoader()).start();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);

        // Reset before the first feed load so the callback clears the seeded bean and may attach
        // load-more.
        page = 1;
        loadlistData("");

        Map<String, Object> mapmap = new HashMap<>();
        // Sends the coordinates as they are when initData runs: the last stored fix, or 0.0 if
        // none has arrived yet.
        mapmap.put("longitude", longitude);
        mapmap.put("latitude", latitude);
        HttpNetWork.post(mContext, NetURL.HOME_PATHS, false, "", true, new ResultCallback<ResponseData<List<TjjhmapBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjjhmapBean>> response) {
                // Only a getCodeBool of 1 updates the strip; any other code leaves the previous
                // items.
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
        }, mapmap);

    }

    /**
     * Fetches one feed page of 10 for the stored user at the current page, adding keyword only
     * when it is non-empty. A first page of 10 clears the adapter, attaches load-more and sets
     * page to 2. A later page of 4 appends, sets page to 3 and, since 4 < 10, shows the no-more
     * footer and pauses. A first page of 7 also ends with the footer.
     */
    private void loadlistData(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("page", page);
        map.put("pageSize", 10);
        if (!StringUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        HttpNetWork.post(mContext, NetURL.DYNMIC_LISTN, false, "", true, new ResultCallback<ResponseData<List<CirclePinglunBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<CirclePinglunBean>> response) {
                List<CirclePinglunBean> result = response.getResult();
                // Clearing only on page 1 drops the seeded bean or the previous search's results
                // before new items land.
                if (page == 1) {
                    adapter.clear();
                }
                // Only a full first page suggests more may follow, so the more footer and listener
                // are attached only in that case.
                if ((page == 1) && result.size() >= 10) {
                    initLodinMore();
                }
                // Incremented before the check below, so page is at least 2 there and the test
                // depends only on whether this page came back short.
                page++;
                adapter.addAll(result);

                if ((page != 1) && result.size() < 10) {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed first page falls back to the single default bean; on any page the
                // no-more footer is shown and loading pauses.
                if (page == 1) {
                    adapter.clear();
                    circlePinglunBeanList.clear();
                    circlePinglunBeanList.add(new CirclePinglunBean());
                    adapter.addAll(circlePinglunBeanList);
                }
                adapter.setNoMore(R.layout.view_no_more);
                adapter.pauseMore();
            }
        }, map);


    }

    /**
     * Asks for the unread message count. The string "0" hides the badge with INVISIBLE, which
     * keeps its space in the layout; any other string, for example "5", is shown as the badge
     * text.
     */
    private void setmsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.MSG_ISMSG, false, "", false, new ResultCallback<ResponseData<MsgCountBean>>() {
            @Override
            public void onSuccess(ResponseData<MsgCountBean> response) {
                String count = response.getResult().getCount();
                if ("0".equals(count)) {
                    iv_me_msgundu.setVisibility(View.INVISIBLE);
                } else {
                    iv_me_msgundu.setVisibility(View.VISIBLE);
                    iv_me_msgundu.setText(count);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }

    /**
     * 初始化加载更多
     */
    private void initLodinMore() {
        // Registers this fragment as the more-listener, so onMoreShow loads the next page;
        // loadlistData calls this only after a full first page.
        adapter.setMore(R.layout.view_more, CircleFragment.this);
        adapter.setNoMore(R.layout.view_no_more);
    }


    /**
     * Requests up to 3 users for page pagedaren and fills the three header slots. The result field
     * is refilled for the click handlers, and a short page resets pagedaren to 0. For example,
     * page 2 returning 2 users shows slots 1 and 2, hides slot 3 and sets pagedaren to 0, so the
     * next tap requests page 1.
     */
    private void loadyddrData() {
        Map<String, Object> mymap = new HashMap<>();
        mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mymap.put("limit", 3);
        mymap.put("page", pagedaren);
        HttpNetWork.post(mContext, NetURL.DYNMIC_INTELLIGENT, false, "", true, new ResultCallback<ResponseData<List<IntelligentBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<IntelligentBean>> response) {
                result.clear();
                result.addAll(response.getResult());
                int size = result.size();
                if (size < 3) {
                    pagedaren = 0;
                }
                // With an empty response nothing below runs, so the slots keep showing earlier
                // users while result is empty and their taps are ignored.
                if (result != null && size > 0) {
                    // This local list holds the same elements as the field refilled just above.
                    List<IntelligentBean> result = response.getResult();
                    // The stored id as a string decides, per slot, whether the follow button is
                    // hidden because the user is oneself.
                    Object userID = SPUtils.get(mContext, "user_id", 0);
                    String s = String.valueOf(userID);
                    // The three size branches are exclusive; unused slots are set INVISIBLE rather
                    // than GONE, so the row keeps its layout.
                    if (size == 1) {
                        ll_yddr_1.setVisibility(View.VISIBLE);
                        ll_yddr_2.setVisibility(View.INVISIBLE);
                        ll_yddr_3.setVisibility(View.INVISIBLE);
                        IntelligentBean.UserInfoBean userInfo1 = result.get(0).getUserInfo();
                        myiv_yddr_head1.setUrl(userInfo1.getImg());
                        tv_yddr_name1.setText(userInfo1.getNickname());
                        // The sex icon is ic_nan when getSex equals the literal checked and ic_nv
                        // for any other value.
                        if (userInfo1.getSex().equals("男")) {
                            iv_yydr_sex1.setImageResource(R.mipmap.ic_nan);
                        } else {
                            iv_yydr_sex1.setImageResource(R.mipmap.ic_nv);
                        }
                        //判断自己如果是自己不显示
                        if (s.equals(userInfo1.getId())) {
                            iv_dddr_gz1.setVisibility(View.INVISIBLE);
                        } else {
                            iv_dddr_gz1.setVisibility(View.VISIBLE);
                            // Focus 0 shows btn_01 and any other value btn_02, matching
                            // setUserAttention, which shows btn_02 for status 1 and btn_01
                            // otherwise.
                            if (result.get(0).getFocus() == 0) {
                                iv_dddr_gz1.setImageResource(R.mipmap.btn_01);
                            } else {
                                iv_dddr_gz1.setImageResource(R.mipmap.btn_02);
                            }
                        }

                    }

                    // Two users fill slots 1 and 2 with the same per-slot steps as above.
                    if (size == 2) {
                        ll_yddr_1.setVisibility(View.VISIBLE);
                        ll_yddr_2.setVisibility(View.VISIBLE);
                        ll_yddr_3.setVisibility(View.INVISIBLE);
                        //第一个人
                        IntelligentBean.UserInfoBean userInfo1 = result.get(0).getUserInfo();
                        myiv_yddr_head1.setUrl(userInfo1.getImg());
                        tv_yddr_name1.setText(userInfo1.getNickname());
                        if (userInfo1.getSex().equals("男")) {
                            iv_yydr_sex1.setImageResource(R.mipmap.ic_nan);
                        } else {
                            iv_yydr_sex1.setImageResource(R.mipmap.ic_nv);
                        }
                        //判断自己如果是自己不显示
                        if (userInfo1.getId().equals(s)) {
                            iv_dddr_gz1.setVisibility(View.INVISIBLE);
                        } else {
                            iv_dddr_gz1.setVisibility(View.VISIBLE);
                            if (result.get(0).getFocus() == 0) {
                                iv_dddr_gz1.setImageResource(R.mipmap.btn_01);
                            } else {
                                iv_dddr_gz1.setImageResource(R.mipmap.btn_02);
                            }
                        }
                        //第二个人
                        IntelligentBean.UserInfoBean userInfo2 = result.get(1).getUserInfo();
                        myiv_yddr_head2.setUrl(userInfo2.getImg());
                        tv_yddr_name2.setText(userInfo2.getNickname());
                        if (userInfo2.getSex().equals("男")) {
                            iv_yydr_sex2.setImageResource(R.mipmap.ic_nan);
                        } else {
                            iv_yydr_sex2.setImageResource(R.mipmap.ic_nv);
                        }
                        if (userInfo2.getId().equals(s)) {
                            iv_dddr_gz2.setVisibility(View.INVISIBLE);
                        } else {
                            iv_dddr_gz2.setVisibility(View.VISIBLE);
                            if (result.get(1).getFocus() == 0) {
                                iv_dddr_gz2.setImageResource(R.mipmap.btn_01);
                            } else {
                                iv_dddr_gz2.setImageResource(R.mipmap.btn_02);
                            }
                        }
                    }

                    // Three or more users fill all slots; users after index 2 are not shown.
                    if (size >= 3) {
                        ll_yddr_1.setVisibility(View.VISIBLE);
                        ll_yddr_2.setVisibility(View.VISIBLE);
                        ll_yddr_3.setVisibility(View.VISIBLE);
                        //第一个人
                        IntelligentBean.UserInfoBean userInfo1 = result.get(0).getUserInfo();
                        myiv_yddr_head1.setUrl(userInfo1.getImg());
                        tv_yddr_name1.setText(userInfo1.getNickname());
                        if (userInfo1.getSex().equals("男")) {
                            iv_yydr_sex1.setImageResource(R.mipmap.ic_nan);
                        } else {
                            iv_yydr_sex1.setImageResource(R.mipmap.ic_nv);
                        }
                        if (userInfo1.getId().equals(s)) {
                            iv_dddr_gz1.setVisibility(View.INVISIBLE);
                        } else {
                            iv_dddr_gz1.setVisibility(View.VISIBLE);
                            if (result.get(0).getFocus() == 0) {
                                iv_dddr_gz1.setImageResource(R.mipmap.btn_01);
                            } else {
                                iv_dddr_gz1.setImageResource(R.mipmap.btn_02);
                            }
                        }
                        //第二个人
                        IntelligentBean.UserInfoBean userInfo2 = result.get(1).getUserInfo();
                        myiv_yddr_head2.setUrl(userInfo2.getImg());
                        tv_yddr_name2.setText(userInfo2.getNickname());
                        if (userInfo2.getSex().equals("男")) {
                            iv_yydr_sex2.setImageResource(R.mipmap.ic_nan);
                        } else {
                            iv_yydr_sex2.setImageResource(R.mipmap.ic_nv);
                        }
                        if (userInfo2.getId().equals(s)) {
                            iv_dddr_gz2.setVisibility(View.INVISIBLE);
                        } else {
                            iv_dddr_gz2.setVisibility(View.VISIBLE);
                            if (result.get(1).getFocus() == 0) {
                                iv_dddr_gz2.setImageResource(R.mipmap.btn_01);
                            } else {
                                iv_dddr_gz2.setImageResource(R.mipmap.btn_02);
                            }
                        }


                        //第三个人
                        IntelligentBean.UserInfoBean userInfo3 = result.get(2).getUserInfo();
                        myiv_yddr_head3.setUrl(userInfo3.getImg());
                        tv_yddr_name3.setText(userInfo3.getNickname());
                        if (userInfo3.getSex().equals("男")) {
                            iv_yydr_sex3.setImageResource(R.mipmap.ic_nan);
                        } else {
                            iv_yydr_sex3.setImageResource(R.mipmap.ic_nv);
                        }
                        if (userInfo3.getId().equals(s)) {
                            iv_dddr_gz3.setVisibility(View.INVISIBLE);
                        } else {
                            iv_dddr_gz3.setVisibility(View.VISIBLE);
                            if (result.get(2).getFocus() == 0) {
                                iv_dddr_gz3.setImageResource(R.mipmap.btn_01);
                            } else {
                                iv_dddr_gz3.setImageResource(R.mipmap.btn_02);
                            }
                        }
                    }
                }
                // Runs after any success, even an empty one, so the refresh button works again.
                tv_changeshow.setEnabled(true);
                // 首次加载时还没有开始旋转动画
                if (rotation != null) {
                    rotation.cancel();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure pagedaren keeps the value the tap gave it, so the next tap asks for
                // the page after it.
                tv_changeshow.setEnabled(true);
                if (rotation != null) {
                    rotation.cancel();
                }
            }
        }, mymap);
    }

    /**
     * Toggles follow for the user in header slot num. Only num values 1 to 3 change a button
     * image; any other value changes none. The feed then reloads from page 1 with no keyword,
     * whatever the search box holds, so feed rows show the new state.
     */
    private void setUserAttention(String userID, int num) {
        // Same self-follow check as the feed row callback: a toast and no request when the ids
        // match.
        if (String.valueOf(SPUtils.get(mContext, "user_id", 0)).equals(userID)) {
            ToastUtils.showShort(mContext, "自己不能关注自己哦!");
            return;
        } else {
            Map<String, Object> mymap = new HashMap<>();
            mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
            mymap.put("object_id", userID);
            HttpNetWork.post(mContext, NetURL.DYNMIC_FOCUS, true, "", false, new ResultCallback<ResponseData<AttentionBean>>() {
                @Override
                public void onSuccess(ResponseData<AttentionBean> response) {
                    int status = response.getResult().getStatus();
                    if (status == 1) {
                        if (num == 1) {
                            iv_dddr_gz1.setImageResource(R.mipmap.btn_02);
                        }
                        if (num == 2) {
                            iv_dddr_gz2.setImageResource(R.mipmap.btn_02);
                        }
                        if (num == 3) {
                            iv_dddr_gz3.setImageResource(R.mipmap.btn_02);
                        }
                    } else {
                        if (num == 1) {
                            iv_dddr_gz1.setImageResource(R.mipmap.btn_01);
                        }
                        if (num == 2) {
                            iv_dddr_gz2.setImageResource(R.mipmap.btn_01);
                        }
                        if (num == 3) {
                            iv_dddr_gz3.setImageResource(R.mipmap.btn_01);
                        }
                    }
                    page=1;
                    loadlistData("");
                }

                @Override
                public void onFailure(Exception e) {

                }
            }, mymap);
        }
    }

    /**
     * 实现位置监听
     */
    private class MyLocationListener implements LocationListener {

        /**
         * Keeps only latitude and longitude, overwriting the previous fix; initData reads them for
         * the path request.
         */
        @Override
        public void onLocationChanged(Location location) {
            float accuracy = location.getAccuracy();
            double altitude = location.getAltitude();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    /**
     * Removes the listener registered in the header's onCreateView. locationManager is assigned
     * only there, so it stays null if the header was never created, hence the check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationManager != null) {
            locationManager.removeUpdates(myLocationListener);
        }
    }

    @Override
    protected void onStartLoadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Loads the current page with the trimmed search text, so further pages of a search keep the
     * same keyword; an empty box loads the unfiltered feed.
     */
    @Override
    public void onMoreShow() {
        loadlistData(et_search.getText().toString().trim());
    }

    @Override
    public void onMoreClick() {

    }


}
