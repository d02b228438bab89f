/*
 * Supplies fixed tables of integer attribute ids as public static int arrays and, for many of
 * them, int fields naming the position of one entry. A result laid out in the same order as an
 * array can then be read by name instead of by a bare number. Static initializers set every value
 * once when the class loads. Each non-empty array keeps its ids in strictly ascending order
 * without repeats, and each index field holds the number in its name, inside its own array.
 * Inserting or removing an id shifts every later position, so an array and its index fields must
 * change together.
 */
package droom.daro.resources;

// Attribute id arrays, each followed by the indices of its entries.
public final class ResourceIds {

    /**
     * Twenty-nine ids with no index fields, so anything reading a result in this order must use
     * bare positions 0 to 28; inserting an id at its sorted place moves every position after it.
     */
    public static int[] themeAttrs = {2130968675, 2130968682, 2130968683, 2130968946, 2130968947, 2130968948, 2130968949,
            2130968950, 2130968951, 2130968994, 2130969030, 2130969031, 2130969065, 2130969196, 2130969204, 2130969212,
            2130969213, 2130969217, 2130969238, 2130969263, 2130969392, 2130969614, 2130969675, 2130969695, 2130969696,
            2130969856, 2130969860, 2130970011, 2130970025};
    /**
     * A one-entry table whose only valid position is 0. seekBarAttrs also starts with 16842931,
     * but the two are separate arrays, so changing one leaves the other as it was.
     */
    public static int[] windowBackgroundAttrs = {16842931};
    /**
     * 16843071 is also position 11 of coordinatorLayoutAttrs and position 16 of viewAttrs, so a
     * position only means something for the array it was counted in and can't be carried from one
     * table to another.
     */
    public static int[] windowFlagAttrs = {16843071};

    /**
     * Zero-length: a loop over it runs no times and reading any position throws
     * ArrayIndexOutOfBoundsException. spacerAttrs, emptyAttrs and noExtraAttrs are further empty
     * arrays created separately, so comparing any two of them with == gives false even though
     * their contents match.
     */
    public static int[] noAttrs = new int[0];

    /**
     * Shares ids with themeAttrs at different places: 2130968675 is position 0 in both, but
     * 2130970025 is position 5 here and 28 there.
     */
    public static int[] buttonStyleAttrs = {2130968675, 2130968682, 2130968846, 2130969196, 2130969860, 2130970025};

    /**
     * Two ids at positions 0 and 1; no field names either position.
     */
    public static int[] chipAttrs = {2130969096, 2130969245};

    /**
     * Eight ids; the one eight-digit value, 16842994, comes first because ascending order puts it
     * ahead of the ten-digit ids, as in every array here that mixes both sizes.
     */
    public static int[] spinnerAttrs = {16842994, 2130968757, 2130968760, 2130969381, 2130969382, 2130969610, 2130969779,
            2130969799};

    /**
     * Holds the same six ids in the same order as cardAttrs, yet the two are distinct array
     * objects, so an edit to one does not show up in the other.
     */
    public static int[] textAppearanceAttrs = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * 16843161 is position 1 here, position 0 of toolbarAttrs and the sole entry of
     * tabIndicatorAttrs.
     */
    public static int[] compoundButtonAttrs = {16842960, 16843161};

    public static int[] toolbarAttrs = {16843161, 16843849, 16843850, 16843851};

    public static int[] switchAttrs = {16843033, 2130969825, 2130970008, 2130970009};

    public static int[] cardViewAttrs = {16843074, 2130970000, 2130970001, 2130970002};

    /**
     * Seven ids; the first, 16842804, also opens fontFamilyAttrs and insetAttrs at position 0.
     */
    public static int[] viewStubAttrs = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * Twenty-two ids; the run from 2130969043 to 2130969051 lacks 2130969047, so 2130969048 sits
     * at position 10 rather than the 11 that counting on from 2130969043 at position 6 would give.
     */
    public static int[] fontFamilyAttrs = {16842804, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130969043,
            2130969044, 2130969045, 2130969046, 2130969048, 2130969049, 2130969050, 2130969051, 2130969069, 2130969133,
            2130969169, 2130969179, 2130969293, 2130969374, 2130969915, 2130969970};

    /**
     * The longest table in the file, 127 ids, with no index fields. Counting by hand: 16842839 and
     * 16842926 take positions 0 and 1, 2130968578 to 2130968590 fill 2 to 14, and because
     * 2130968591 is absent, 2130968592 is position 15.
     */
    public static int[] recyclerViewAttrs = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616,
            2130968637, 2130968638, 2130968639, 2130968640, 2130968665, 2130968729, 2130968749, 2130968750, 2130968751,
            2130968752, 2130968753, 2130968762, 2130968763, 2130968792, 2130968803, 2130968859, 2130968860, 2130968861,
            2130968863, 2130968864, 2130968865, 2130968866, 2130968891, 2130968893, 2130968915, 2130968961, 2130969021,
            2130969026, 2130969027, 2130969033, 2130969038, 2130969056, 2130969057, 2130969061, 2130969062, 2130969064,
            2130969212, 2130969231, 2130969377, 2130969378, 2130969379, 2130969380, 2130969383, 2130969384, 2130969385,
            2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969645, 2130969646, 2130969647,
            2130969674, 2130969676, 2130969703, 2130969705, 2130969706, 2130969707, 2130969744, 2130969749, 2130969751,
            2130969752, 2130969810, 2130969811, 2130969876, 2130969938, 2130969940, 2130969941, 2130969942, 2130969944,
            2130969945, 2130969946, 2130969947, 2130969958, 2130969959, 2130970028, 2130970029, 2130970031, 2130970032,
            2130970092, 2130970108, 2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115,
            2130970116, 2130970117};

    public static int[] searchViewAttrs = {2130968644};

    /**
     * Eleven consecutive ids from 2130968775 to 2130968785, so here the position is the id minus
     * 2130968775 (2130968780 is position 5); that shortcut stops working as soon as a gap appears
     * in the run.
     */
    public static int[] tabLayoutAttrs = {2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781,
            2130968782, 2130968783, 2130968784, 2130968785};

    public static int[] actionBarAttrs = {16843173, 16843551, 16844359, 2130968645, 2130969288};

    public static int[] snackbarAttrs = {16843015, 2130968754, 2130968764, 2130968765};

    /**
     * 124 ids, positions 0 to 123. The index fields below name most positions but leave out 9 to
     * 12, 27, 34, 36 to 53, 103, 110 and 115, so those entries can only be reached by a bare
     * number.
     */
    public static int[] coordinatorLayoutAttrs = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968649, 2130968652,
            2130968709, 2130968710, 2130968711, 2130968787, 2130968941, 2130968942, 2130969042, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969192, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969364, 2130969369, 2130969604, 2130969605, 2130969653, 2130969662, 2130969672, 2130969697, 2130969698,
            2130969699, 2130970054, 2130970056, 2130970058, 2130970097};
    /**
     * No initializer, so Java gives it the default 0, the first position; every field here ending
     * in Index0 gets its value from the same default.
     */
    public static int coordinatorLayoutIndex0;
    /**
     * The index fields are plain static ints, not final constants, so callers read their values at
     * run time rather than having them copied into their own compiled code.
     */
    public static int coordinatorLayoutIndex1 = 1;
    public static int coordinatorLayoutIndex2 = 2;
    public static int coordinatorLayoutIndex3 = 3;
    public static int coordinatorLayoutIndex4 = 4;
    public static int coordinatorLayoutIndex5 = 5;
    public static int coordinatorLayoutIndex6 = 6;
    public static int coordinatorLayoutIndex7 = 7;
    public static int coordinatorLayoutIndex8 = 8;
    /**
     * Numbering resumes at 13 because positions 9 to 12 (16843039, 16843040, 16843071, 16843072)
     * have no field; position 13 holds 16843551.
     */
    public static int coordinatorLayoutIndex13 = 13;
    public static int coordinatorLayoutIndex14 = 14;
    public static int coordinatorLayoutIndex15 = 15;
    public static int coordinatorLayoutIndex16 = 16;
    public static int coordinatorLayoutIndex17 = 17;
    public static int coordinatorLayoutIndex18 = 18;
    public static int coordinatorLayoutIndex19 = 19;
    public static int coordinatorLayoutIndex20 = 20;
    public static int coordinatorLayoutIndex21 = 21;
    public static int coordinatorLayoutIndex22 = 22;
    public static int coordinatorLayoutIndex23 = 23;
    public static int coordinatorLayoutIndex24 = 24;
    public static int coordinatorLayoutIndex25 = 25;
    public static int coordinatorLayoutIndex26 = 26;
    /**
     * Position 27 (2130968649) has no field, so this resumes at 28, which holds 2130968652.
     */
    public static int coordinatorLayoutIndex28 = 28;
    public static int coordinatorLayoutIndex29 = 29;
    public static int coordinatorLayoutIndex30 = 30;
    public static int coordinatorLayoutIndex31 = 31;
    public static int coordinatorLayoutIndex32 = 32;
    public static int coordinatorLayoutIndex33 = 33;
    /**
     * Position 34 (2130968942) has no field; 35 holds 2130969042.
     */
    public static int coordinatorLayoutIndex35 = 35;
    /**
     * Positions 36 to 53, the ids 2130969149 through 2130969167, have no fields; position 54 holds
     * 2130969192.
     */
    public static int coordinatorLayoutIndex54 = 54;
    public static int coordinatorLayoutIndex55 = 55;
    public static int coordinatorLayoutIndex56 = 56;
    public static int coordinatorLayoutIndex57 = 57;
    public static int coordinatorLayoutIndex58 = 58;
    public static int coordinatorLayoutIndex59 = 59;
    public static int coordinatorLayoutIndex60 = 60;
    public static int coordinatorLayoutIndex61 = 61;
    public static int coordinatorLayoutIndex62 = 62;
    public static int coordinatorLayoutIndex63 = 63;
    public static int coordinatorLayoutIndex64 = 64;
    public static int coordinatorLayoutIndex65 = 65;
    public static int coordinatorLayoutIndex66 = 66;
    public static int coordinatorLayoutIndex67 = 67;
    public static int coordinatorLayoutIndex68 = 68;
    public static int coordinatorLayoutIndex69 = 69;
    public static int coordinatorLayoutIndex70 = 70;
    public static int coordinatorLayoutIndex71 = 71;
    public static int coordinatorLayoutIndex72 = 72;
    public static int coordinatorLayoutIndex73 = 73;
    public static int coordinatorLayoutIndex74 = 74;
    public static int coordinatorLayoutIndex75 = 75;
    public static int coordinatorLayoutIndex76 = 76;
    public static int coordinatorLayoutIndex77 = 77;
    public static int coordinatorLayoutIndex78 = 78;
    public static int coordinatorLayoutIndex79 = 79;
    public static int coordinatorLayoutIndex80 = 80;
    public static int coordinatorLayoutIndex81 = 81;
    public static int coordinatorLayoutIndex82 = 82;
    public static int coordinatorLayoutIndex83 = 83;
    public static int coordinatorLayoutIndex84 = 84;
    public static int coordinatorLayoutIndex85 = 85;
    public static int coordinatorLayoutIndex86 = 86;
    public static int coordinatorLayoutIndex87 = 87;
    public static int coordinatorLayoutIndex88 = 88;
    public static int coordinatorLayoutIndex89 = 89;
    public static int coordinatorLayoutIndex90 = 90;
    public static int coordinatorLayoutIndex91 = 91;
    public static int coordinatorLayoutIndex92 = 92;
    public static int coordinatorLayoutIndex93 = 93;
    public static int coordinatorLayoutIndex94 = 94;
    public static int coordinatorLayoutIndex95 = 95;
    public static int coordinatorLayoutIndex96 = 96;
    public static int coordinatorLayoutIndex97 = 97;
    public static int coordinatorLayoutIndex98 = 98;
    public static int coordinatorLayoutIndex99 = 99;
    public static int coordinatorLayoutIndex100 = 100;
    public static int coordinatorLayoutIndex101 = 101;
    public static int coordinatorLayoutIndex102 = 102;
    /**
     * Position 103 (2130969355) has no field.
     */
    public static int coordinatorLayoutIndex104 = 104;
    public static int coordinatorLayoutIndex105 = 105;
    public static int coordinatorLayoutIndex106 = 106;
    public static int coordinatorLayoutIndex107 = 107;
    public static int coordinatorLayoutIndex108 = 108;
    public static int coordinatorLayoutIndex109 = 109;
    /**
     * Position 110 (2130969364) has no field, and further on position 115 (2130969662) is passed
     * over between Index114 and Index116.
     */
    public static int coordinatorLayoutIndex111 = 111;
    public static int coordinatorLayoutIndex112 = 112;
    public static int coordinatorLayoutIndex113 = 113;
    public static int coordinatorLayoutIndex114 = 114;
    public static int coordinatorLayoutIndex116 = 116;
    public static int coordinatorLayoutIndex117 = 117;
    public static int coordinatorLayoutIndex118 = 118;
    public static int coordinatorLayoutIndex119 = 119;
    public static int coordinatorLayoutIndex120 = 120;
    public static int coordinatorLayoutIndex121 = 121;
    public static int coordinatorLayoutIndex122 = 122;
    /**
     * The final slot of the 124-entry array, holding 2130970097.
     */
    public static int coordinatorLayoutIndex123 = 123;

    /**
     * 115 ids, positions 0 to 114. The same id can sit at a different position than in
     * coordinatorLayoutAttrs: 16842972 is position 6 here (viewIndex6) but position 2 there.
     */
    public static int[] viewAttrs = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968709, 2130968710, 2130968711, 2130968787,
            2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968938, 2130968941, 2130968942, 2130969149,
            2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969192,
            2130969296, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
            2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
            2130969348, 2130969349, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969364, 2130969365, 2130969369};
    public static int viewIndex0;
    public static int viewIndex1 = 1;
    public static int viewIndex2 = 2;
    public static int viewIndex3 = 3;
    public static int viewIndex4 = 4;
    public static int viewIndex5 = 5;
    public static int viewIndex6 = 6;
    /**
     * Positions 7 to 13, the ids 16842996 through 16843002, have no fields, so the numbering jumps
     * from 6 to 14.
     */
    public static int viewIndex14 = 14;
    public static int viewIndex15 = 15;
    public static int viewIndex16 = 16;
    public static int viewIndex17 = 17;
    public static int viewIndex18 = 18;
    public static int viewIndex19 = 19;
    /**
     * Positions 20 and 21 (16843701, 16843702) have no fields; 22 holds 16843840.
     */
    public static int viewIndex22 = 22;
    /**
     * Positions 23 and 24 (16844091, 16844092) have no fields; 25 holds 2130968709.
     */
    public static int viewIndex25 = 25;
    public static int viewIndex26 = 26;
    public static int viewIndex27 = 27;
    /**
     * Positions 28 to 33 (2130968787 and the run 2130968827 to 2130968831) have no fields; from
     * 34, which holds 2130968938, every position through 114 is named.
     */
    public static int viewIndex34 = 34;
    public static int viewIndex35 = 35;
    public static int viewIndex36 = 36;
    public static int viewIndex37 = 37;
    public static int viewIndex38 = 38;
    public static int viewIndex39 = 39;
    public static int viewIndex40 = 40;
    public static int viewIndex41 = 41;
    public static int viewIndex42 = 42;
    public static int viewIndex43 = 43;
    public static int viewIndex44 = 44;
    public static int viewIndex45 = 45;
    public static int viewIndex46 = 46;
    public static int viewIndex47 = 47;
    public static int viewIndex48 = 48;
    public static int viewIndex49 = 49;
    public static int viewIndex50 = 50;
    public static int viewIndex51 = 51;
    public static int viewIndex52 = 52;
    public static int viewIndex53 = 53;
    public static int viewIndex54 = 54;
    public static int viewIndex55 = 55;
    public static int viewIndex56 = 56;
    public static int viewIndex57 = 57;
    public static int viewIndex58 = 58;
    public static int viewIndex59 = 59;
    public static int viewIndex60 = 60;
    public static int viewIndex61 = 61;
    public static int viewIndex62 = 62;
    public static int viewIndex63 = 63;
    public static int viewIndex64 = 64;
    public static int viewIndex65 = 65;
    public static int viewIndex66 = 66;
    public static int viewIndex67 = 67;
    public static int viewIndex68 = 68;
    public static int viewIndex69 = 69;
    public static int viewIndex70 = 70;
    public static int viewIndex71 = 71;
    public static int viewIndex72 = 72;
    public static int viewIndex73 = 73;
    public static int viewIndex74 = 74;
    public static int viewIndex75 = 75;
    public static int viewIndex76 = 76;
    public static int viewIndex77 = 77;
    public static int viewIndex78 = 78;
    public static int viewIndex79 = 79;
    public static int viewIndex80 = 80;
    public static int viewIndex81 = 81;
    public static int viewIndex82 = 82;
    public static int viewIndex83 = 83;
    public static int viewIndex84 = 84;
    public static int viewIndex85 = 85;
    public static int viewIndex86 = 86;
    public static int viewIndex87 = 87;
    public static int viewIndex88 = 88;
    public static int viewIndex89 = 89;
    public static int viewIndex90 = 90;
    public static int viewIndex91 = 91;
    public static int viewIndex92 = 92;
    public static int viewIndex93 = 93;
    public static int viewIndex94 = 94;
    public static int viewIndex95 = 95;
    public static int viewIndex96 = 96;
    public static int viewIndex97 = 97;
    public static int viewIndex98 = 98;
    public static int viewIndex99 = 99;
    public static int viewIndex100 = 100;
    public static int viewIndex101 = 101;
    public static int viewIndex102 = 102;
    public static int viewIndex103 = 103;
    public static int viewIndex104 = 104;
    public static int viewIndex105 = 105;
    public static int viewIndex106 = 106;
    public static int viewIndex107 = 107;
    public static int viewIndex108 = 108;
    public static int viewIndex109 = 109;
    public static int viewIndex110 = 110;
    public static int viewIndex111 = 111;
    public static int viewIndex112 = 112;
    public static int viewIndex113 = 113;
    /**
     * The final slot of the 115-entry array, holding 2130969369.
     */
    public static int viewIndex114 = 114;

    /**
     * Four consecutive ids, 2130969708 to 2130969711, with no index fields.
     */
    public static int[] sliderAttrs = {2130969708, 2130969709, 2130969710, 2130969711};

    public static int[] menuItemAttrs = {2130968944, 2130969667};

    /**
     * 108 ids, positions 0 to 107. Positions 0 to 33 hold the same ids as in
     * coordinatorLayoutAttrs, but this array lacks 2130968942, so from 34 on the two drift apart:
     * 2130969042 is position 34 here and 35 there.
     */
    public static int[] textAttrsCompact = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968649, 2130968652,
            2130968709, 2130968710, 2130968711, 2130968787, 2130968941, 2130969042, 2130969149, 2130969150, 2130969151,
            2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
            2130969161, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969192, 2130969304, 2130969305,
            2130969306, 2130969310, 2130969314, 2130969315, 2130969316, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333,
            2130969338, 2130969339, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
            2130969349, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
            2130969361, 2130969364, 2130969369, 2130969604, 2130969605, 2130969606, 2130969653, 2130969662, 2130969672,
            2130969697, 2130969698, 2130969699, 2130970054, 2130970056, 2130970058, 2130970097};
    public static int textCompactIndex0;
    public static int textCompactIndex1 = 1;
    public static int textCompactIndex2 = 2;
    public static int textCompactIndex3 = 3;
    public static int textCompactIndex4 = 4;
    public static int textCompactIndex5 = 5;
    public static int textCompactIndex6 = 6;
    public static int textCompactIndex7 = 7;
    public static int textCompactIndex8 = 8;
    /**
     * As in coordinatorLayoutAttrs, positions 9 to 12 have no field and numbering restarts at 13.
     */
    public static int textCompactIndex13 = 13;
    public static int textCompactIndex14 = 14;
    public static int textCompactIndex15 = 15;
    public static int textCompactIndex16 = 16;
    public static int textCompactIndex17 = 17;
    public static int textCompactIndex18 = 18;
    public static int textCompactIndex19 = 19;
    public static int textCompactIndex20 = 20;
    public static int textCompactIndex21 = 21;
    public static int textCompactIndex22 = 22;
    public static int textCompactIndex23 = 23;
    public static int textCompactIndex24 = 24;
    public static int textCompactIndex25 = 25;
    public static int textCompactIndex26 = 26;
    /**
     * Position 27 has no field here either; 28 holds 2130968652.
     */
    public static int textCompactIndex28 = 28;
    public static int textCompactIndex29 = 29;
    public static int textCompactIndex30 = 30;
    public static int textCompactIndex31 = 31;
    public static int textCompactIndex32 = 32;
    public static int textCompactIndex33 = 33;
    /**
     * Position 34 has a field here, unlike in coordinatorLayoutAttrs, because the slot holds a
     * different id: 2130969042.
     */
    public static int textCompactIndex34 = 34;
    /**
     * Positions 35 to 53 (2130969149 through 2130969192) have no fields. Equal names do not mean
     * equal ids: textCompactIndex54 points at 2130969304, while coordinatorLayoutIndex54 points at
     * 2130969192.
     */
    public static int textCompactIndex54 = 54;
    public static int textCompactIndex55 = 55;
    public static int textCompactIndex56 = 56;
    public static int textCompactIndex57 = 57;
    public static int textCompactIndex58 = 58;
    public static int textCompactIndex59 = 59;
    public static int textCompactIndex60 = 60;
    /**
     * Positions 61 to 63 (2130969319, 2130969320, 2130969321) have no field; 64 holds 2130969322.
     */
    public static int textCompactIndex64 = 64;
    public static int textCompactIndex65 = 65;
    public static int textCompactIndex66 = 66;
    public static int textCompactIndex67 = 67;
    public static int textCompactIndex68 = 68;
    public static int textCompactIndex69 = 69;
    public static int textCompactIndex70 = 70;
    public static int textCompactIndex71 = 71;
    public static int textCompactIndex72 = 72;
    public static int textCompactIndex73 = 73;
    public static int textCompactIndex74 = 74;
    public static int textCompactIndex75 = 75;
    public static int textCompactIndex76 = 76;
    public static int textCompactIndex77 = 77;
    public static int textCompactIndex78 = 78;
    public static int textCompactIndex79 = 79;
    public static int textCompactIndex80 = 80;
    public static int textCompactIndex81 = 81;
    public static int textCompactIndex82 = 82;
    public static int textCompactIndex83 = 83;
    /**
     * Position 84 (2130969353) has no field; 85 holds 2130969354.
     */
    public static int textCompactIndex85 = 85;
    /**
     * Position 86 (2130969355) has no field, the same id left unnamed in coordinatorLayoutAttrs.
     */
    public static int textCompactIndex87 = 87;
    public static int textCompactIndex88 = 88;
    public static int textCompactIndex89 = 89;
    public static int textCompactIndex90 = 90;
    public static int textCompactIndex91 = 91;
    public static int textCompactIndex92 = 92;
    /**
     * Position 93 (2130969364) has no field, again an id without one in coordinatorLayoutAttrs
     * too.
     */
    public static int textCompactIndex94 = 94;
    public static int textCompactIndex95 = 95;
    public static int textCompactIndex96 = 96;
    public static int textCompactIndex97 = 97;
    public static int textCompactIndex98 = 98;
    /**
     * Position 99 (2130969662) has no field, likewise unnamed in coordinatorLayoutAttrs; 100 holds
     * 2130969672.
     */
    public static int textCompactIndex100 = 100;
    public static int textCompactIndex101 = 101;
    public static int textCompactIndex102 = 102;
    public static int textCompactIndex103 = 103;
    public static int textCompactIndex104 = 104;
    public static int textCompactIndex105 = 105;
    public static int textCompactIndex106 = 106;
    /**
     * The final slot of the 108-entry array, holding 2130970097.
     */
    public static int textCompactIndex107 = 107;

    /**
     * 122 ids but only twelve index fields, covering positions 15 to 24 and 27 to 28; no position
     * below 15 or above 28 has a field.
     */
    public static int[] textInputAttrs = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968649, 2130968652, 2130968709, 2130968710, 2130968711, 2130968787, 2130968937, 2130968941, 2130968942,
            2130969020, 2130969042, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969163, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969192, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
            2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
            2130969319, 2130969320, 2130969321, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
            2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
            2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969346, 2130969347,
            2130969348, 2130969349, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969364, 2130969369, 2130969604, 2130969605, 2130969653, 2130969662, 2130969672,
            2130969699, 2130970056, 2130970058};
    /**
     * Positions 15 to 24 hold the consecutive ids 16843551 to 16843560. The same ids sit at 13 to
     * 22 in coordinatorLayoutAttrs, two places earlier, because this array adds 16843189 and
     * 16843190 at positions 13 and 14.
     */
    public static int textInputIndex15 = 15;
    public static int textInputIndex16 = 16;
    public static int textInputIndex17 = 17;
    public static int textInputIndex18 = 18;
    public static int textInputIndex19 = 19;
    public static int textInputIndex20 = 20;
    public static int textInputIndex21 = 21;
    public static int textInputIndex22 = 22;
    public static int textInputIndex23 = 23;
    public static int textInputIndex24 = 24;
    /**
     * Positions 25 and 26 (16843701, 16843702) have no fields; 27 and 28 hold 16843770 and
     * 16843840.
     */
    public static int textInputIndex27 = 27;
    public static int textInputIndex28 = 28;

    /**
     * Eleven ids, each named by one of the fields 0 to 10 below.
     */
    public static int[] navigationViewAttrs = {2130968662, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993,
            2130968995, 2130968996, 2130968997, 2130969494};
    public static int navigationViewIndex0;
    public static int navigationViewIndex1 = 1;
    public static int navigationViewIndex2 = 2;
    public static int navigationViewIndex3 = 3;
    public static int navigationViewIndex4 = 4;
    public static int navigationViewIndex5 = 5;
    public static int navigationViewIndex6 = 6;
    public static int navigationViewIndex7 = 7;
    public static int navigationViewIndex8 = 8;
    public static int navigationViewIndex9 = 9;
    public static int navigationViewIndex10 = 10;

    public static int[] bottomAppBarAttrs = {2130968659, 2130968660, 2130968706, 2130968858, 2130969047, 2130969188, 2130969809,
            2130969981};

    /**
     * Eight consecutive ids, 2130969170 to 2130969177, without index fields.
     */
    public static int[] progressBarAttrs = {2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969177};

    public static int[] dialogAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969168, 2130969178, 2130969179,
            2130969180, 2130970063};

    public static int[] pickerAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};

    public static int[] chipGroupAttrs = {16843173, 16844052};

    /**
     * Fourteen ids with no index fields; 2130969232 to 2130969235 occupy positions 5 to 8.
     */
    public static int[] materialButtonAttrs = {2130968647, 2130968725, 2130968747, 2130968960, 2130968983, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969635, 2130969728, 2130969729, 2130969730, 2130970100};

    /**
     * 19 ids; fields name positions 0 to 15, 17 and 18, leaving position 16 (2130970054) unnamed.
     */
    public static int[] floatingActionButtonAttrs = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968987, 2130969185, 2130969604, 2130969606, 2130970054, 2130970056,
            2130970058};
    public static int floatingActionButtonIndex0;
    public static int floatingActionButtonIndex1 = 1;
    public static int floatingActionButtonIndex2 = 2;
    public static int floatingActionButtonIndex3 = 3;
    public static int floatingActionButtonIndex4 = 4;
    public static int floatingActionButtonIndex5 = 5;
    public static int floatingActionButtonIndex6 = 6;
    public static int floatingActionButtonIndex7 = 7;
    public static int floatingActionButtonIndex8 = 8;
    public static int floatingActionButtonIndex9 = 9;
    public static int floatingActionButtonIndex10 = 10;
    public static int floatingActionButtonIndex11 = 11;
    public static int floatingActionButtonIndex12 = 12;
    public static int floatingActionButtonIndex13 = 13;
    public static int floatingActionButtonIndex14 = 14;
    public static int floatingActionButtonIndex15 = 15;
    /**
     * Position 16 (2130970054) has no field; 17 holds 2130970056.
     */
    public static int floatingActionButtonIndex17 = 17;
    public static int floatingActionButtonIndex18 = 18;

    /**
     * 21 ids, all named by the fields 0 to 20. Positions 0 to 15 hold the same ids as in
     * frameLayoutAttrs and only the tail differs: 16 to 20 are 2130970102 to 2130970106 here and
     * 2130970101 to 2130970105 there.
     */
    public static int[] linearLayoutAttrs = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968987, 2130969185, 2130969604, 2130969606, 2130970056, 2130970058, 2130970102, 2130970103,
            2130970104, 2130970105, 2130970106};
    /**
     * Unlike floatingActionButtonAttrs, this array lacks 16843552 and 16843553, so 16843554 is
     * position 1 here but position 3 there.
     */
    public static int linearLayoutIndex0;
    public static int linearLayoutIndex1 = 1;
    public static int linearLayoutIndex2 = 2;
    public static int linearLayoutIndex3 = 3;
    public static int linearLayoutIndex4 = 4;
    public static int linearLayoutIndex5 = 5;
    public static int linearLayoutIndex6 = 6;
    public static int linearLayoutIndex7 = 7;
    public static int linearLayoutIndex8 = 8;
    public static int linearLayoutIndex9 = 9;
    public static int linearLayoutIndex10 = 10;
    public static int linearLayoutIndex11 = 11;
    public static int linearLayoutIndex12 = 12;
    public static int linearLayoutIndex13 = 13;
    public static int linearLayoutIndex14 = 14;
    public static int linearLayoutIndex15 = 15;
    public static int linearLayoutIndex16 = 16;
    public static int linearLayoutIndex17 = 17;
    public static int linearLayoutIndex18 = 18;
    public static int linearLayoutIndex19 = 19;
    public static int linearLayoutIndex20 = 20;

    /**
     * A separate zero-length instance, behaving as described for noAttrs.
     */
    public static int[] spacerAttrs = new int[0];

    public static int[] emptyAttrs = new int[0];

    public static int[] noExtraAttrs = new int[0];

    /**
     * Twelve ids, each named by a field 0 to 11.
     */
    public static int[] tabItemAttrs = {2130968987, 2130969042, 2130969185, 2130969285, 2130969606, 2130969653, 2130969656,
            2130969657, 2130969658, 2130969659, 2130969803, 2130970056};
    public static int tabItemIndex0;
    public static int tabItemIndex1 = 1;
    public static int tabItemIndex2 = 2;
    public static int tabItemIndex3 = 3;
    public static int tabItemIndex4 = 4;
    public static int tabItemIndex5 = 5;
    public static int tabItemIndex6 = 6;
    public static int tabItemIndex7 = 7;
    public static int tabItemIndex8 = 8;
    public static int tabItemIndex9 = 9;
    public static int tabItemIndex10 = 10;
    public static int tabItemIndex11 = 11;

    /**
     * 21 ids; fields cover every position except 16 (2130970101) and 19 (2130970104).
     */
    public static int[] frameLayoutAttrs = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968987, 2130969185, 2130969604, 2130969606, 2130970056, 2130970058, 2130970101, 2130970102,
            2130970103, 2130970104, 2130970105};
    public static int frameLayoutIndex0;
    public static int frameLayoutIndex1 = 1;
    public static int frameLayoutIndex2 = 2;
    public static int frameLayoutIndex3 = 3;
    public static int frameLayoutIndex4 = 4;
    public static int frameLayoutIndex5 = 5;
    public static int frameLayoutIndex6 = 6;
    public static int frameLayoutIndex7 = 7;
    public static int frameLayoutIndex8 = 8;
    public static int frameLayoutIndex9 = 9;
    public static int frameLayoutIndex10 = 10;
    public static int frameLayoutIndex11 = 11;
    public static int frameLayoutIndex12 = 12;
    public static int frameLayoutIndex13 = 13;
    public static int frameLayoutIndex14 = 14;
    public static int frameLayoutIndex15 = 15;
    /**
     * Position 16 has no field, and frameLayoutIndex17 points at 2130970102, the same id as
     * linearLayoutIndex16.
     */
    public static int frameLayoutIndex17 = 17;
    public static int frameLayoutIndex18 = 18;
    /**
     * Position 19 (2130970104) has no field; 20, the last slot, holds 2130970105.
     */
    public static int frameLayoutIndex20 = 20;

    /**
     * Thirteen ids, each named by a field 0 to 12.
     */
    public static int[] appBarLayoutAttrs = {2130969185, 2130969606, 2130969607, 2130969608, 2130969625, 2130969627, 2130969628,
            2130970060, 2130970061, 2130970062, 2130970094, 2130970095, 2130970096};
    public static int appBarLayoutIndex0;
    public static int appBarLayoutIndex1 = 1;
    public static int appBarLayoutIndex2 = 2;
    public static int appBarLayoutIndex3 = 3;
    public static int appBarLayoutIndex4 = 4;
    public static int appBarLayoutIndex5 = 5;
    public static int appBarLayoutIndex6 = 6;
    public static int appBarLayoutIndex7 = 7;
    public static int appBarLayoutIndex8 = 8;
    public static int appBarLayoutIndex9 = 9;
    public static int appBarLayoutIndex10 = 10;
    public static int appBarLayoutIndex11 = 11;
    public static int appBarLayoutIndex12 = 12;

    /**
     * 76 ids; the fields stop at 71, so the last four positions (2130969475, 2130969480,
     * 2130969496, 2130969500) have no name, and positions 14, 20 and 21, 35 to 37, 57 to 59, 63
     * and 70 lack fields as well.
     */
    public static int[] textViewAttrs = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968709, 2130968710, 2130968711, 2130968787, 2130968941, 2130968942, 2130969192, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
            2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342,
            2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969353, 2130969354,
            2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969364, 2130969369,
            2130969475, 2130969480, 2130969496, 2130969500};
    public static int textViewIndex0;
    public static int textViewIndex1 = 1;
    public static int textViewIndex2 = 2;
    public static int textViewIndex3 = 3;
    public static int textViewIndex4 = 4;
    public static int textViewIndex5 = 5;
    public static int textViewIndex6 = 6;
    public static int textViewIndex7 = 7;
    public static int textViewIndex8 = 8;
    public static int textViewIndex9 = 9;
    public static int textViewIndex10 = 10;
    public static int textViewIndex11 = 11;
    public static int textViewIndex12 = 12;
    public static int textViewIndex13 = 13;
    /**
     * Position 14 (2130968942) has no field; 15 holds 2130969192.
     */
    public static int textViewIndex15 = 15;
    public static int textViewIndex16 = 16;
    public static int textViewIndex17 = 17;
    public static int textViewIndex18 = 18;
    public static int textViewIndex19 = 19;
    /**
     * Positions 20 and 21 (2130969308, 2130969309) have no fields.
     */
    public static int textViewIndex22 = 22;
    public static int textViewIndex23 = 23;
    public static int textViewIndex24 = 24;
    public static int textViewIndex25 = 25;
    public static int textViewIndex26 = 26;
    public static int textViewIndex27 = 27;
    public static int textViewIndex28 = 28;
    public static int textViewIndex29 = 29;
    public static int textViewIndex30 = 30;
    public static int textViewIndex31 = 31;
    public static int textViewIndex32 = 32;
    public static int textViewIndex33 = 33;
    public static int textViewIndex34 = 34;
    /**
     * Positions 35 to 37 (2130969323 to 2130969325) have no fields.
     */
    public static int textViewIndex38 = 38;
    public static int textViewIndex39 = 39;
    public static int textViewIndex40 = 40;
    public static int textViewIndex41 = 41;
    public static int textViewIndex42 = 42;
    public static int textViewIndex43 = 43;
    public static int textViewIndex44 = 44;
    public static int textViewIndex45 = 45;
    public static int textViewIndex46 = 46;
    public static int textViewIndex47 = 47;
    public static int textViewIndex48 = 48;
    public static int textViewIndex49 = 49;
    public static int textViewIndex50 = 50;
    public static int textViewIndex51 = 51;
    public static int textViewIndex52 = 52;
    public static int textViewIndex53 = 53;
    public static int textViewIndex54 = 54;
    public static int textViewIndex55 = 55;
    public static int textViewIndex56 = 56;
    /**
     * Positions 57 to 59 (2130969346 to 2130969348) have no fields; since 2130969338 is absent
     * from this array, 2130969339 already sits at 50.
     */
    public static int textViewIndex60 = 60;
    public static int textViewIndex61 = 61;
    public static int textViewIndex62 = 62;
    /**
     * Position 63 (2130969355) has no field.
     */
    public static int textViewIndex64 = 64;
    public static int textViewIndex65 = 65;
    public static int textViewIndex66 = 66;
    public static int textViewIndex67 = 67;
    public static int textViewIndex68 = 68;
    public static int textViewIndex69 = 69;
    /**
     * Position 70 (2130969364) has no field, and this is the last named slot even though the array
     * runs to 75.
     */
    public static int textViewIndex71 = 71;

    public static int[] colorStateListAttrs = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969031, 2130969036, 2130969490,
            2130969773};

    public static int[] seekBarAttrs = {16842931, 16842996, 16842997, 16843137};

    public static int[] gradientAttrs = {16843436, 16843437};

    public static int[] dividerAttrs = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static int[] autoCompleteAttrs = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968646, 2130968945,
            2130969224, 2130969225, 2130969623, 2130969771, 2130970034};

    public static int[] badgeAttrs = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969691,
            2130969850};

    public static int[] checkboxAttrs = {2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507};

    /**
     * Ten ids, each named by a field 0 to 9.
     */
    public static int[] radioButtonAttrs = {2130968649, 2130968652, 2130969042, 2130969603, 2130969605, 2130969653, 2130969697,
            2130969698, 2130969699, 2130970056};
    public static int radioButtonIndex0;
    public static int radioButtonIndex1 = 1;
    public static int radioButtonIndex2 = 2;
    public static int radioButtonIndex3 = 3;
    public static int radioButtonIndex4 = 4;
    public static int radioButtonIndex5 = 5;
    public static int radioButtonIndex6 = 6;
    public static int radioButtonIndex7 = 7;
    public static int radioButtonIndex8 = 8;
    public static int radioButtonIndex9 = 9;

    public static int[] shapeAttrs = {2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599,
            2130969600};

    public static int[] scrollViewAttrs = {2130969626, 2130969629};
    public static int scrollViewIndex0;
    public static int scrollViewIndex1 = 1;

    /**
     * 25 ids without index fields; 2130969975 is absent, so 2130969976 is position 21, directly
     * after 2130969974 at 20.
     */
    public static int[] motionAttrs = {16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085,
            2130968726, 2130968727, 2130969731, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969971,
            2130969972, 2130969973, 2130969974, 2130969976, 2130969977, 2130969978, 2130969979};

    public static int[] expandableAttrs = {2130968657, 2130968984, 2130969296, 2130969564, 2130969604, 2130969776};

    public static int[] stateListAttrs = {2130969010, 2130969297};
    public static int stateListIndex0;
    public static int stateListIndex1 = 1;

    public static int[] sliderStyleAttrs = {2130969911, 2130969912, 2130969913};

    public static int[] tooltipAttrs = {2130968834, 2130969910};
    public static int tooltipIndex0;
    public static int tooltipIndex1 = 1;

    /**
     * Nineteen ids, each named by a field 0 to 18.
     */
    public static int[] bottomSheetAttrs = {2130968664, 2130969039, 2130969040, 2130969041, 2130969373, 2130969471, 2130969479,
            2130969609, 2130969618, 2130969631, 2130969727, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824,
            2130970036, 2130970037, 2130970038};
    public static int bottomSheetIndex0;
    public static int bottomSheetIndex1 = 1;
    public static int bottomSheetIndex2 = 2;
    public static int bottomSheetIndex3 = 3;
    public static int bottomSheetIndex4 = 4;
    public static int bottomSheetIndex5 = 5;
    public static int bottomSheetIndex6 = 6;
    public static int bottomSheetIndex7 = 7;
    public static int bottomSheetIndex8 = 8;
    public static int bottomSheetIndex9 = 9;
    public static int bottomSheetIndex10 = 10;
    public static int bottomSheetIndex11 = 11;
    public static int bottomSheetIndex12 = 12;
    public static int bottomSheetIndex13 = 13;
    public static int bottomSheetIndex14 = 14;
    public static int bottomSheetIndex15 = 15;
    public static int bottomSheetIndex16 = 16;
    public static int bottomSheetIndex17 = 17;
    public static int bottomSheetIndex18 = 18;

    public static int[] timePickerAttrs = {16843126, 16843465, 2130969634};

    public static int[] carouselAttrs = {2130969835};

    /**
     * Five ids; fields name positions 0, 1, 3 and 4, leaving position 2 (2130969338) without one.
     */
    public static int[] surfaceAttrs = {16842972, 16843551, 2130969338, 2130969604, 2130970097};
    public static int surfaceIndex0;
    public static int surfaceIndex1 = 1;
    /**
     * Position 2 has no field, and surfaceIndex3 points at 2130969604.
     */
    public static int surfaceIndex3 = 3;
    public static int surfaceIndex4 = 4;

    public static int[] rangeSliderAttrs = {2130969636, 2130969643};

    public static int[] insetAttrs = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968650,
            2130968651, 2130968666, 2130968674, 2130968684, 2130968839, 2130968934, 2130969012, 2130969191, 2130969195,
            2130969203, 2130969226, 2130969295, 2130969700, 2130969701, 2130969741, 2130969742, 2130969743, 2130969855,
            2130969866, 2130970084, 2130970098};

    public static int[] switchCompatAttrs = {16842930, 16843126, 16843131, 16843362, 2130969675};

    /**
     * 2130968943 is position 1 here but position 0 of dragAttrs.
     */
    public static int[] listViewAttrs = {16842960, 2130968943};
    public static int listViewIndex0;
    public static int listViewIndex1 = 1;

    /**
     * Same contents as textAppearanceAttrs, held in its own array object.
     */
    public static int[] cardAttrs = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static int[] tabIndicatorAttrs = {16843161};

    /**
     * One id; chipStyleIndex0 below holds the default 0, its only valid position.
     */
    public static int[] chipStyleAttrs = {2130969014};
    public static int chipStyleIndex0;

    public static int[] shapeableImageAttrs = {16843044, 16843045, 16843074, 2130969778, 2130969819, 2130969872, 2130969873, 2130969877,
            2130969992, 2130969993, 2130969994, 2130970040, 2130970052, 2130970053};

    public static int[] bottomNavigationAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969169, 2130969179, 2130969915, 2130969970};

    public static int[] fabAttrs = {16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692,
            2130968726, 2130968727, 2130969961, 2130969971, 2130969972};

    /**
     * Thirty ids. The consecutive run 2130968946 to 2130968951 appears at positions 5 to 10 here
     * and at 3 to 8 in themeAttrs.
     */
    public static int[] tabLayoutStyleAttrs = {16842927, 16843072, 2130968755, 2130968847, 2130968848, 2130968946, 2130968947,
            2130968948, 2130968949, 2130968950, 2130968951, 2130969392, 2130969394, 2130969473, 2130969491, 2130969611,
            2130969612, 2130969675, 2130969856, 2130969858, 2130969859, 2130970011, 2130970015, 2130970016, 2130970017,
            2130970018, 2130970019, 2130970020, 2130970022, 2130970023};

    /**
     * Twelve ids, all named. It starts at 16843552, so lottieIndex0 refers to the id that
     * floatingActionButtonAttrs keeps at position 1.
     */
    public static int[] lottieAttrs = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970054};
    public static int lottieIndex0;
    public static int lottieIndex1 = 1;
    public static int lottieIndex2 = 2;
    public static int lottieIndex3 = 3;
    public static int lottieIndex4 = 4;
    public static int lottieIndex5 = 5;
    public static int lottieIndex6 = 6;
    public static int lottieIndex7 = 7;
    public static int lottieIndex8 = 8;
    public static int lottieIndex9 = 9;
    public static int lottieIndex10 = 10;
    public static int lottieIndex11 = 11;

    /**
     * Eleven ids, each named by a field 0 to 10.
     */
    public static int[] textAttrs = {16842960, 2130968672, 2130968939, 2130968940, 2130969059, 2130969297, 2130969601,
            2130969653, 2130969827, 2130970055, 2130970057};
    public static int textIndex0;
    public static int textIndex1 = 1;
    public static int textIndex2 = 2;
    public static int textIndex3 = 3;
    public static int textIndex4 = 4;
    public static int textIndex5 = 5;
    public static int textIndex6 = 6;
    public static int textIndex7 = 7;
    public static int textIndex8 = 8;
    public static int textIndex9 = 9;
    public static int textIndex10 = 10;

    /**
     * Five ids, each named by a field 0 to 4.
     */
    public static int[] dragAttrs = {2130968943, 2130969714, 2130969715, 2130969716, 2130969717};
    public static int dragIndex0;
    public static int dragIndex1 = 1;
    public static int dragIndex2 = 2;
    public static int dragIndex3 = 3;
    public static int dragIndex4 = 4;

    public static int[] timeAttrs = {16842752, 16842970, 2130969638, 2130969641, 2130969980};

    public static int[] ratingBarAttrs = {16842964, 2130968684, 2130968685};

    public static int[] progressAttrs = {16842960, 16842994, 16842995};

    /**
     * Fifteen ids, each named by a field 0 to 14.
     */
    public static int[] buttonAttrs = {16842960, 2130968576, 2130968577, 2130968833, 2130969059, 2130969227, 2130969228,
            2130969601, 2130969606, 2130969630, 2130969653, 2130969755, 2130970055, 2130970081, 2130970093};
    public static int buttonIndex0;
    public static int buttonIndex1 = 1;
    public static int buttonIndex2 = 2;
    public static int buttonIndex3 = 3;
    public static int buttonIndex4 = 4;
    public static int buttonIndex5 = 5;
    public static int buttonIndex6 = 6;
    public static int buttonIndex7 = 7;
    public static int buttonIndex8 = 8;
    public static int buttonIndex9 = 9;
    public static int buttonIndex10 = 10;
    public static int buttonIndex11 = 11;
    public static int buttonIndex12 = 12;
    public static int buttonIndex13 = 13;
    public static int buttonIndex14 = 14;

    /**
     * One id, 2130968938, which is also position 34 of viewAttrs (viewIndex34).
     */
    public static int[] stripAttrs = {2130968938};
    /**
     * No initializer, so it holds the default 0, the only valid position in a one-entry array.
     */
    public static int stripIndex0;

}
