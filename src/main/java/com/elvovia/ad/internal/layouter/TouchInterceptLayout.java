/*
 * Frame layout that takes over touches landing on a click area. Its intercept check asks the
 * layout controller for a click area at the touch point and intercepts only when one is found, so
 * child views receive all other touches. If that lookup fails, the failure is reported as a fatal
 * remote log and the touch is left to the children.
 */
package com.elvovia.ad.internal.layouter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elvovia.ad.internal.ad.custom_layout.ClickArea;
import com.elvovia.ad.internal.logger.RemoteLogParam;
import com.elvovia.ad.internal.media_config.LogLevel;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class TouchInterceptLayout extends FrameLayout {

    /** The {@link LayoutController} in charge of the layout. */
    public final LayoutController layoutController;


    public TouchInterceptLayout(final LayoutController layoutController,
                                final Context context) {
        super(context);
        this.layoutController = layoutController;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            // The coordinates are relative to this view, as MotionEvent getX and getY report them.
            final ClickArea found = layoutController.findClickArea(ev.getX(), ev.getY());
            return found != null;
        } catch (final Exception e) {
            // Report the failure to the backend instead of throwing.
            final String stackTraceString = Log.getStackTraceString(e);
            layoutController.adInstanceHub.reportRemoteLog(new RemoteLogParam(LogLevel.FATAL, null, null, stackTraceString));
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is first passed to an external touch-detection hook and then dispatched
        // normally.
        DetectTouchUtils.viewOnTouch("com.elvovia.ad", this, me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
