/*
 * A drawing surface that renders one layer's strokes from BookRepository into an offscreen ARGB
 * bitmap and draws that bitmap through a ZoomController's matrix, with the in-progress stroke or
 * an eraser cursor on top. setupLayer must run before drawing, since it creates the bitmap and
 * canvas that onDraw, drawActiveStroke and redrawErasedStrokes use, and setAttacher must come
 * before layout and drawing. Saved strokes are baked into the bitmap, while a pen or marker stroke
 * in progress is painted straight onto the view canvas each frame. Frame and image changes notify
 * the controller through onDrawableChanged.
 */
package droom.daro.drawing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import droom.daro.draw.BookRepository;
import droom.daro.draw.DefaultPaintFactory;
import droom.daro.draw.PaintFactory;
import droom.daro.draw.ZoomController;
import droom.daro.sketch.Stroke;
import droom.daro.sketch.ToolType;

public class DrawingImageView extends AppCompatImageView {

    public ZoomController attacher;

    // Bitmap
    public Bitmap bitmap;
    public int width;
    public int height;
    /**
     * Stays -1 until setupLayer picks the layer whose strokes this view shows.
     */
    public int layerIndex = -1;
    public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Draws into bitmap; created by setupLayer and reused by drawActiveStroke and
     * redrawErasedStrokes.
     */
    public Canvas canvas;

    // Cursor
    public Paint cursorFillPaint = new Paint();
    public Paint cursorStrokePaint = new Paint();
    public PaintFactory brush;

    public ZoomController getAttacher() {
        return attacher;
    }

    public DrawingImageView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        this.brush = new DefaultPaintFactory();
        // The cursor's fill uses the factory's guide paint and its outline uses the factory's fill
        // paint; both draw the same circle in onDraw.
        this.cursorFillPaint = brush.createGuidePaint();
        this.cursorStrokePaint = brush.createFillPaint();
    }

    public DrawingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Every later draw in this method uses bitmap coordinates, so zoom and pan apply to the
        // bitmap, the cursor and the live stroke alike.
        canvas.setMatrix(attacher.getDrawMatrix());

        // In block-eraser mode the bitmap is rebuilt on each frame, so the currently selected
        // strokes appear dimmed before the bitmap is drawn.
        if (BookRepository.getInstance().getTool() == ToolType.BlockEraser) {
            redrawErasedStrokes();
        }

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        if (BookRepository.getInstance().getTool() == ToolType.ERASER
                || BookRepository.getInstance().getTool() == ToolType.BlockEraser
        ) {
            // A value of -1 in either coordinate means no pointer position is known, so no cursor
            // is drawn; otherwise the radius of 40 is in bitmap units and scales with zoom.
            if (BookRepository.getInstance().getCurrentStroke().getLastX() != -1.0F && BookRepository.getInstance().getCurrentStroke().getLastY() != -1.0F) {
                canvas.drawCircle(BookRepository.getInstance().getCurrentStroke().getLastX(), BookRepository.getInstance().getCurrentStroke().getLastY(), 40.0F, cursorFillPaint);
                canvas.drawCircle(BookRepository.getInstance().getCurrentStroke().getLastX(), BookRepository.getInstance().getCurrentStroke().getLastY(), 40.0F, cursorStrokePaint);
            }
        }

        // The live pen or marker stroke is painted over the bitmap without being stored in it; an
        // empty path is skipped.
        if ((BookRepository.getInstance().getTool() == ToolType.PEN || BookRepository.getInstance().getTool() == ToolType.MARKER)
                && !BookRepository.getInstance().getCurrentStroke().getPath().isEmpty()
        ) {
            canvas.drawPath(BookRepository.getInstance().getCurrentStroke().getPath(), BookRepository.getInstance().getCurrentStroke().getPaint());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        invalidate();
    }

    public void drawActiveStroke() {
        Stroke stroke = BookRepository.getInstance().getCurrentStroke();
        // Only a stroke with a path and a paint without a transfer mode is written into the
        // bitmap; any other stroke is left out by this call.
        if (stroke.getPath() != null && stroke.getPaint().getXfermode() == null) {
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }
    }

    public void setupLayer(int layerIndex, int width, int height) {
        this.layerIndex = layerIndex;
        this.width = width;
        this.height = height;

        // Each call replaces any earlier bitmap; width and height must both be positive or
        // createBitmap throws.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Stored strokes are replayed in list order, so later strokes paint over earlier ones.
        for (Stroke stroke : BookRepository.getInstance().getStrokes(layerIndex)) {
            Paint paint = stroke.getPaint();
            canvas.drawPath(stroke.getPath(), paint);
        }
    }

    public void setAttacher(ZoomController attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);

        // The controller is refitted only when the displayed size along one axis no longer matches
        // the new frame: width in portrait, height in landscape. Example: portrait, display rect 0
        // to 1079.6 wide, which truncates to 1079, and a new frame 1080 wide, so 1079 != 1080 and
        // onDrawableChanged runs.
        final int orientation = getContext().getResources().getConfiguration().orientation;
        RectF displayRect = attacher.getDisplayRect();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            if ((int) (displayRect.right - displayRect.left) != (r - l)) {
                attacher.onDrawableChanged();
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if ((int) (displayRect.bottom - displayRect.top) != (b - t)) {
                attacher.onDrawableChanged();
            }
        }

        return changed;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (attacher != null) {
            attacher.onDrawableChanged();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        try {
            // A failure from the superclass or the controller is printed and swallowed rather than
            // passed to the caller.
            super.setImageDrawable(drawable);
            if (null != attacher) {
                attacher.onDrawableChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.onDrawableChanged();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.onDrawableChanged();
        }
    }

    public void redrawErasedStrokes() {
        // Clear the canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        for (Stroke stroke : BookRepository.getInstance().getStrokes(layerIndex)) {
            // The paint is copied, so lowering alpha for a selected stroke leaves the stored
            // stroke's paint unchanged.
            Paint paint = new Paint(stroke.getPaint());

            if (BookRepository.getInstance().getSelectedStrokes().contains(stroke)) {
                // Alpha 100 out of 255 draws selected strokes at about 39% opacity.
                paint.setAlpha(100);
            }

            canvas.drawPath(stroke.getPath(), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is reported under the given package name first; the result comes only from
        // normal dispatch.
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
