/*
 * One public static int, not final, so any code may reassign it.
 */
package droom.daro.app.resources;

public final class StringIds {
    public static int stringId = 2131952186;
}
