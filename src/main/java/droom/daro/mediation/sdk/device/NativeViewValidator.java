/*
 * Tries progressively stronger ways to pull a view out of its parent and reports whether it ended
 * up with no parent.
 */
package droom.daro.mediation.sdk.device;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;
import android.widget.FrameLayout;

public abstract class NativeViewValidator {

    /**
     * Detaches this view from its current parent.
     *
     * @return true if the view has no parent afterwards, false if it still has one.
     */
    public static final boolean detachFromParent(View view) {
        ViewGroup viewGroup;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = null;
        }
        // A parent that is not a ViewGroup cannot be removed from here, so the result is false; no
        // parent at all gives true.
        if (viewGroup == null) {
            if (view.getParent() == null) {
                return true;
            }
            return false;
        }
        viewGroup.removeView(view);
        if (view.getParent() == viewGroup) {
            // A view still attached after removeView is held by a pending layout transition, and
            // ending that transition releases it.
            viewGroup.endViewTransition(view);
        }
        if (view.getParent() != null) {
            // Adding the view to another overlay forces it out of a parent that still holds it.
            ViewGroupOverlay overlay = new FrameLayout(view.getContext()).getOverlay();
            try {
                // Any IllegalStateException from the overlay step is ignored, because the final
                // parent check decides the result.
                overlay.add(view);
                overlay.remove(view);
            } catch (IllegalStateException ignored) {
            }
        }
        if (view.getParent() == null) {
            return true;
        }
        return false;
    }
}
