/*
 * Holds eight string resource ids as mutable static ints. string7f130063 through string7f130069
 * are seven consecutive values, and string7f130286 stands apart.
 */
package droom.daro.res;

// String resource ids, named after their hexadecimal value.
public final class ResString {
    public static int string7f130063 = 2131951715;
    public static int string7f130064 = 2131951716;
    public static int string7f130065 = 2131951717;
    public static int string7f130066 = 2131951718;
    public static int string7f130067 = 2131951719;
    public static int string7f130068 = 2131951720;
    public static int string7f130069 = 2131951721;
    public static int string7f130286 = 2131952262;
}
