/*
 * Static helpers that start a Glide load of a URL into an ImageView, each with different request
 * options. The options cover a plain load, loading and error placeholders, a fixed target size,
 * center-crop with rounded corners, and a circle crop. Glide.with(context) ties each request to
 * that context's lifecycle.
 */
package com.telreza.view.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * @功能 Glide图片加载
 */
public class GlideUtils {

    //普通加载
    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    //带加载中、加载失败占位图
    public static void display(Context context, ImageView imageView, String url, int loadingRes, int errorRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(loadingRes)
                .error(errorRes);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    //按指定大小加载
    public static void display(Context context, String url, ImageView imageView, int size) {
        // override(size) sets both the target width and height to size pixels.
        RequestOptions options = new RequestOptions().override(size);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    //圆角图片
    @SuppressWarnings("unchecked")
    public static void displayRound(Context context, ImageView imageView, String url, int loadingRes, int errorRes, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view; radius is in pixels.
        RequestOptions options = new RequestOptions()
                .placeholder(loadingRes)
                .error(errorRes)
                .transform(new CenterCrop(), new RoundedCorners(radius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    //圆形图片(注意参数顺序:先失败图,后加载中图)
    public static void displayCircle(Context context, ImageView imageView, String url, int errorRes, int loadingRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(loadingRes)
                .error(errorRes)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
