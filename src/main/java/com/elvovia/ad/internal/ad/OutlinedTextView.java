/*
 * A text view that draws its text twice to outline it. A 4-pixel white stroke goes first, drawn
 * with a copy of its own text paint, then the superclass paints the normal fill on top. Touch
 * events go to DetectTouchUtils before normal dispatch.
 */
package com.elvovia.ad.internal.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class OutlinedTextView extends AppCompatTextView {
    public final Paint paint;

    public OutlinedTextView(Context context) {
        super(context);
        // Copied from the view's paint so font and size match the fill; a later text size change
        // reaches only the original, not this copy.
        this.paint = new Paint(this.getPaint());
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(4f);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The outline is centered by its own measured width and ignores gravity and padding.
        // Drawing it before super.onDraw lets the fill cover the stroke's inner half.
        canvas.drawText(
                this.getText().toString(),
                (this.getWidth() - this.paint.measureText(this.getText().toString())) / 2f,
                (float) this.getBaseline(),
                this.paint);
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.viewOnTouch("com.elvovia.ad", this, me);
        return super.dispatchTouchEvent(me);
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
