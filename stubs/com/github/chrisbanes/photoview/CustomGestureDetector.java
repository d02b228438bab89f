// Stand-in for PhotoView's CustomGestureDetector (PhotoView is not served by Maven Central):
// turns touch events into drag, fling and pinch-scale callbacks on an OnGestureListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CustomGestureDetector {
    private final OnGestureListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float lastX;
    private float lastY;
    private float lastFocusX;
    private float lastFocusY;
    private int activePointerId = -1;

    public CustomGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                float focusX = detector.getFocusX(), focusY = detector.getFocusY();
                if (factor >= 0) {
                    CustomGestureDetector.this.listener.onScale(factor, focusX, focusY, focusX - lastFocusX, focusY - lastFocusY);
                }
                lastFocusX = focusX;
                lastFocusY = focusY;
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    private float x(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        return ev.getX(index < 0 ? 0 : index);
    }

    private float y(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        return ev.getY(index < 0 ? 0 : index);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // PhotoView's detector returns straight away when the scale detector throws; this stub
        // goes on to process the drag.
        try {
            scaleDetector.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            // Pointer index out of range on some devices: the drag below still runs.
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = x(ev);
                lastY = y(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = x(ev), y = y(ev), dx = x - lastX, dy = y - lastY;
                if (!dragging) dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastX = ev.getX(newIndex);
                    lastY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (dragging && velocityTracker != null) {
                    lastX = x(ev);
                    lastY = y(ev);
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity(), vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        listener.onFling(lastX, lastY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }
}
