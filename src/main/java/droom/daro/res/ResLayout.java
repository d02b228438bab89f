package droom.daro.res;

// Layout resource id, named after its hexadecimal value.
public final class ResLayout {
    /**
     * Value 2131427420 is 7f0b005c in hexadecimal.
     */
    public static int layout7f0b005c = 2131427420;
}
