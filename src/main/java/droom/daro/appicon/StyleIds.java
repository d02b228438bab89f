package droom.daro.appicon;

/**
 * A single fixed style resource identifier.
 */
public final class StyleIds {
    public static int styleRes1 = 0x7f14019f;
}
