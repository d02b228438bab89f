package droom.daro.toast;

/**
 * View id resource.
 */
public final class ToastViewRes {

    /**
     * View resource id as a plain int value.
     */
    public static int viewResId = 2131363538;
}
