// Stand-in for PhotoView (com.github.chrisbanes:PhotoView is not served here). The gallery only shows
// images in it, so it is an image view that fits the whole picture in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no pinch-zoom or panning here, unlike the library's PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
