package droom.daro.res;

// Attribute resource ids, named after their hexadecimal value.
public final class ResAttr {
    /**
     * Fields are static but not final, so these values can be replaced at run time.
     */
    public static int attr7f040045 = 2130968645;
    public static int attr7f0402c8 = 2130969288;
    public static int attr7f040413 = 2130969619;
}
