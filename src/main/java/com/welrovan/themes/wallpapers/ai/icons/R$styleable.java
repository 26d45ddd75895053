/*
 * Holds fourteen int arrays of attribute ids, each sorted in ascending numeric order, with lengths
 * of one, three, four, five or fourteen. The lengths follow the contents, not the field names:
 * attrIdsSlotEleven has five entries. No value equals any constant in this package's attr class.
 */
package com.welrovan.themes.wallpapers.ai.icons;

public final class R$styleable {
    public static final int[] attrIdsSlotOne = {2130969753};
    public static final int[] attrIdsSlotFive = {2130968805, 2130969018, 2130969265, 2130969270, 2130969352};
    public static final int[] attrIdsSlotTwo = {2130969221};
    public static final int[] attrIdsSlotThree = {2130968953};
    public static final int[] attrIdsSlotFour = {2130968615, 2130969288, 2130969295};
    public static final int[] attrIdsSlotFive2 = {2130969417};
    public static final int[] attrIdsSlotFourteen = {2130969012, 2130969021, 2130969273, 2130969346, 2130969551, 2130969553, 2130969558, 2130969612, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969817};
    public static final int[] attrIdsSlotSix = {2130969652};
    public static final int[] attrIdsSlotSeven = {2130968793};
    public static final int[] attrIdsSlotEight = {2130969742};
    public static final int[] attrIdsSlotNine = {2130969286};
    public static final int[] attrIdsSlotTen = {2130968784};
    /**
     * attrIdsSlotPlatform is the only array with values, 16843033, 16843105 and 16843840, far
     * below the 2130968615 to 2130969817 range of the rest.
     */
    public static final int[] attrIdsSlotPlatform = {16843033, 16843105, 16843840, 2130969006};
    public static final int[] attrIdsSlotEleven = {2130968677, 2130968678, 2130969337, 2130969338, 2130969339};
}
