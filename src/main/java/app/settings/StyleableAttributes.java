/*
 * Keeps integer arrays of attribute ids as constants, plus named aliases for them. Positions
 * inside each array matter to anything that indexes into it, so entries shouldn't be reordered or
 * inserted in the middle.
 */
package app.settings;

public abstract class StyleableAttributes {
    public static final int[] ATTRS_SET_A = {16842901, 2130969053, 2130969055, 2130969431, 2130969538, 2130969543};
    public static final int[] ATTRS_SET_B = {16843087};
    public static final int[] ATTRS_SET_C = {16842904, 16843087};
    public static final int[] ATTRS_SET_D = {2130968623, 2130968624, 2130969046, 2130969311, 2130969513, 2130969593};
    public static final int[] ATTRS_SET_E = {16843087, 2130969039};
    public static final int[] ATTRS_SET_F = {16843087, 2130969038, 2130969040, 2130969404, 2130969405, 2130969406, 2130969631,
            2130969632, 2130969633};
    public static final int[] ATTRS_SET_G = {2130969250};
    public static final int[] ATTRS_SET_H = {2130969361, 2130969362, 2130969399, 2130969400};

    /** The arrays by the custom view that reads them. */
    public static final int[] DEVUI_SIMPLE_SWITCH = ATTRS_SET_B;
    /**
     * The aliases are the same array objects as ATTRS_SET_B, C, E, F and G, not copies, so writing
     * an element through one name changes the other.
     */
    public static final int[] DEVUI_TEXT_BUTTON = ATTRS_SET_C;
    public static final int[] EMPTY_VIEW_ATTRS = ATTRS_SET_E;
    public static final int[] IP_CALL_MENU_BUTTON = ATTRS_SET_F;
    public static final int[] MAX_HEIGHT_SCROLL_VIEW = ATTRS_SET_G;
}
