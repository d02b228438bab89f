package droom.daro.res;

// Color resource ids, named after their hexadecimal value.
public final class ResColor {
    /**
     * Fields are static but not final, so values can be replaced at run time.
     */
    public static int color7f06004b = 2131099723;
    public static int color7f06004c = 2131099724;
}
