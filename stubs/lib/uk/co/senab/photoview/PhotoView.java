/*
 * Stand-in for PhotoView 1.x's PhotoView (not served by any registry): an ImageView that reports a
 * single tap to its OnPhotoTapListener with the tap's position relative to the shown photo (to the
 * view when it has no picture yet). It does not zoom.
 */
package uk.co.senab.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onPhotoTapListener == null) {
                    return false;
                }
                RectF photo = new RectF(0, 0, getWidth(), getHeight());
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    photo.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    getImageMatrix().mapRect(photo);
                    photo.offset(getPaddingLeft(), getPaddingTop());
                }
                onPhotoTapListener.onPhotoTap(PhotoView.this,
                        (e.getX() - photo.left) / photo.width(), (e.getY() - photo.top) / photo.height());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
