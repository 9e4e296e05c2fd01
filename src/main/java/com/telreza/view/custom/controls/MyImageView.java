/*
 * An ImageView that loads a remote image through GlideUtils, with its behaviour set by XML
 * attributes: error and loading placeholders, rounded corners, circle cropping, corner radius and
 * zoom. The three-argument constructor reads the attributes first and then registers the view as
 * its own click listener, but only when zoom is enabled. setUrl picks one of three display modes
 * from the flags. When zoom is on, a click opens a full-screen popup holding a PhotoView of the
 * same image, and tapping the photo closes it.
 */
package com.telreza.view.custom.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.AppStyleUtils;
import com.telreza.utils.DisplayUtil;
import com.telreza.utils.StringUtils;
import com.telreza.view.utils.GlideUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @功能 自定义图片加载控件
 */
@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView implements View.OnClickListener {

    private String url;
    private int errorRes;//加载失败要显示的图
    private int loadingRes;//加载时临时显示的图
    private boolean isFillet = false;//是否做圆角处理
    private boolean isRound = false;//是否做圆形图像处理
    /**
     * Corner radius passed to displayRound. It stays 10 when there are no attrs or when
     * roundRadius is not set.
     */
    private int radius = 10;//圆角弧度
    private boolean canZoom = false;//是否可以缩放
    /**
     * Constructor context, used to read attributes and for every Glide call.
     */
    private Context context;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initType(attrs);
        // Must run after initType, because canZoom is only known once the attributes are read. No
        // setter changes canZoom later, so views built in code never zoom.
        initListener();
    }

    private void initListener() {
        if (canZoom) {
            setOnClickListener(this);
        }
    }


    //初始化属性
    private void initType(@Nullable AttributeSet attrs) {
        // When the view is built in code, attrs is null. errorRes and loadingRes then stay 0 and
        // every flag keeps its field default.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
            errorRes = typedArray.getResourceId(R.styleable.MyImageView_errorImage, R.mipmap.ic_image_loadfail);
            loadingRes = typedArray.getResourceId(R.styleable.MyImageView_loadingImage, R.mipmap.ic_image_loading);
            isFillet = typedArray.getBoolean(R.styleable.MyImageView_roundCorner, false);
            isRound = typedArray.getBoolean(R.styleable.MyImageView_showCircle, false);
            radius = typedArray.getInt(R.styleable.MyImageView_roundRadius, 10);
            canZoom = typedArray.getBoolean(R.styleable.MyImageView_zoomable, false);
            // Returns the TypedArray to the framework, so it must come after the last read.
            typedArray.recycle();
        }
    }

    /**
     * Only affects later setUrl calls; the current image is not reloaded. Rounded corners still
     * win when isFillet is also true.
     */
    public void setRound(boolean round) {
        isRound = round;
    }

    public void setUrl(String url) {
        this.url = url;
        // A null or empty url loads nothing and leaves the current image in place, but it is still
        // stored, so a later click does nothing.
        if (!StringUtils.isEmpty(this.url)) {
            // isFillet is checked first, so with both flags true the image gets rounded corners,
            // not a circle.
            if (isFillet) {
                GlideUtils.displayRound(context, this, this.url, loadingRes, errorRes, radius);
            } else if (isRound) {
                GlideUtils.displayCircle(context, this, this.url, errorRes, loadingRes);
            } else {
                GlideUtils.display(context, this, this.url, loadingRes, errorRes);
            }
        }
    }

    public void setTestUrl(String url) {
        this.url = url;
        if (!StringUtils.isEmpty(this.url)) {
            // Skips placeholders and shape options and passes a third of the screen width as size,
            // e.g. 1080 px wide gives 360.
            GlideUtils.display(context, this.url, this, DisplayUtil.getScreenWidth(context) / 3);
        }
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        View popupView = View.inflate(getContext(), R.layout.popup_default, null);

        PhotoView photoView = popupView.findViewById(R.id.photoView);
        // Drops everything from "?imageView2" onward, e.g. "a.jpg?imageView2/1/w/200" becomes
        // "a.jpg". It also overwrites the field, so later clicks and reads see the shortened url.
        url = url.split("\\?imageView2")[0];
        GlideUtils.display(context, photoView, url);
        // Full-screen and focusable, so touches and back presses go to the popup rather than to
        // the screen below.
        final PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
        AppStyleUtils.getInstance().hideSystemUI(mPopupWindow.getContentView());
        mPopupWindow.setAnimationStyle(R.style.popup_anim_style);
        //点击图片时，隐藏掉pop窗口
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mPopupWindow.dismiss();
            }
        });
        // Casts the context to Activity, so the view must be created with an Activity context or a
        // click throws ClassCastException.
        mPopupWindow.showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
