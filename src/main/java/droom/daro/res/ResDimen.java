/*
 * Holds ten dimension resource ids as static, non-final ints that any code may reassign. Pairs
 * dimen7f070087/dimen7f070088 and dimen7f07048d through dimen7f070491 have consecutive values.
 */
package droom.daro.res;

// Dimension resource ids, named after their hexadecimal value.
public final class ResDimen {
    public static int dimen7f070087 = 2131165319;
    public static int dimen7f070088 = 2131165320;
    public static int dimen7f070485 = 2131166341;
    public static int dimen7f070488 = 2131166344;
    public static int dimen7f07048b = 2131166347;
    public static int dimen7f07048d = 2131166349;
    public static int dimen7f07048e = 2131166350;
    public static int dimen7f07048f = 2131166351;
    public static int dimen7f070490 = 2131166352;
    public static int dimen7f070491 = 2131166353;
}
