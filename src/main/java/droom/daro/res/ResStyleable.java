/*
 * Holds six attribute-id arrays, five of them with index constants. Within each array the ids
 * ascend, with framework ids before app ids. Every IndexN field equals N, so array[IndexN] yields
 * the Nth id. All fields, arrays included, are static and non-final, so any code can replace an
 * array or change its entries.
 */
package droom.daro.res;

// Styleable attribute arrays, named after their first app attribute id (or their
// first framework attribute id when they hold none); the index fields give the
// position of each attribute within its array.
public final class ResStyleable {
    /**
     * Unlike the other arrays, attrs7f040466 has no companion index fields.
     */
    public static int[] attrs7f040466 = {2130969702, 2130969767};
    public static int[] attrs7f040045 = {16843173, 16843551, 16844359, 2130968645, 2130969288};
    public static int attrs7f040045Index0 = 0;
    public static int attrs7f040045Index1 = 1;
    public static int attrs7f040045Index2 = 2;
    /**
     * Index3 and Index4 select 2130968645 and 2130969288, the same values as ResAttr.attr7f040045
     * and ResAttr.attr7f0402c8.
     */
    public static int attrs7f040045Index3 = 3;
    public static int attrs7f040045Index4 = 4;
    public static int[] attrs7f040252 = {2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
            2130969176, 2130969177};
    public static int attrs7f040252Index0 = 0;
    public static int attrs7f040252Index1 = 1;
    public static int attrs7f040252Index2 = 2;
    public static int attrs7f040252Index3 = 3;
    public static int attrs7f040252Index4 = 4;
    public static int attrs7f040252Index5 = 5;
    public static int attrs7f040252Index6 = 6;
    public static int attrs7f040252Index7 = 7;
    public static int[] attrs7f040250 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969168, 2130969178,
            2130969179, 2130969180, 2130970063};
    public static int attrs7f040250Index0 = 0;
    public static int attrs7f040250Index1 = 1;
    public static int attrs7f040250Index2 = 2;
    public static int attrs7f040250Index3 = 3;
    public static int attrs7f040250Index4 = 4;
    public static int attrs7f040250Index5 = 5;
    public static int attrs7f040250Index6 = 6;
    public static int attrs7f040250Index7 = 7;
    public static int attrs7f040250Index8 = 8;
    public static int attrs7f040250Index9 = 9;
    /**
     * Each id here also appears in an earlier array: 2130969176 and 2130969177 at positions 6 and
     * 7 of attrs7f040252, and 2130969179 at position 7 of attrs7f040250.
     */
    public static int[] attrs7f040258 = {2130969176, 2130969177, 2130969179};
    public static int attrs7f040258Index0 = 0;
    public static int attrs7f040258Index1 = 1;
    public static int attrs7f040258Index2 = 2;
    public static int[] attrs0101019d = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    public static int attrs0101019dIndex0 = 0;
    public static int attrs0101019dIndex1 = 1;
    public static int attrs0101019dIndex2 = 2;
    public static int attrs0101019dIndex3 = 3;
    public static int attrs0101019dIndex4 = 4;
    public static int attrs0101019dIndex5 = 5;
    public static int attrs0101019dIndex6 = 6;
    public static int attrs0101019dIndex7 = 7;
    public static int attrs0101019dIndex8 = 8;
    public static int attrs0101019dIndex9 = 9;
    public static int attrs0101019dIndex10 = 10;
    public static int attrs0101019dIndex11 = 11;
    /**
     * Its first id, 16843173, is also the first entry of attrs7f040045.
     */
    public static int[] attrs010101a5 = {16843173, 16844052};
    public static int attrs010101a5Index0 = 0;
    public static int attrs010101a5Index1 = 1;
}
