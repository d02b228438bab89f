/*
 * Public static int fields and int arrays, none of them final, so any code can reassign a field or
 * overwrite an array element. The int fields form runs that each start at 0 and count up by one,
 * and every array lists its values in ascending order.
 */
package droom.daro.app.resources;

public final class StyleableIds {
    /**
     * The early fields interleave short runs: indexA, indexB and indexC count 2 to 4, indexE
     * through indexH count 0 to 3, and indexD0 through indexI0 count 1 to 6.
     */
    public static int indexA = 2;
    public static int indexA0 = 3;
    public static int indexB = 3;
    public static int indexC = 4;
    public static int indexD0 = 1;
    public static int indexE = 0;
    public static int indexE0 = 2;
    public static int indexF = 1;
    public static int indexF0 = 3;
    public static int indexG = 2;
    public static int indexG0 = 4;
    public static int indexH = 3;
    public static int indexH0 = 5;
    public static int indexI0 = 6;
    /**
     * indexJ through indexZ, continued by indexLowerA0 through indexLowerS0, count 0 to 35. That
     * is 36 values, the same as the 36 entries of styleableUpperI, the only array long enough for
     * position 35.
     */
    public static int indexJ = 0;
    public static int indexK = 1;
    public static int indexK0 = 0;
    public static int indexL = 2;
    public static int indexL0 = 1;
    public static int indexM = 3;
    public static int indexM0 = 2;
    public static int indexN = 4;
    public static int indexN0 = 3;
    public static int indexO = 5;
    public static int indexO0 = 4;
    public static int indexP = 6;
    public static int indexP0 = 5;
    public static int indexQ = 7;
    public static int indexQ0 = 6;
    public static int indexR = 8;
    public static int indexR0 = 7;
    public static int indexS = 9;
    public static int indexS0 = 8;
    public static int indexT = 10;
    public static int indexT0 = 9;
    public static int indexU = 11;
    public static int indexV = 12;
    /**
     * indexV0 through indexZ0, continued by indexLowerA1 through indexLowerE1, count 0 to 9. That
     * is ten values, the entry count of styleableJ0 and of styleableUpperU0.
     */
    public static int indexV0 = 0;
    public static int indexW = 13;
    public static int indexW0 = 1;
    public static int indexX = 14;
    public static int indexX0 = 2;
    public static int indexY = 15;
    public static int indexY0 = 3;
    public static int indexZ = 16;
    public static int indexZ0 = 4;
    public static int indexLowerA0 = 17;
    public static int indexLowerA1 = 5;
    public static int indexLowerB0 = 18;
    public static int indexLowerB1 = 6;
    /**
     * indexLowerC through indexLowerH count 0 to 5. That is six values, as many as styleableB
     * holds.
     */
    public static int indexLowerC = 0;
    public static int indexLowerC0 = 19;
    public static int indexLowerC1 = 7;
    public static int indexLowerD = 1;
    public static int indexLowerD0 = 20;
    public static int indexLowerD1 = 8;
    public static int indexLowerE = 2;
    public static int indexLowerE0 = 21;
    public static int indexLowerE1 = 9;
    public static int indexLowerF = 3;
    public static int indexLowerF0 = 22;
    public static int indexLowerG = 4;
    public static int indexLowerG0 = 23;
    public static int indexLowerH = 5;
    public static int indexLowerH0 = 24;
    public static int indexLowerI0 = 25;
    /**
     * indexLowerJ through indexLowerU count 0 to 11. That is twelve values, the length of
     * styleableI.
     */
    public static int indexLowerJ = 0;
    public static int indexLowerJ0 = 26;
    public static int indexLowerK = 1;
    public static int indexLowerK0 = 27;
    public static int indexLowerL = 2;
    public static int indexLowerL0 = 28;
    public static int indexLowerM = 3;
    public static int indexLowerM0 = 29;
    public static int indexLowerN = 4;
    public static int indexLowerN0 = 30;
    public static int indexLowerO = 5;
    public static int indexLowerO0 = 31;
    public static int indexLowerP = 6;
    public static int indexLowerP0 = 32;
    public static int indexLowerQ = 7;
    public static int indexLowerQ0 = 33;
    public static int indexLowerR = 8;
    public static int indexLowerR0 = 34;
    public static int indexLowerS = 9;
    public static int indexLowerS0 = 35;
    public static int indexLowerT = 10;
    public static int indexLowerU = 11;
    public static int indexLowerW = 0;
    public static int indexLowerW0 = 1;
    public static int indexLowerX0 = 2;
    public static int indexLowerY = 0;
    public static int indexLowerZ = 1;
    public static int indexLowerZ0 = 2;
    /**
     * Because each array is in ascending order, a new value has one fixed place, and inserting it
     * moves every later entry up by one position.
     */
    public static int[] styleableA = { 16843534, 2130969751 };
    public static int[] styleableB = { 16843247, 16843248, 16843249, 2130969029, 2130969868, 2130969869 };
    public static int[] styleableI = { 16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969022, 2130969023,
            2130969024, 2130969028, 2130969617, 2130969677 };
    public static int[] styleableV = { 2130970086 };
    /**
     * styleableX is styleableD plus one trailing value, which is the sole entry of styleableV.
     * They are separate arrays, so editing one leaves the others unchanged.
     */
    public static int[] styleableX = { 16842930, 16843256, 2130969084, 2130969085, 2130970086 };
    public static int[] styleableD = { 16842930, 16843256, 2130969084, 2130969085 };
    public static int[] styleableUpperI = { 16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
            16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968641, 2130968643, 2130969015,
            2130969019, 2130969070, 2130969072, 2130969184, 2130969217, 2130969222, 2130969252, 2130969284, 2130969295,
            2130969632, 2130969661, 2130969750, 2130969768, 2130969801, 2130969867, 2130970011, 2130970107 };
    /**
     * styleableT0 and styleableU0 hold identical values but are distinct objects. The same holds
     * for styleableJ0 and styleableUpperU0.
     */
    public static int[] styleableT0 = { 16842994, 16843049, 16843050, 2130968642 };
    public static int[] styleableU0 = { 16842994, 16843049, 16843050, 2130968642 };
    public static int[] styleableV0 = { 16843239, 2130969246, 2130969633 };
    public static int[] styleableY0 = { 16843039, 16843040, 2130969475, 2130969480 };
    /**
     * Holds 17 values, including all ten AttributeIds values. attributeF sits at position 11, not
     * 5, because six other values come between attributeE at position 4 and it.
     */
    public static int[] styleableB0 = { 2130968788, 2130969025, 2130969058, 2130969063, 2130969678, 2130969679, 2130969680,
            2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969748, 2130969874,
            2130969875 };
    public static int[] styleableC0 = { 16842994, 16843062, 2130968636, 2130969495, 2130969747, 2130969777, 2130970082 };
    /**
     * styleableB with two values inserted after its third entry and two more appended, giving 10
     * entries.
     */
    public static int[] styleableJ0 = { 16843247, 16843248, 16843249, 16843627, 16843628, 2130969029, 2130969868, 2130969869,
            2130969878, 2130969879 };
    public static int[] styleableUpperU0 = { 16843247, 16843248, 16843249, 16843627, 16843628, 2130969029, 2130969868, 2130969869,
            2130969878, 2130969879 };
}
