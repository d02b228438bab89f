package droom.daro.toast;

/**
 * Drawable resource id.
 */
public final class ToastIconRes {

    /**
     * Icon resource id as a plain int value.
     */
    public static int iconResId = 2131231156;
}
