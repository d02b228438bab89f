package droom.daro.res;

// Drawable resource ids, named after their hexadecimal value.
public final class ResDrawable {
    /**
     * Each field name encodes its own value in hexadecimal.
     */
    public static int drawable7f080271 = 2131231345;
    public static int drawable7f080273 = 2131231347;
    public static int drawable7f080275 = 2131231349;
    public static int drawable7f080401 = 2131231745;
}
