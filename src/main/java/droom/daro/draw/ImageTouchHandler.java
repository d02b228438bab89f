/*
 * Adds pan, pinch-zoom and fling to an image view by combining baseMatrix, which fits the drawable
 * centered in the padded view area, with suppMatrix, which holds the user's gestures. Their
 * product is written to the view as the image matrix. Touch events go to a CustomGestureDetector
 * whose drag and scale callbacks edit suppMatrix, after which clampToBounds keeps the content
 * centered or against its edges and records per-axis edge states. Those states and the gesture
 * flags decide whether the parent view may intercept a drag. Flings run an OverScroller frame by
 * frame, and on release a scale outside the allowed range is animated back by ZoomRunnable.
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

import droom.daro.drawing.AttacherImageView;
import com.github.chrisbanes.photoview.OnGestureListener;
import com.github.chrisbanes.photoview.CustomGestureDetector;
import com.github.chrisbanes.photoview.Compat;
import com.github.chrisbanes.photoview.Util;

public class ImageTouchHandler implements View.OnTouchListener, View.OnLayoutChangeListener {
	/**
	 * Scale bounds apply to suppMatrix alone, where 1.0 is the fitted size. onScale stops zooming
	 * in at this value, but one step may pass it; release animates back.
	 */
	public static float DEFAULT_MAX_SCALE = 5.0f;

	public static float DEFAULT_MID_SCALE = 1.0f;

	/**
	 * Pinches may shrink below this; on release the image animates back to it.
	 */
	public static float DEFAULT_MIN_SCALE = 0.75f;

	public static int DEFAULT_ANIM_DURATION = 200;

	public AttacherImageView imageView;
	public CustomGestureDetector gestureDetector;

	public FlingRunnable flinger;
	public Interpolator interpolator = new AccelerateDecelerateInterpolator();

	public int animDuration = DEFAULT_ANIM_DURATION;

	public float minScale = DEFAULT_MIN_SCALE;

	public float midScale = DEFAULT_MID_SCALE;

	public float maxScale = DEFAULT_MAX_SCALE;

	/**
	 * When false, drags always keep the parent from intercepting.
	 */
	public boolean allowParentIntercept = true;

	/**
	 * Set by onTouch to true only when the detector was neither scaling nor dragging before and
	 * after the last event; onDrag then keeps the parent from intercepting.
	 */
	public boolean edgeReached = false;
	/**
	 * Fits the drawable into the padded view area, centered, and is rebuilt on layout changes.
	 */
	public final Matrix baseMatrix = new Matrix();
	// Interface측 조작값
	public final Matrix suppMatrix = new Matrix();
	// 동적 계산용 임시 매트릭스
	public final Matrix displayMatrix = new Matrix();

	/**
	 * Scratch rect reused by mapRect, so each call overwrites the rect returned by the previous
	 * one.
	 */
	public final RectF displayRect = new RectF();
	/**
	 * Scratch buffer for getMatrixValue, overwritten on every read.
	 */
	public final float[] matrixValues = new float[9];

	// edge state: 0 at start edge, 1 at end edge, 2 content fits, -1 neither
	public int horizontalEdge = 2;
	public int verticalEdge = 2;

	public ImageTouchHandler(AttacherImageView view) {
		imageView = view;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		if (!view.isInEditMode()) {
			// In layout-editor mode there is no detector, and onTouch skips gesture handling.
			gestureDetector = new CustomGestureDetector(view.getContext(), gestureListener);
		}
	}

	public OnGestureListener gestureListener = new OnGestureListener() {
		@Override
		public void onDrag(float dX, float dY) {
			// Pans are ignored during a pinch, since onScale carries its own translation.
			if (gestureDetector.isScaling())
				return;
			suppMatrix.postTranslate(dX, dY);
			// Clamps and applies the matrix, which also refreshes the edge states read below.
			refreshClamp();
			ViewParent parent = imageView.getParent();
			// Otherwise the parent may take over when the content fits horizontally or the drag
			// pushes against an edge already reached. With horizontalEdge 0 and dX = 5, no further
			// pan is possible, so the parent is released. In other cases the flag set on
			// ACTION_DOWN stays.
			if (!allowParentIntercept || gestureDetector.isScaling() || edgeReached) {
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
			} else if (horizontalEdge == 2 ||
					horizontalEdge == 0 && dX >= 1 ||
					horizontalEdge == 1 && dX <= -1 ||
					verticalEdge == 0 && dY >= 1 ||
					verticalEdge == 1 && dY <= -1) {
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(false);
			}
		}

		@Override
		public void onFling(float snvelocityX, float snvelocityY, float velocityX, float velocityY) {
			// Each fling gets a new runnable; ACTION_DOWN cancels a running one.
			flinger = new FlingRunnable(imageView.getContext());
			flinger.fling(getViewWidth(imageView), getViewHeight(imageView), (int)velocityX, (int)velocityY);
			imageView.post(flinger);
		}

		@Override
		public void onScale(float dScale, float orgX, float orgY) {
			onScale(dScale, orgX, orgY, 0, 0);
		}

		@Override
		public void onScale(float dScale, float orgX, float orgY, float dX, float dY) {
			// Zooming in is allowed only below maxScale, zooming out always, so one step can
			// overshoot: 4.8 times 1.1 gives 5.28, which release animates back to 5.
			if (getScale(suppMatrix) < maxScale || dScale < 1.0f) {
				suppMatrix.postScale(dScale, dScale, orgX, orgY);
				suppMatrix.postTranslate(dX, dY);
				refreshClamp();
			}
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView imageView = (ImageView)view;
		// Without a drawable the event is not consumed and passes on.
		if (Util.hasDrawable(imageView)) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					ViewParent parent = view.getParent();
					// Keeps the parent out until onDrag decides otherwise, and stops any fling.
					if (parent != null)
						parent.requestDisallowInterceptTouchEvent(true);
					cancelFling();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Animates an out-of-range scale back to the nearest bound around the center
					// of the displayed image.
					if (getScale(suppMatrix) < minScale) {
						RectF rect = getDisplayRect();
						if (rect != null)
							view.post(new ZoomRunnable(getScale(suppMatrix), minScale, rect.centerX(), rect.centerY()));
					} else if (getScale(suppMatrix) > maxScale) {
						RectF rect = getDisplayRect();
						if (rect != null)
							view.post(new ZoomRunnable(getScale(suppMatrix), maxScale, rect.centerX(), rect.centerY()));
					}
					break;
			}
			if (gestureDetector != null) {
				// Sampled before and after the detector sees the event, so edgeReached covers
				// both.
				boolean beingScaled = gestureDetector.isScaling();
				boolean beingDragged = gestureDetector.isDragging();

				gestureDetector.onTouchEvent(event);

				boolean notBeingScaled = (!beingScaled && !gestureDetector.isScaling());
				boolean notBeingDragged = (!beingDragged && !gestureDetector.isDragging());

				edgeReached = (notBeingScaled && notBeingDragged);
			}
		} else {
			return false;
		}
		return true;
	}

	public final void cancelFling() {
		if (flinger != null) {
			flinger.cancelFling();
			flinger = null;
		}
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a real change of bounds rebuilds the base, which also resets the user's zoom and
		// pan.
		if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
			updateBaseMatrix(imageView.getDrawable());
	}

	public void refreshBaseMatrix() {
		updateBaseMatrix(imageView.getDrawable());
	}

	public final void updateBaseMatrix(Drawable drawable) {
		if (drawable == null)
			return;
		float width = getViewWidth(imageView);
		float height = getViewHeight(imageView);
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		baseMatrix.reset();
		RectF source = new RectF(0.0F, 0.0F, drawableWidth, drawableHeight);
		RectF target = new RectF(0.0F, 0.0F, width, height);
		// CENTER scales uniformly to fit and centers: a 1000x500 drawable in an 800x800 area gets
		// scale 0.8, giving 800x400 shifted down 200.
		baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		resetSuppMatrix();
	}

	public float getMatrixValue(Matrix matrix, int whichValue){
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	public float getScale(Matrix matrix){
		// Length of the first matrix column (scale-x and skew-y), so rotation does not change it:
		// a pure 2x scale gives sqrt(4 + 0) = 2.
		return (float)Math.sqrt((float)Math.pow(getMatrixValue(matrix, 0), 2.0D) + (float)Math.pow(getMatrixValue(matrix, 3), 2.0D));
	}

	public Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		// suppMatrix applies after the base, so gesture pivots and translations are in view
		// coordinates.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public final RectF mapRect(Matrix matrix) {
		// Stays null when the view has no drawable; callers must check.
		RectF rect = null;
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			rect = displayRect;
			rect.set(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}

	public RectF getDisplayRect() {
		// Clamping here changes suppMatrix without applying it to the view.
		clampToBounds();
		RectF rect = mapRect(getDisplayMatrix());
		return rect;
	}

	public final void resetSuppMatrix() {
		suppMatrix.reset();
		applyMatrix(getDisplayMatrix());
		// With only the fit-center base the content fits both ways, so both edge states become 2.
		clampToBounds();
	}

	public final void refreshClamp() {
		// clampToBounds returns false only without a drawable, and the view matrix is then left
		// alone.
		if (clampToBounds())
			applyMatrix(getDisplayMatrix());
	}

	public final boolean clampToBounds() {
		RectF rect = mapRect(getDisplayMatrix());
		if (rect == null)
			return false;
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0.0F;
		float deltaY = 0.0F;
		int viewHeight = getViewHeight(imageView);
		// Per axis, content no larger than the view is centered. Larger content with a gap at the
		// start is pulled to the start (edge 0), with a gap at the end pushed to the end (edge 1),
		// otherwise left in place (edge -1). For a view height of 1000, content 1500 tall with top
		// 100 gives deltaY -100; content 600 tall with top 50 gives 200 - 50 = 150.
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2.0F - rect.top;
			verticalEdge = 2;
		} else if (rect.top > 0.0F) {
			verticalEdge = 0;
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			verticalEdge = 1;
			deltaY = viewHeight - rect.bottom;
		} else {
			verticalEdge = -1;
		}
		int viewWidth = getViewWidth(imageView);
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2.0F - rect.left;
			horizontalEdge = 2;
		} else if (rect.left > 0.0F) {
			horizontalEdge = 0;
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			horizontalEdge = 1;
		} else {
			horizontalEdge = -1;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
		return true;
	}

	public final int getViewHeight(ImageView view) {
		// Excludes padding, matching the area the base matrix fits into.
		return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
	}

	public final int getViewWidth(ImageView view) {
		return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
	}

	public final void applyMatrix(Matrix matrix) {
		imageView.setImageMatrix(matrix);
	}

	public class FlingRunnable implements Runnable {
		public final OverScroller scroller;
		public int lastX;
		public int lastY;

		public FlingRunnable(Context context) {
			scroller = new OverScroller(context);
		}

		public void cancelFling() {
			// Forces the scroller to finish, so the next run returns at once.
			scroller.forceFinished(true);
		}

		public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null)
				return;
			// Works in scroll offsets: startX is how far the content's left edge lies left of the
			// view. Content 2000 wide in an 800 view with left at -300 gives startX 300 and range
			// 0..1200.
			int startX = Math.round(-rect.left);
			int minX;
			int maxX;
			int minY;
			int maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				// Content that fits gets a zero-width range, so that axis does not move.
				minX = startX;
				maxX = startX;
			}
			int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = startY;
				maxY = startY;
			}
			lastX = startX;
			lastY = startY;
			// A new OverScroller starts finished, so if no fling starts here, run exits on its
			// first call.
			if (startX != maxX || startY != maxY)
				scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
		}

		@Override
		public void run() {
			if (scroller.isFinished())
				return;
			if (scroller.computeScrollOffset()) {
				int currX = scroller.getCurrX();
				int currY = scroller.getCurrY();
				// A growing offset moves the content left, hence last minus current; clamping
				// keeps each frame in bounds.
				suppMatrix.postTranslate((lastX - currX), (lastY - currY));
				refreshClamp();
				lastX = currX;
				lastY = currY;
				// Reposts for the next animation frame until the scroller stops.
				Compat.postOnAnimation(imageView, this);
			}
		}
	}

	public class ZoomRunnable implements Runnable {
		public final float startScale;
		public final float endScale;
		public final float focusX;
		public final float focusY;
		public final long startTime;

		public ZoomRunnable(float startScale, float endScale, float focusX, float focusY) {
			this.focusX = focusX;
			this.focusY = focusY;
			this.startTime = System.currentTimeMillis();
			this.startScale = startScale;
			this.endScale = endScale;
		}

		public final float getInterpolatedProgress() {
			// Elapsed time over animDuration, capped at 1, then eased by the interpolator.
			float progress = Math.min(1.0F, ((float)(System.currentTimeMillis() - startTime) * 1.0F) / animDuration);
			progress = interpolator.getInterpolation(progress);
			return progress;
		}

		@Override
		public void run() {
			float t = getInterpolatedProgress();
			float newScale = startScale + (endScale - startScale) * t;
			// onScale takes a relative factor, so the target scale is divided by the current one:
			// going from 0.6 to 0.75, at t = 0.5 the target is 0.675 and the factor 1.125. Both
			// snap directions pass onScale's guard.
			float deltaScale = newScale / getScale(suppMatrix);
			gestureListener.onScale(deltaScale, focusX, focusY);
			// Repeats each frame until the eased progress reaches 1.
			if (t < 1.0F)
				Compat.postOnAnimation(imageView, this);
		}
	}
}
