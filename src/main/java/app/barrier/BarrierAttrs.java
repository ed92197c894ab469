/*
 * Holds attribute tables for a barrier view: int arrays for TypedArray lookups, plus constants
 * that name positions in them. Barrier.init passes styleableAttrs to obtainStyledAttributes.
 * TypedArray.getIndex then reports positions in that same array, and Barrier compares them with
 * allowsGoneWidgets and barrierDirection. Each styleableAttrsIndexN and allAttrsIndexN constant
 * simply equals N, so a constant only has meaning together with its own array. Everything is
 * static final and filled once in the static initializer. The array references are fixed, but
 * their elements can still be written.
 */
package app.barrier;

// Index constants are positions within styleableAttrs or allAttrs
public final class BarrierAttrs 
{
    /**
     * Holds sixty ids in ascending order, at positions 0 through 59. Reordering or inserting an
     * entry shifts the meaning of every later index constant, including allowsGoneWidgets and
     * barrierDirection.
     */
    public static final int[] styleableAttrs;
    /**
     * A styleableAttrsIndexN value only selects an entry of styleableAttrs. The same number used
     * on allAttrs picks a different id.
     */
    public static final int styleableAttrsIndex26 = 26;
    public static final int allAttrsIndex20 = 20;
    public static final int allAttrsIndex74 = 74;
    public static final int styleableAttrsIndex27 = 27;
    public static final int allAttrsIndex21 = 21;
    public static final int allAttrsIndex75 = 75;
    public static final int styleableAttrsIndex28 = 28;
    public static final int allAttrsIndex22 = 22;
    public static final int allAttrsIndex76 = 76;
    public static final int styleableAttrsIndex29 = 29;
    public static final int allAttrsIndex23 = 23;
    public static final int allAttrsIndex77 = 77;
    public static final int styleableAttrsIndex30 = 30;
    public static final int allAttrsIndex24 = 24;
    public static final int allAttrsIndex78 = 78;
    public static final int styleableAttrsIndex31 = 31;
    public static final int allAttrsIndex25 = 25;
    public static final int allAttrsIndex79 = 79;
    public static final int styleableAttrsIndex32 = 32;
    /**
     * Position 26 holds 2130968894 in styleableAttrs but 16843840 in allAttrs, so the two constant
     * families cannot be swapped.
     */
    public static final int allAttrsIndex26 = 26;
    public static final int styleableAttrsIndex33 = 33;
    public static final int allAttrsIndex27 = 27;
    public static final int styleableAttrsIndex34 = 34;
    public static final int allAttrsIndex28 = 28;
    public static final int styleableAttrsIndex35 = 35;
    public static final int allAttrsIndex29 = 29;
    public static final int styleableAttrsIndex36 = 36;
    public static final int allAttrsIndex30 = 30;
    public static final int styleableAttrsIndex37 = 37;
    public static final int allAttrsIndex33 = 33;
    public static final int styleableAttrsIndex38 = 38;
    public static final int allAttrsIndex34 = 34;
    public static final int styleableAttrsIndex39 = 39;
    public static final int allAttrsIndex35 = 35;
    public static final int styleableAttrsIndex40 = 40;
    public static final int allAttrsIndex36 = 36;
    public static final int styleableAttrsIndex41 = 41;
    public static final int allAttrsIndex37 = 37;
    public static final int styleableAttrsIndex42 = 42;
    public static final int allAttrsIndex38 = 38;
    public static final int styleableAttrsIndex43 = 43;
    public static final int allAttrsIndex39 = 39;
    public static final int styleableAttrsIndex44 = 44;
    public static final int allAttrsIndex40 = 40;
    public static final int styleableAttrsIndex45 = 45;
    public static final int allAttrsIndex41 = 41;
    public static final int styleableAttrsIndex46 = 46;
    public static final int allAttrsIndex42 = 42;
    public static final int styleableAttrsIndex47 = 47;
    public static final int allAttrsIndex43 = 43;
    public static final int styleableAttrsIndex48 = 48;
    public static final int allAttrsIndex44 = 44;
    public static final int styleableAttrsIndex49 = 49;
    public static final int allAttrsIndex45 = 45;
    public static final int styleableAttrsIndex50 = 50;
    public static final int allAttrsIndex46 = 46;
    public static final int styleableAttrsIndex51 = 51;
    public static final int allAttrsIndex47 = 47;
    public static final int styleableAttrsIndex52 = 52;
    public static final int allAttrsIndex48 = 48;
    /**
     * Position 0 holds 16842948 in styleableAttrs, in allAttrs and in androidAttrs.
     */
    public static final int styleableAttrsIndex0 = 0;
    public static final int styleableAttrsIndex53 = 53;
    public static final int allAttrsIndex49 = 49;
    public static final int styleableAttrsIndex1 = 1;
    public static final int styleableAttrsIndex54 = 54;
    public static final int allAttrsIndex50 = 50;
    public static final int styleableAttrsIndex2 = 2;
    public static final int styleableAttrsIndex55 = 55;
    public static final int allAttrsIndex51 = 51;
    public static final int styleableAttrsIndex3 = 3;
    public static final int styleableAttrsIndex56 = 56;
    public static final int allAttrsIndex52 = 52;
    public static final int styleableAttrsIndex4 = 4;
    public static final int styleableAttrsIndex57 = 57;
    public static final int allAttrsIndex53 = 53;
    /**
     * Position 5 of styleableAttrs, holding 2130968633. Barrier.init reads it with getBoolean,
     * defaulting to true, and passes the result to setAllowsGoneWidget.
     */
    public static final int allowsGoneWidgets = 5;
    public static final int styleableAttrsIndex58 = 58;
    public static final int allAttrsIndex54 = 54;
    /**
     * Position 6 of styleableAttrs, holding 2130968634. Barrier.init reads it with getInt,
     * defaulting to 0, and passes the result to setType. If a different id came to sit at position
     * 6, Barrier would apply that attribute as its direction.
     */
    public static final int barrierDirection = 6;
    /**
     * The last position of styleableAttrs. Its id, 2130968930, appears in no other array here.
     */
    public static final int styleableAttrsIndex59 = 59;
    public static final int allAttrsIndex55 = 55;
    /**
     * Position 8 holds 2130968732, which allAttrs does not contain.
     */
    public static final int styleableAttrsIndex8 = 8;
    public static final int allAttrsIndex56 = 56;
    public static final int styleableAttrsIndex9 = 9;
    public static final int allAttrsIndex57 = 57;
    public static final int styleableAttrsIndex10 = 10;
    public static final int allAttrsIndex0 = 0;
    public static final int allAttrsIndex58 = 58;
    public static final int styleableAttrsIndex11 = 11;
    public static final int allAttrsIndex1 = 1;
    public static final int allAttrsIndex59 = 59;
    public static final int styleableAttrsIndex12 = 12;
    public static final int allAttrsIndex2 = 2;
    public static final int allAttrsIndex60 = 60;
    public static final int styleableAttrsIndex13 = 13;
    public static final int allAttrsIndex3 = 3;
    public static final int allAttrsIndex61 = 61;
    public static final int styleableAttrsIndex14 = 14;
    public static final int allAttrsIndex4 = 4;
    public static final int allAttrsIndex62 = 62;
    public static final int styleableAttrsIndex15 = 15;
    public static final int allAttrsIndex5 = 5;
    public static final int allAttrsIndex63 = 63;
    public static final int styleableAttrsIndex16 = 16;
    public static final int allAttrsIndex6 = 6;
    public static final int allAttrsIndex64 = 64;
    public static final int styleableAttrsIndex17 = 17;
    public static final int allAttrsIndex7 = 7;
    public static final int allAttrsIndex65 = 65;
    public static final int styleableAttrsIndex18 = 18;
    public static final int allAttrsIndex8 = 8;
    public static final int allAttrsIndex66 = 66;
    public static final int styleableAttrsIndex19 = 19;
    public static final int allAttrsIndex13 = 13;
    public static final int allAttrsIndex67 = 67;
    public static final int styleableAttrsIndex20 = 20;
    public static final int allAttrsIndex14 = 14;
    public static final int allAttrsIndex68 = 68;
    public static final int styleableAttrsIndex21 = 21;
    public static final int allAttrsIndex15 = 15;
    public static final int allAttrsIndex69 = 69;
    public static final int styleableAttrsIndex22 = 22;
    public static final int allAttrsIndex16 = 16;
    public static final int allAttrsIndex70 = 70;
    public static final int styleableAttrsIndex23 = 23;
    public static final int allAttrsIndex17 = 17;
    public static final int allAttrsIndex71 = 71;
    public static final int styleableAttrsIndex24 = 24;
    public static final int allAttrsIndex18 = 18;
    public static final int allAttrsIndex72 = 72;
    public static final int styleableAttrsIndex25 = 25;
    public static final int allAttrsIndex19 = 19;
    public static final int allAttrsIndex73 = 73;
    /**
     * Holds two ids, neither found in styleableAttrs or allAttrs. No index constant in this class
     * points into it.
     */
    public static final int[] extraAttrs;
    /**
     * Holds eighty ids in ascending order, at positions 0 through 79. It contains every
     * styleableAttrs id except 2130968732 and 2130968930. Those shared ids sit at different
     * positions because other ids come before them.
     */
    public static final int[] allAttrs;
    /**
     * Holds a single id, the same one found at position 0 of styleableAttrs and allAttrs.
     */
    public static final int[] androidAttrs;
    
    static {
        // Built once when the class loads. Barrier.init reads styleableAttrs on every inflation,
        // so any change to its contents affects every later inflation.
        styleableAttrs = new int[] { 16842948, 16843039, 16843040, 16843071, 16843072, 2130968633, 2130968634, 2130968677, 2130968732, 2130968733, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968930 };
        extraAttrs = new int[] { 2130968734, 2130968782 };
        allAttrs = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634, 2130968677, 2130968733, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927 };
        androidAttrs = new int[] { 16842948 };
    }
}
