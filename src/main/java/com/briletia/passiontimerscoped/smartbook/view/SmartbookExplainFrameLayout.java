/*
 * Hosts one full-size AttacherImageView in a FrameLayout over a semi-transparent grey background,
 * with an ImageTouchHandler attached to it for touch handling. The image uses matrix scaling so
 * the handler can transform it. The frame never intercepts touches, so they always reach the image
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

import droom.daro.draw.ImageTouchHandler;
import droom.daro.drawing.AttacherImageView;

public class SmartbookExplainFrameLayout extends FrameLayout {
    public AttacherImageView imageView;
    public ImageTouchHandler attacher;
    public SmartbookExplainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartbookExplainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Alpha 100 out of 255 gives about 39% opacity.
        this.setBackgroundColor(Color.argb(100, 229, 229, 229));
    }

    public void initView(@NonNull Context context) {
        imageView = new AttacherImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // A raw pixel value, so the inset does not scale with screen density.
        int padding = 16;
        imageView.setPadding(padding, padding, padding, padding);
        // The handler is built around the view and then set back on it, so each holds the other.
        attacher = new ImageTouchHandler(imageView);
        imageView.setAttacher(attacher);
        addView(imageView);
    }

    /**
     * Only the bitmap is shown; the id is not passed on.
     */
    public void setImage(int id, Bitmap bitmap) {
        if (this.imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on every event leaves all gestures to the child view.
        return false;
    }
}
