/*
 * One public static int, not final, so any code may reassign it.
 */
package droom.daro.app.resources;

public final class LayoutIds {
    public static int layoutId = 2131559424;
}
