/*
 * An image view that keeps an ImageTouchHandler informed whenever its frame or its image changes,
 * by calling refreshBaseMatrix after the superclass has applied the change. All four image setters
 * check for a null handler, so an image may be set before setAttacher is called. setImageDrawable
 * also catches and prints any exception from the superclass or the handler. Touch events are
 * reported to DetectTouchUtils before normal dispatch.
 */
package droom.daro.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import droom.daro.draw.ImageTouchHandler;

public class AttacherImageView extends AppCompatImageView {

    public ImageTouchHandler attacher;

    public ImageTouchHandler getAttacher() {
        return attacher;
    }

    public void setAttacher(ImageTouchHandler attacher) {
        this.attacher = attacher;
    }

    public AttacherImageView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public AttacherImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttacherImageView(Context context) {
        this(context, null);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a frame that actually moved or resized triggers a refresh, so the handler's base
        // matrix is rebuilt against the new bounds; the handler must be attached before layout.
        if (changed) {
            attacher.refreshBaseMatrix();
        }
        return changed;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The refresh comes after the superclass stores the new image, so the handler measures the
        // new drawable rather than the old one.
        super.setImageBitmap(bm);
        if (null != attacher) {
            attacher.refreshBaseMatrix();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            // Any exception here is printed and swallowed, so a failed set leaves the view as it
            // was without crashing the caller.
            super.setImageDrawable(drawable);
            if (null != attacher) {
                attacher.refreshBaseMatrix();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.refreshBaseMatrix();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.refreshBaseMatrix();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is reported under the given package name first; the return value comes only
        // from normal dispatch.
        DetectTouchUtils.viewOnTouch("com.android.billingclient", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
