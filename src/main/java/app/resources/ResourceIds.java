/*
 * Holds 36 constant int arrays of resource ids and no methods or logic. Each array is in strictly
 * ascending numeric order, and several ids recur across arrays.
 */
package app.resources;

/**
 * Abstract with only static fields, so it can't be instantiated directly and serves as a holder
 * for the arrays.
 */
public abstract class ResourceIds {
    /**
     * Any position a caller reads depends on the exact order of entries: inserting or removing one
     * shifts every later position. Only the array references are final, so any code holding an
     * array can still overwrite its elements.
     */
    public static final int[] attrIds01 = {0x010100d4, 0x0101048f, 0x01010540, 0x7f040159, 0x7f040170, 0x7f040267, 0x7f040268, 0x7f040376};
    public static final int[] attrIds02 = {0x7f040263, 0x7f040264};
    public static final int[] attrIds03 = {0x7f040047, 0x7f040051, 0x7f040053, 0x7f0401cb, 0x7f0402a1, 0x7f0402de, 0x7f040427};
    public static final int[] attrIds04 = {0x7f0401f2};
    public static final int[] attrIds05 = {0x0101011f, 0x01010440, 0x7f04004f, 0x7f04005a, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f040060, 0x7f040061, 0x7f040062, 0x7f0401b6, 0x7f0402eb, 0x7f0402ed, 0x7f0402ee, 0x7f0402f1, 0x7f040342, 0x7f040345};
    public static final int[] attrIds06 = {0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0400a6, 0x7f0400a7, 0x7f0400aa, 0x7f0400ab, 0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400bc, 0x7f0400bd, 0x7f0400be, 0x7f0400c0, 0x7f0400cf, 0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f040167, 0x7f0401c2, 0x7f0401d1, 0x7f0401d5, 0x7f04032a, 0x7f040342, 0x7f040345, 0x7f04034f, 0x7f0403ca, 0x7f0403d3};
    public static final int[] attrIds07 = {0x7f0400a5, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f04033f, 0x7f040355, 0x7f040356};
    public static final int[] attrIds08 = {0x7f0400cb, 0x7f0400ce};
    public static final int[] attrIds09 = {0x7f0400cc, 0x7f040299, 0x7f040340};
    public static final int[] attrIds10 = {0x7f0400d9, 0x7f040159, 0x7f040179, 0x7f0401c2, 0x7f04034f, 0x7f040353};
    public static final int[] attrIds11 = {0x7f040058, 0x7f040059};
    public static final int[] attrIds12 = {0x0101000e, 0x7f04004f, 0x7f040050, 0x7f040066, 0x7f040159, 0x7f040167, 0x7f040181, 0x7f040182, 0x7f0401c2, 0x7f0401cc, 0x7f0402a3, 0x7f040310, 0x7f04032a, 0x7f040342, 0x7f040345, 0x7f04034f, 0x7f040423};
    /**
     * Its single id is also the first entry of attrIds11.
     */
    public static final int[] attrIds13 = {0x7f040058};
    public static final int[] attrIds14 = {0x7f040200, 0x7f04026b};
    public static final int[] attrIds15 = {0x01010109, 0x01010200, 0x7f0401b3};
    public static final int[] attrIds16 = {0x01010220};
    public static final int[] attrIds17 = {0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f04004f, 0x7f040050, 0x7f040114, 0x7f040159, 0x7f0401cd, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f0401d6, 0x7f0401d7, 0x7f04032a, 0x7f040342, 0x7f040345, 0x7f040378, 0x7f040379};
    public static final int[] attrIds18 = {0x7f0400a4, 0x7f04033f, 0x7f040356};
    public static final int[] attrIds19 = {0x0101020d, 0x7f04012e, 0x7f04012f, 0x7f040130, 0x7f040131, 0x7f0402dd, 0x7f04031c, 0x7f040441, 0x7f040442, 0x7f040443};
    public static final int[] attrIds20 = {0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f0401f0, 0x7f0401f9, 0x7f0401fa, 0x7f040201, 0x7f040202, 0x7f040206};
    public static final int[] attrIds21 = {0x7f040084, 0x7f040424};
    /**
     * Same contents as attrIds21 but a separate array object, so changing an element of one leaves
     * the other unchanged.
     */
    public static final int[] attrIds22 = {0x7f040084, 0x7f040424};
    /**
     * Its two ids are also the last two entries of attrIds05 and appear in several other arrays.
     */
    public static final int[] attrIds23 = {0x7f040342, 0x7f040345};
    public static final int[] attrIds24 = {0x010104b6, 0x0101057f, 0x7f04026a};
    public static final int[] attrIds25 = {0x01010034, 0x0101057f, 0x7f04026a};
    public static final int[] attrIds26 = {0x7f0402d7, 0x7f04037d, 0x7f0403ed};
    public static final int[] attrIds27 = {0x7f04004f, 0x7f040159, 0x7f0401ef, 0x7f0401f4, 0x7f0401f5, 0x7f0401f8, 0x7f040204, 0x7f040205, 0x7f040206, 0x7f04020e, 0x7f0402a9};
    /**
     * Single entry, also present in attrIds09.
     */
    public static final int[] attrIds28 = {0x7f040299};
    public static final int[] attrIds29 = {0x7f04005f};
    /**
     * The ids here run consecutively except for one gap in the sequence.
     */
    public static final int[] attrIds30 = {0x7f04010f, 0x7f040110, 0x7f040111, 0x7f040112, 0x7f040113, 0x7f040115, 0x7f040116, 0x7f040117, 0x7f040118, 0x7f040119};
    public static final int[] attrIds31 = {0x0101011f, 0x7f040024, 0x7f040037, 0x7f04004c, 0x7f04004f, 0x7f040050, 0x7f040159, 0x7f04029f};
    /**
     * Likewise a consecutive run of ids with a single gap.
     */
    public static final int[] attrIds32 = {0x7f04038a, 0x7f04038b, 0x7f04038c, 0x7f04038d, 0x7f04038e, 0x7f04038f, 0x7f040390, 0x7f040391, 0x7f040392, 0x7f040393, 0x7f040394, 0x7f040395, 0x7f040396, 0x7f040397, 0x7f040398, 0x7f040399, 0x7f04039a, 0x7f04039b, 0x7f04039c, 0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403a0, 0x7f0403a2, 0x7f0403a3, 0x7f0403a4};
    public static final int[] attrIds33 = {0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0401a7, 0x7f0401b0, 0x7f0403aa, 0x7f0403ce};
    public static final int[] attrIds34 = {0x7f0403cc};
    /**
     * The longest array here, so an added or removed entry near its start shifts the most
     * positions.
     */
    public static final int[] attrIds35 = {0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075, 0x7f040076, 0x7f04011a, 0x7f04011b, 0x7f04011c, 0x7f04011d, 0x7f04011e, 0x7f04011f, 0x7f04015f, 0x7f040160, 0x7f040161, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f04016e, 0x7f040171, 0x7f0401bd, 0x7f0401be, 0x7f0401bf, 0x7f0401c0, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0402f6, 0x7f0402f7, 0x7f0402f8, 0x7f0402f9, 0x7f0402fa, 0x7f040303, 0x7f040304, 0x7f040305, 0x7f04030c, 0x7f04030d, 0x7f04030e, 0x7f040342, 0x7f040345, 0x7f04036a, 0x7f04036b, 0x7f04036c, 0x7f04036d, 0x7f04036e, 0x7f040381, 0x7f040382, 0x7f040383};
    public static final int[] attrIds36 = {0x01010034, 0x7f040165, 0x7f040166};
}
