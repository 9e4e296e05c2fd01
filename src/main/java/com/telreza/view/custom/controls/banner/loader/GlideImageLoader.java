/*
 * Banner image loader that passes each path to GlideUtils with the application context; the path
 * must be a String, or the cast throws.
 */
package com.telreza.view.custom.controls.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.telreza.view.utils.GlideUtils;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.display(context.getApplicationContext(), imageView, (String) path);
    }
}
