/*
 * Ten public static ints, none final. Every value also occurs in StyleableIds.styleableB0, with
 * attributeA as its first entry and attributeJ as its last, so the two must change together.
 */
package droom.daro.app.resources;

public final class AttributeIds {
    public static int attributeA = 2130968788;
    public static int attributeB = 2130969025;
    public static int attributeC = 2130969058;
    public static int attributeD = 2130969063;
    public static int attributeE = 2130969678;
    public static int attributeF = 2130969685;
    public static int attributeG = 2130969686;
    public static int attributeH = 2130969748;
    public static int attributeI = 2130969874;
    public static int attributeJ = 2130969875;
}
