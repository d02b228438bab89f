package droom.daro.util2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

/** View-specific utilities. */
public final class ViewHierarchy {

    /** Returns true if view or any of its descendants has focus. */
    public static boolean hasFocus(@Nullable View view) {
        return anyDescendant(view, View::hasFocus);
    }

    /** Returns true if any descendant of view (including view) fulfills the given predicate. */
    public static boolean anyDescendant(@Nullable View view, @NonNull ViewPredicate predicate) {
        if (view == null) {
            return false;
        }
        if (predicate.matches(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int childIndex = 0; childIndex < viewGroup.getChildCount(); ++childIndex) {
                if (anyDescendant(viewGroup.getChildAt(childIndex), predicate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With an empty array no view can match, so the result is false.
     */
    public static boolean hasChildOfClass(
            @Nullable View view, @NonNull Class<? extends View>[] clazzes) {
        return anyDescendant(
                view,
                (View v) -> {
                    for (Class<? extends View> clazz : clazzes) {
                        if (clazz.isInstance(v)) {
                            return true;
                        }
                    }
                    return false;
                });
    }

    /** A predicate that can be applied to a View. */
    public interface ViewPredicate {
        boolean matches(@NonNull View view);
    }

    /** Walks up a context tree until a parent activity is found. */
    public static @Nullable Activity findActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            final ContextWrapper wrapper = (ContextWrapper) context;
            return findActivity(wrapper.getBaseContext());
        }

        return null;
    }

    /** Receives the window width, height and display density of the hosting activity. */
    public interface SizeCallback {
        void onSize(float width, float height, float density);
    }

    /**
     * The callback runs only when an activity is found. Otherwise it is never called. Width and
     * height come from the window bounds, and density from the given context's resources.
     */
    public static void getWindowSize(@Nullable Context context, @NonNull SizeCallback callback) {
        final Activity activity = findActivity(context);
        if (activity != null) {
            final WindowMetrics metrics =
                    WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity);
            callback.onSize(
                    metrics.getBounds().width(),
                    metrics.getBounds().height(),
                    context.getResources().getDisplayMetrics().density);
        }
    }
}
