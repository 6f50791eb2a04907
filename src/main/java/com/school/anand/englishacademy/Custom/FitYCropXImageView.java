/*
 * Every layout pass goes through setFrame, which rebuilds the image matrix from the new bounds
 * before the frame is applied. The MATRIX scale type, set in both constructors, makes ImageView
 * draw with that matrix. For example, a 400x200 view and a 300x100 image give a scale of 2, an
 * image 600 wide and an offset of -100, trimming 100 pixels from each side.
 */
package com.school.anand.englishacademy.Custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales the image to the view's height and centres it, cropping whatever is wider than the view.
 */
public class FitYCropXImageView extends ImageView {

    public FitYCropXImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public FitYCropXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        // If there is no drawable, or its intrinsic height is not positive, the earlier matrix is
        // left in place.
        if (drawable != null && drawable.getIntrinsicHeight() > 0) {
            float scale = (float) (b - t) / drawable.getIntrinsicHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(((r - l) - drawable.getIntrinsicWidth() * scale) / 2f, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
