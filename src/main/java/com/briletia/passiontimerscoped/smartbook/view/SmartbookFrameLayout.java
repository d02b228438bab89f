/*
 * Hosts one full-size DrawingImageView in a transparent FrameLayout, with a ZoomController
 * attached for zooming. Setting an image also sizes the view's drawing layer to the bitmap and
 * then requests a new layout. The frame never intercepts touches, so they always reach the drawing
 * view.
 */
package com.briletia.passiontimerscoped.smartbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import droom.daro.draw.ZoomController;
import droom.daro.drawing.DrawingImageView;

public class SmartbookFrameLayout extends FrameLayout {
    public DrawingImageView imageView;
    public ZoomController attacher;
    public SmartbookFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartbookFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public void initView(@NonNull Context context) {
        imageView = new DrawingImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        attacher = new ZoomController(imageView);
        // The controller is built around the view and then set back on it, so each holds the
        // other.
        imageView.setAttacher(attacher);
        addView(imageView);
    }

    /**
     * The bitmap must be non-null because its size is read.
     */
    public void setImage(int id, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            // Example: an 800x1200 bitmap gives setupLayer(id, 800, 1200), so the layer matches
            // the page size.
            imageView.setupLayer(id, bitmap.getWidth(), bitmap.getHeight());
            imageView.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on every event leaves all touches to the drawing view.
        return false;
    }
}
