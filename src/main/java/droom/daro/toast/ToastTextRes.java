/*
 * Holds one resource id in a static, non-final field that callers may reassign.
 */
package droom.daro.toast;

/**
 * Resource id.
 */
public final class ToastTextRes {

    public static int textResId = 2131560043;
}
