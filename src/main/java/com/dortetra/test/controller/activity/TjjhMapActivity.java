/*
 * Shows one route on a Tencent map and lets the user share it to WeChat as a mini-program card.
 * onCreate inflates the layout and runs initView. initView reads the route id from the intent
 * extra "cpidc", registers the WeChat API, configures the map and posts the id to the route detail
 * endpoint. The success callback fills the title, length and participation texts and up to three
 * avatars, places a marker at the route's latitude and longitude, and draws the route's coordinate
 * list as a blue polyline. Each lifecycle callback forwards to the MapView, and onClick uses the
 * same route id and WeChat API for sharing.
 */
package com.dortetra.test.controller.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.utils.AppUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.dortetra.test.model.newbean.MapTjhBean;
import com.dortetra.test.network.api.NetURL;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TjjhMapActivity extends AppCompatActivity implements View.OnClickListener {
    private MapView map;
    /**
     * Holds the polyline added in the success callback; nothing else here reads it.
     */
    private Polyline polyline;
    private LinearLayout tj_layout;
    private ImageView tj_fx;
    private TextView tj_name;
    private TextView tj_juli;
    private ImageView tj_go;
    private TextView tj_textwanchegn;
    private MyImageView tj_head3;
    private MyImageView tj_head2;
    private MyImageView tj_head1;
    private RelativeLayout tj_viewimg;
    private TencentMap tencentMap;
    /**
     * Latitude and longitude of the route, both 0 until a successful detail response; a 0 in
     * either skips the camera move.
     */
    public double dimension = 0;
    public double longitude = 0;
    /**
     * Always two decimal places, so 1.5 formats as "1.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Route geometry as the server returns it: a JSON array of [longitude, latitude] pairs, parsed
     * in the success callback.
     */
    public String coordinate;
    /**
     * Route id from the launch intent; sent as path_id and embedded in the shared mini-program
     * path.
     */
    private String cpidc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tjjh_map);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The MapView needs each activity lifecycle call forwarded to it, which these overrides do
        // in step with the activity.
        map.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        map.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        map.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Drops the reference once the map view is destroyed.
        map = null;
    }

    private void initView() {
        tj_layout = findViewById(R.id.tj_layout);
        map = findViewById(R.id.maspp);
        tj_fx = findViewById(R.id.tj_fx);
        tj_name = findViewById(R.id.tj_name);
        tj_juli = findViewById(R.id.tj_juli);
        tj_go = findViewById(R.id.tj_go);
        tj_textwanchegn = findViewById(R.id.tj_textwanchegn);
        tj_head3 = findViewById(R.id.tj_head3);
        tj_head2 = findViewById(R.id.tj_head2);
        tj_head1 = findViewById(R.id.tj_head1);
        tj_viewimg = findViewById(R.id.tj_viewimg);
        tj_layout.setOnClickListener(this);
        tj_fx.setOnClickListener(this);
        tj_go.setOnClickListener(this);
        // The launching intent must carry extras; without them getExtras() returns null and this
        // line throws.
        cpidc = getIntent().getExtras().getString("cpidc");
// 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this,APP_ID,true);
// 将应用的appId注册到微信
        api.registerApp(APP_ID);
        tencentMap = map.getMap();
        tencentMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
        tencentMap.setMyLocationEnabled(true);//定位自己当前位置
        // This local map shadows the MapView field for the rest of the method, so the map passed
        // as the post call's last argument is this HashMap holding path_id, not the view.
        Map<String,Object> map = new HashMap<>();
        map.put("path_id",cpidc);
        HttpNetWork.post(this, NetURL.HOME_DETAIL, false, "", false, new ResultCallback<ResponseData<MapTjhBean>>() {
            @Override
            public void onSuccess(ResponseData<MapTjhBean> response) {
                int codeBool = response.getCodeBool();
                // Only a code of 1 updates the screen; any other code, and any failure, leave the
                // views as laid out.
                if (codeBool == 1){
                    MapTjhBean result = response.getResult();
                     longitude = result.getLongitude();//经度
                    dimension =  result.getDimension();//纬度
                    coordinate = result.getCoordinate();
                    // Rounds length/1000 to two decimals: a length of 12345 gives
                    // round(1234.5)=1235, then 12.35, shown as "12.35km".
                    float lengthKm = Math.round(result.getLength() / 10.0)/100F;
                    String length = decimalFormat.format(lengthKm) + "km";
                    String complete_num = result.getComplete_num();
                    int participate = result.getParticipate();

                    tj_name.setText(result.getTitle());
                    tj_juli.setText("全长："+length+"  共有"+participate+"人参与");
                    tj_textwanchegn.setText("线路完成" + complete_num + "次");
                    List<String> userImg = result.getUserImg();
                    // Avatars fill head3, head2, head1 in list order and unused heads are hidden;
                    // a list longer than three matches no branch, so all three heads keep their
                    // layout state.
                    if (userImg.size() == 0 ){
                        tj_viewimg.setVisibility(View.GONE);
                    }else {
                        tj_viewimg.setVisibility(View.VISIBLE);
                        if (userImg.size() == 1){
                            tj_head3.setUrl(userImg.get(0));
                            tj_head2.setVisibility(View.GONE);
                            tj_head1.setVisibility(View.GONE);
                        }
                        if (userImg.size() == 2){
                            tj_head3.setUrl(userImg.get(0));
                            tj_head2.setUrl(userImg.get(1));
                            tj_head1.setVisibility(View.GONE);
                        }
                        if (userImg.size() == 3){
                            tj_head3.setUrl(userImg.get(0));
                            tj_head2.setUrl(userImg.get(1));
                            tj_head1.setUrl(userImg.get(2));
                        }
                    }
                    LatLng latLng = new LatLng(dimension,longitude);//路线所在位置
                    // The marker is added even when the coordinates are 0, unlike the camera move
                    // below.
                    Marker marker = tencentMap.addMarker(new MarkerOptions().position(latLng));
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.longited));
                    // A 0 in either coordinate is treated as no location, so the camera stays
                    // where it was.
                    if ( dimension!= 0 && longitude != 0){
                        CameraUpdate cameraUpdate = CameraUpdateFactory
                                .newCameraPosition(new CameraPosition(new LatLng(dimension, longitude), 15f,45f,45f));//定位在该位置，缩放级别15
                        tencentMap.moveCamera(cameraUpdate);//移动地图
                    }
                    List<LatLng> lngLats = new ArrayList<>();
                    if (!TextUtils.isEmpty(coordinate)){
                        try {
                            // Each element is a two-item array with longitude first; for example
                            // [[116.3,39.9]] yields LatLng(39.9, 116.3). Values go through string
                            // concatenation before parseDouble, so numbers and numeric strings
                            // both parse.
                            JSONArray  jsonArray = new JSONArray(coordinate);
                            for (int i=0;i < jsonArray.length();i++){
                                JSONArray array = jsonArray.getJSONArray(i);
                                    if (array != null){
                                        Object lngValue = array.get(0);
                                        Object latValue = array.get(1);
                                    double lng = Double.parseDouble(lngValue+"");
                                   double lat = Double.parseDouble(latValue+"");
                                   LatLng latLng1 = new LatLng(lat,lng);
                                   lngLats.add(latLng1);
                                }
                           }
                        } catch (JSONException e) {
                            // Malformed JSON stops parsing, but points read before the error stay
                            // in the list and are still drawn.
                            e.printStackTrace();
                        }
                    }
                    // Drawn even when the list is empty, as happens when coordinate is empty.
                    polyline = tencentMap.addPolyline(new PolylineOptions().
                            addAll(lngLats)
                            .color(Color.BLUE).width(5));

                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },map);

    }

    @Override
    public void onClick(View v) {
        // tj_layout closes the screen, tj_fx shares the route, and tj_go does nothing.
        switch (v.getId()){
            case R.id.tj_layout:
                finish();
                break;
            case R.id.tj_fx:
// 初始化一个WXMiniProgramObject，填充appId(username)与跳转path
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";
// 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
// 小程序原始id

                miniProgramObj.path = "pages/NearbyRoute/NearbyRoute?id="+cpidc;
// 小程序页面路径；
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = "";
// 小程序消息title
                msg.description = "";
// 小程序消息desc
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                // The thumbnail is a 300x300 scaled copy; the full-size decode is recycled after
                // scaling, and the message uses only thumbBmp.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
// 小程序消息封面图片
                bmp.recycle();
                msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true);
// 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = AppUtils.buildTransaction("miniProgram");

// transaction字段用于唯一标识一个请求
                req.message = msg;
                req.scene =  SendMessageToWX.Req.WXSceneSession;
// 分享到会话

// 调用api接口，发送数据到微信
                api.sendReq(req);
                break;
            case R.id.tj_go:
                break;
        }
    }
    /**
     * Created and registered in initView; the share branch of onClick relies on that having run
     * first.
     */
    private IWXAPI api;
    // 微信开放平台申请到的app_id
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
