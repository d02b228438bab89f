package droom.daro.app.resources;

/**
 * Holds a resource id; it must match the id in the generated resource table.
 */
public final class ViewIds {
    public static int viewId = 2131363521;
}
