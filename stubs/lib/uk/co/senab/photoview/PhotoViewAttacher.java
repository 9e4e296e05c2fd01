/*
 * Stand-in for PhotoView 1.x's PhotoViewAttacher (not served by any registry); only its tap
 * listener interface is used by the app.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's position on the photo, from 0 to 1 across its width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
