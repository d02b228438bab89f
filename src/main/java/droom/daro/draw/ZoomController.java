/*
 * Handles touch on a DrawingImageView. Finger gestures pan, pinch-zoom and fling the image, while
 * stylus input is mapped into image coordinates and handed to BookRepository as strokes. The
 * displayed transform is baseMatrix, which fits the drawable centered in the view, followed by
 * userMatrix, which holds the user's zoom and pan; getDrawMatrix combines them and applyMatrix
 * pushes the result to the view. After a change, clampToBounds shifts userMatrix so the image
 * stays centered or flush with the edges and records which edges are reached, and onDrag uses that
 * record to decide whether the parent may take over scrolling. Zoom snap-back and flings run as
 * Runnables posted to the view, one step per frame.
 */
package droom.daro.draw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;
import com.github.chrisbanes.photoview.CustomGestureDetector;
import com.github.chrisbanes.photoview.OnGestureListener;
import com.github.chrisbanes.photoview.Compat;
import droom.daro.sketch.ToolType;
import com.github.chrisbanes.photoview.Util;
import droom.daro.drawing.DrawingImageView;

public class ZoomController implements View.OnTouchListener, View.OnLayoutChangeListener {
    public static int ANIMATION_DURATION = 200;

    public static float DEFAULT_MAX_SCALE = 5.0f;
    public static float DEFAULT_MID_SCALE = 1.0f;
    public static float DEFAULT_MIN_SCALE = 0.75f;
    private final Matrix baseMatrix = new Matrix(); // Bookkeeps the initial settings
    private final Matrix drawMatrix = new Matrix(); // Bookkeeps the actual drawn matrix
    /**
     * Zoom and pan applied by the user on top of baseMatrix; reset to identity whenever the base
     * matrix is rebuilt.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch rectangle reused by computeDisplayRect, so each call overwrites the rectangle
     * returned by the previous one.
     */
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer refilled by each getMatrixValue call.
     */
    private final float[] matrixValues = new float[9];
    private DrawingImageView view;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private FlingRunnable flinger;
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private int animationDuration = ANIMATION_DURATION;
    // Stores the state of scrolling to edges
    private int verticalEdge = 2;
    /**
     * Edge codes set by clampToBounds: 2 means the content fits and both edges show, 0 means it
     * sits at the top or left edge, 1 at the bottom or right, and -1 at neither.
     */
    private int horizontalEdge = 2;
    private CustomGestureDetector gestureDetector;
    private float lastTouchX;
    private float lastTouchY;

    private BookRepository drawEngine;
    private boolean parentInterceptAllowed = true;
    /**
     * True when the gesture detector was neither scaling nor dragging before or after the last
     * finger event. onDrag runs inside that event's processing, so it sees the value from the
     * previous event.
     */
    private boolean interceptLocked = false;
    private OnGestureListener scaleListener = new OnGestureListener() {
        @Override
        public void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy) {
            // Zooming in stops once userMatrix reaches maxScale, but a factor below 1 always
            // applies, which lets ZoomAnimator shrink an over-zoomed image back down to maxScale.
            if (getScale(userMatrix) < maxScale || scaleFactor < 1) {
                userMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                userMatrix.postTranslate(dx, dy);
                applyBounds();
            }
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            // The fling starts from the current display rect and content size and then advances
            // one step per frame.
            flinger = new FlingRunnable(view.getContext());
            flinger.startFling(measureContentWidth(view), measureContentHeight(view), (int) velocityX, (int) velocityY);
            view.post(flinger);
        }

        @Override
        public void onDrag(float dx, float dy) {
            // While pinching, translation already arrives through onScale's dx and dy, so drag
            // deltas are not applied here.
            if (gestureDetector.isScaling()) {
                return;
            }

            userMatrix.postTranslate(dx, dy);
            applyBounds();

            ViewParent parent = view.getParent();
            if (parent == null) {
                return;
            }

            if (parentInterceptAllowed && !gestureDetector.isScaling() && !interceptLocked) {
                // let the parent take over once the content has reached an edge
                if (PreferenceNotifier.getInstance().getOrientation() == 1) {
                    // getOrientation() of 1 selects these vertical checks. When the content fits,
                    // a move of more than 50 pixels down or 40 up hands the gesture to the parent;
                    // at the top edge only a downward move of at least 50 does, and at the bottom
                    // edge only an upward one; e.g. dy 60 at verticalEdge 0 releases, while dy -60
                    // keeps the gesture here.
                    if ((verticalEdge == 2 && (dy > 50 || dy < -40)) ||
                            (verticalEdge == 0 && dy >= 50) ||
                            (verticalEdge == 1 && dy <= -50)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // Same rule on the horizontal axis, using horizontalEdge and dx.
                    if ((horizontalEdge == 2 && (dx > 50 || dx < -40)) ||
                            (horizontalEdge == 0 && dx >= 50) ||
                            (horizontalEdge == 1 && dx <= -50)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            } else {
                // While pinching, when interception is locked or not allowed, the parent is kept
                // from intercepting.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onScale(float scaleDelta, float posX, float posY) {
            // Scales without extra translation; ZoomAnimator uses this overload.
            onScale(scaleDelta, posX, posY, 0, 0);
        }
    };

    public ZoomController(DrawingImageView imageView) {
        this.view = imageView;

        drawEngine = BookRepository.getInstance();

        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);

        // In the layout editor no gesture detector is created, and onTouch checks for null before
        // using it.
        if (view.isInEditMode()) {
            return;
        }

        gestureDetector = new CustomGestureDetector(view.getContext(), scaleListener);
    }

    /**
     * 내부에서 관리되는 state를 reset합니다.
     */
    private void resetMatrix() {
        userMatrix.reset();
        applyMatrix(getDrawMatrix());
        // Shifts userMatrix so the freshly fitted image lies within bounds and the edge codes are
        // up to date.
        clampToBounds();
    }

    /**
     * draw matrix를 실제로 적용합니다.
     */
    private void applyMatrix(Matrix matrix) {
        view.setImageMatrix(matrix);
    }

    /**
     * Call after the view's drawable is replaced, because the base fit depends on the drawable's
     * intrinsic size; this also discards the user's zoom and pan.
     */
    public void onDrawableChanged() {
        Drawable drawable = view.getDrawable();

        updateBaseMatrix(drawable);
    }

    /**
     * 내부에서 관리되는 state를 설정합니다.
     */
    private void updateBaseMatrix(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // View와 Drawable에 대한 width/height
        int width = measureContentWidth(view);
        int height = measureContentHeight(view);

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();

        baseMatrix.reset();

        RectF imageRect = new RectF(0, 0, imageWidth, imageHeight);
        RectF viewRect = new RectF(0, 0, width, height);
        // CENTER keeps the aspect ratio and centers the image; e.g. a 1000x2000 image in a 500x500
        // content area is scaled by 0.25 to 250x500 and offset 125 pixels horizontally.
        baseMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);

        resetMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any real change of bounds rebuilds the base matrix, which also resets userMatrix, so
        // resizing the view discards the current zoom and pan.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }

        Drawable drawable = view.getDrawable();

        updateBaseMatrix(drawable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The tool type of the pointer behind this action decides between the gesture path and the
        // drawing path.
        boolean isStylus = MotionEvent.TOOL_TYPE_STYLUS == ev.getToolType(ev.getActionIndex());
        boolean isFinger = MotionEvent.TOOL_TYPE_FINGER == ev.getToolType(ev.getActionIndex());

        // Without a drawable the touch is not consumed and passes on to other handlers.
        if (!Util.hasDrawable((ImageView) v)) {
            return false;
        }

        if (isFinger) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // Finger touches first keep the parent from intercepting; onDrag may hand the
                // gesture back to it later.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    cancelFling();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release, a scale outside minScale..maxScale animates back to the nearest
                    // limit around the image's current center; e.g. pinched to 0.5, it grows back
                    // to 0.75.
                    if (getScale(userMatrix) < minScale) {
                        RectF rect = getDisplayRect();

                        if (null != rect) {
                            float targetX = rect.centerX();
                            float targetY = rect.centerY();

                            v.post(new ZoomAnimator(getScale(userMatrix), minScale, targetX, targetY));

                        }
                    } else if (getScale(userMatrix) > maxScale) {
                        RectF rect = getDisplayRect();

                        if (null != rect) {
                            float targetX = rect.centerX();
                            float targetY = rect.centerY();

                            v.post(new ZoomAnimator(getScale(userMatrix), maxScale, targetX, targetY));
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    cancelFling();
                    break;
            }

            if (null != gestureDetector && isFinger) {
                // Records whether the detector was idle before this event, so interceptLocked is
                // set only if it stays neither scaling nor dragging through the event.
                boolean wasXLocked = !gestureDetector.isScaling();
                boolean wasYLocked = !gestureDetector.isDragging();

                gestureDetector.onTouchEvent(ev);

                boolean xLocked = wasXLocked && !gestureDetector.isScaling();
                boolean yLocked = wasYLocked && !gestureDetector.isDragging();

                interceptLocked = xLocked && yLocked;
            }

            return true;
        } else if (isStylus) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }

            // Inverting the draw matrix turns the view-space touch point into drawable
            // coordinates, so strokes keep their place at any zoom; e.g. with a total scale of 2
            // and no offset, a touch at (200, 100) maps to (100, 50).
            Matrix drawInverse = new Matrix();
            getDrawMatrix().invert(drawInverse);

            float[] pts = new float[]{ev.getX(), ev.getY()};
            drawInverse.mapPoints(pts);

            float x = pts[0];
            float y = pts[1];

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = x;
                    lastTouchY = y;

                    cancelFling();

                    // The tool is read again on every event, and down, move and up each call the
                    // repository method that matches it.
                    if (drawEngine.getTool() == ToolType.BlockEraser) {
                        drawEngine.startStroke(x, y);
                    } else if (drawEngine.getTool() == ToolType.ERASER) {
                        drawEngine.appendStroke(x, y);
                    } else {
                        drawEngine.addStroke(x, y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (drawEngine.getTool() == ToolType.BlockEraser) {
                        drawEngine.removeSelected();
                    } else if (drawEngine.getTool() == ToolType.ERASER) {
                        drawEngine.onPaintChanged(measureContentWidth(view), measureContentHeight(view));
                    } else {
                        view.drawActiveStroke();
                        drawEngine.refreshPaint();
                    }

                    view.invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (drawEngine.getTool() == ToolType.BlockEraser) {
                        drawEngine.selectStrokes(lastTouchX, lastTouchY, x, y);
                    } else if (drawEngine.getTool() == ToolType.ERASER) {
                        drawEngine.smoothStroke(lastTouchX, lastTouchY, x, y);
                    } else {
                        drawEngine.finishStrokeSegment(lastTouchX, lastTouchY, x, y);
                    }

                    // The point is kept in drawable coordinates, so each MOVE hands the repository
                    // one segment from the previous point to the current one.
                    lastTouchX = x;
                    lastTouchY = y;

                    view.invalidate();

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    cancelFling();
                    break;
            }

            return true;
        } else {
            // Other pointer types, such as a mouse, are consumed without any effect.
            return true;
        }
    }

    /**
     * Forces the scroller to finish, so a frame of the fling that is already posted returns
     * without moving anything.
     */
    private void cancelFling() {
        if (null != flinger) {
            flinger.stopFling();
            flinger = null;
        }
    }

    /**
     * clampToBounds returns true whenever a drawable exists, so the view gets the new matrix after
     * each change; without a drawable nothing is applied.
     */
    private void applyBounds() {
        if (clampToBounds()) {
            applyMatrix(getDrawMatrix());
        }
    }

    /**
     * draw matrix에 따라 내부에서 관리되고 있는 state를 변경합니다.
     */
    private boolean clampToBounds() {
        // Measures with the full draw matrix but corrects only userMatrix, so baseMatrix stays the
        // fitted reference.
        RectF rect = computeDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = measureContentHeight(view);
        if (height <= viewHeight) {
            // Content shorter than the view is centered; e.g. a 300-pixel-high image in a
            // 500-pixel area with top 50 gets deltaY (500-300)/2-50 = 50.
            float diffVertical = (viewHeight - height) / 2 - rect.top;
            deltaY = diffVertical;
            verticalEdge = 2; // both
        } else {
            // Taller content may not leave a gap: a positive top, or a bottom above the view's
            // bottom, is pulled back flush with that edge.
            if (rect.top > 0) {
                deltaY = -rect.top;
                verticalEdge = 0; // top
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
                verticalEdge = 1; // bottom
            } else {
                verticalEdge = -1; // swipe free
            }
        }

        int viewWidth = measureContentWidth(view);
        if (width <= viewWidth) {
            float diffHorizontal = (viewWidth - width) / 2 - rect.left;
            deltaX = diffHorizontal;
            horizontalEdge = 2;
        } else {
            if (rect.left > 0) {
                horizontalEdge = 0;
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
                horizontalEdge = 1;
            } else {
                horizontalEdge = -1;
            }
        }

        userMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Clamps first so the rectangle reflects the allowed bounds; the result is the shared
     * displayRect, which later calls overwrite.
     */
    public RectF getDisplayRect() {
        clampToBounds();
        return computeDisplayRect(getDrawMatrix());
    }

    private RectF computeDisplayRect(Matrix matrix) {
        Drawable d = view.getDrawable();

        if (null != d) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }

        return null;
    }

    /**
     * drawn matrix를 반환합니다.
     * <pre>base matrix concat user matrix</pre>
     *
     * @see #baseMatrix
     * @see #userMatrix
     * @see #drawMatrix
     */
    public Matrix getDrawMatrix() {
        // Rebuilt into the shared drawMatrix on each call, so a caller that keeps the returned
        // object sees it change with later calls.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        return drawMatrix;
    }

    /**
     * Content size excludes padding; before the first layout the view's size, and so this result,
     * is 0.
     */
    private int measureContentHeight(ImageView v) {
        return v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
    }

    private int measureContentWidth(ImageView v) {
        return v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
    }

    /**
     * Matrix의 index 0(ScaleX), 3(SkewY) 값으로 scale을 구합니다.<pre> sqrt(scaleX^2 + skewY^2)</pre>
     *
     * @see #getMatrixValue(Matrix, int)
     */
    public float getScale(Matrix matrix) {
        // Translation is ignored; a pure scale of 2, or a 90-degree rotation at scale 2, both give
        // 2.
        return (float) Math.sqrt(
                (float) Math.pow(getMatrixValue(matrix, 0), 2) +
                        (float) Math.pow(getMatrixValue(matrix, 3), 2));
    }

    /**
     * @param matrix the matrix to read from
     * @param which  the index of the matrix value
     * @return the value of the matrix transformation
     */
    public float getMatrixValue(Matrix matrix, int which) {
        matrix.getValues(matrixValues);
        return matrixValues[which];
    }

    /**
     * Animates userMatrix from startScale to targetScale around a fixed focus over
     * animationDuration milliseconds, one step per frame.
     */
    private class ZoomAnimator implements Runnable {
        private final float targetScale;
        private final float startScale;
        private final float focusX;
        private final float focusY;
        private final long startTime;

        public ZoomAnimator(float startScale, float targetScale, float focusX, float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;
            this.startTime = System.currentTimeMillis();
            this.startScale = startScale;
            this.targetScale = targetScale;
        }

        private float getInterpolatedProgress() {
            // Elapsed time over the duration, capped at 1; e.g. 100 ms of 200 gives 0.5 before
            // easing.
            float progress = Math.min(1f, ((float) (System.currentTimeMillis() - startTime) * 1f) /
                    animationDuration);
            return interpolator.getInterpolation(progress);
        }

        @Override
        public void run() {
            float interpolatedProgress = getInterpolatedProgress();
            // Turns the wanted absolute scale into a factor relative to the current one; e.g.
            // start 0.5, target 0.75 and eased progress 0.5 want 0.625, which from a current 0.5
            // is a factor of 1.25.
            float delta = ((startScale + (targetScale - startScale) * interpolatedProgress) /
                    getScale(userMatrix));
            scaleListener.onScale(delta, focusX, focusY);

            // Keeps reposting until progress reaches 1, so the last frame lands on targetScale.
            if (interpolatedProgress < 1f) {
                Compat.postOnAnimation(view, this);
            }
        }

    }

    /**
     * Asynchronous Scroller
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        private int lastX;
        private int lastY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        public void stopFling() {
            scroller.forceFinished(true);
        }

        /**
         * Scroller positions are the distance scrolled into the content, starting at -rect.left;
         * e.g. a 2000-pixel-wide image in a 1000-pixel view with left -300 starts at 300 and
         * ranges over 0..1000. An axis whose content fits is pinned to its start.
         */
        public void startFling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            int startX = 0, maxX, minX, startY = 0, maxY, minY;

            RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }

            startX = Math.round(-rect.left);

            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                maxX = minX = startX;
            }

            startY = Math.round(-rect.top);

            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                maxY = minY = startY;
            }

            lastX = startX;
            lastY = startY;

            // When both axes already sit at their maximum no fling starts, and the posted run
            // finds the new scroller finished and does nothing.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
                        maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }

            if (scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX();
                final int newY = scroller.getCurrY();

                // A growing scroll position moves the content the opposite way, hence last minus
                // new; applyBounds then keeps the image inside its edges.
                userMatrix.postTranslate(lastX - newX, lastY - newY);
                applyBounds();

                lastX = newX;
                lastY = newY;

                // Reposts while computeScrollOffset still reports motion.
                Compat.postOnAnimation(view, this);
            }
        }
    }
}
