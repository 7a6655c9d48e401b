/*
 * Holds fixed tables of int values, one public array per group, plus int constants that name
 * positions in those arrays. A reader pairs an array with a constant of the matching prefix, so
 * viewAttrIds[VIEW_INDEX_3] yields 2130969082. The class has no methods and no state beyond these
 * static finals. Every constant lies inside its array's bounds, and every array is in ascending
 * order. Adding, removing or reordering an entry moves the positions after it, so the constants
 * that name those positions must be moved as well.
 */
package app.resources;

/**
 * Nothing here is computed at run time. Because the index fields are constant expressions, Java
 * copies their values into the classes that read them, so changing one takes effect there only
 * after those classes are compiled again.
 */
public final class AttrIds {
  // Positions of attributes within the arrays below
  
  public static final int VIEW_INDEX_3 = 3;
  /**
   * The widget array holds 125 entries, so WIDGET_INDEX_124 is its last valid position. The widget
   * names cover only 0, 1, 84 and 114 through 124.
   */
  public static final int WIDGET_INDEX_116 = 116;
  public static final int MENU_INDEX_3 = 3;
  public static final int PROGRESS_INDEX_2 = 2;
  /**
   * The drawer array holds 30 entries, and the drawer names cover 0 and 2 through 29.
   * DRAWER_INDEX_29 reaches the last entry, 2130969681.
   */
  public static final int DRAWER_INDEX_21 = 21;
  public static final int VIEW_INDEX_4 = 4;
  public static final int WIDGET_INDEX_117 = 117;
  public static final int MENU_INDEX_4 = 4;
  public static final int PROGRESS_INDEX_3 = 3;
  public static final int DRAWER_INDEX_22 = 22;
  public static final int VIEW_INDEX_5 = 5;
  public static final int WIDGET_INDEX_118 = 118;
  public static final int MENU_INDEX_5 = 5;
  public static final int PROGRESS_INDEX_4 = 4;
  public static final int DRAWER_INDEX_23 = 23;
  public static final int WIDGET_INDEX_119 = 119;
  public static final int MENU_INDEX_6 = 6;
  public static final int DRAWER_INDEX_24 = 24;
  /**
   * All eight positions of layoutAttrIds are named, from LAYOUT_INDEX_0 to LAYOUT_INDEX_7.
   */
  public static final int LAYOUT_INDEX_0 = 0;
  public static final int WIDGET_INDEX_120 = 120;
  public static final int MENU_INDEX_7 = 7;
  /**
   * Every position of the 14-entry calendarAttrIds is named, from 0 through 13.
   */
  public static final int CALENDAR_INDEX_0 = 0;
  public static final int DRAWER_INDEX_25 = 25;
  public static final int LAYOUT_INDEX_1 = 1;
  public static final int WIDGET_INDEX_121 = 121;
  public static final int MENU_INDEX_8 = 8;
  public static final int CALENDAR_INDEX_1 = 1;
  public static final int DRAWER_INDEX_26 = 26;
  public static final int LAYOUT_INDEX_2 = 2;
  public static final int WIDGET_INDEX_122 = 122;
  public static final int MENU_INDEX_9 = 9;
  public static final int CALENDAR_INDEX_2 = 2;
  public static final int DRAWER_INDEX_27 = 27;
  public static final int LAYOUT_INDEX_3 = 3;
  public static final int WIDGET_INDEX_123 = 123;
  public static final int MENU_INDEX_10 = 10;
  public static final int CALENDAR_INDEX_3 = 3;
  public static final int DRAWER_INDEX_28 = 28;
  public static final int LAYOUT_INDEX_4 = 4;
  public static final int WIDGET_INDEX_124 = 124;
  public static final int MENU_INDEX_11 = 11;
  public static final int CALENDAR_INDEX_4 = 4;
  public static final int DRAWER_INDEX_29 = 29;
  public static final int LAYOUT_INDEX_5 = 5;
  public static final int MENU_INDEX_12 = 12;
  public static final int CALENDAR_INDEX_5 = 5;
  public static final int LAYOUT_INDEX_6 = 6;
  /**
   * imageAttrIds has one entry, so 0 is its only valid position.
   */
  public static final int IMAGE_INDEX_0 = 0;
  public static final int MENU_INDEX_13 = 13;
  public static final int CALENDAR_INDEX_6 = 6;
  /**
   * Only positions 0 and 4 of the five spinner entries have names.
   */
  public static final int SPINNER_INDEX_0 = 0;
  public static final int LAYOUT_INDEX_7 = 7;
  public static final int MENU_INDEX_14 = 14;
  public static final int CALENDAR_INDEX_7 = 7;
  /**
   * SPINNER_INDEX_4 is the last spinner position and gives 2130969654.
   */
  public static final int SPINNER_INDEX_4 = 4;
  public static final int GRID_INDEX_0 = 0;
  public static final int MENU_INDEX_15 = 15;
  public static final int CALENDAR_INDEX_8 = 8;
  /**
   * Text names start at 1, so textAttrIds[0], 16843033, is reached by no constant here.
   */
  public static final int TEXT_INDEX_1 = 1;
  public static final int GRID_INDEX_1 = 1;
  public static final int MENU_INDEX_16 = 16;
  public static final int CALENDAR_INDEX_9 = 9;
  public static final int BADGE_INDEX_0 = 0;
  public static final int TEXT_INDEX_2 = 2;
  public static final int GRID_INDEX_2 = 2;
  public static final int MENU_INDEX_17 = 17;
  public static final int CALENDAR_INDEX_10 = 10;
  public static final int BADGE_INDEX_1 = 1;
  public static final int TEXT_INDEX_3 = 3;
  public static final int GRID_INDEX_3 = 3;
  public static final int MENU_INDEX_18 = 18;
  public static final int CALENDAR_INDEX_11 = 11;
  public static final int BADGE_INDEX_2 = 2;
  public static final int MENU_INDEX_19 = 19;
  public static final int CALENDAR_INDEX_12 = 12;
  public static final int BUTTON_INDEX_0 = 0;
  public static final int SWITCH_INDEX_0 = 0;
  public static final int MENU_INDEX_20 = 20;
  public static final int CALENDAR_INDEX_13 = 13;
  public static final int RIPPLE_INDEX_0 = 0;
  public static final int BUTTON_INDEX_1 = 1;
  public static final int SWITCH_INDEX_1 = 1;
  public static final int MENU_INDEX_21 = 21;
  public static final int RIPPLE_INDEX_1 = 1;
  public static final int BUTTON_INDEX_2 = 2;
  public static final int SWITCH_INDEX_2 = 2;
  public static final int MENU_INDEX_22 = 22;
  public static final int FONT_INDEX_0 = 0;
  public static final int RIPPLE_INDEX_2 = 2;
  public static final int BUTTON_INDEX_3 = 3;
  public static final int SWITCH_INDEX_3 = 3;
  public static final int FONT_INDEX_1 = 1;
  public static final int SWITCH_INDEX_4 = 4;
  /**
   * Card names cover only positions 1, 5, 7 and 8 of nine entries. CARD_INDEX_8 reaches
   * 2130969572.
   */
  public static final int CARD_INDEX_1 = 1;
  public static final int FONT_INDEX_2 = 2;
  public static final int PREFERENCE_INDEX_0 = 0;
  public static final int SWITCH_INDEX_5 = 5;
  public static final int CARD_INDEX_5 = 5;
  public static final int FONT_INDEX_3 = 3;
  public static final int PREFERENCE_INDEX_1 = 1;
  public static final int SWITCH_INDEX_6 = 6;
  public static final int CARD_INDEX_7 = 7;
  public static final int FONT_INDEX_4 = 4;
  public static final int PREFERENCE_INDEX_2 = 2;
  public static final int SWITCH_INDEX_7 = 7;
  public static final int CARD_INDEX_8 = 8;
  public static final int FONT_INDEX_5 = 5;
  public static final int PREFERENCE_INDEX_3 = 3;
  /**
   * The font array holds 16 entries, and the names cover 0 through 5 and 10 through 15, leaving 6
   * to 9 unnamed.
   */
  public static final int FONT_INDEX_10 = 10;
  public static final int PREFERENCE_INDEX_4 = 4;
  public static final int SCROLL_INDEX_0 = 0;
  public static final int CHIP_INDEX_0 = 0;
  public static final int FONT_INDEX_11 = 11;
  /**
   * allAttrIds has 29 entries, but only some positions are named, ending at ALL_INDEX_28. A value
   * can sit at a different position in another array. ALL_INDEX_25 and DRAWER_INDEX_18 both reach
   * 2130969575, so a constant must only be used with its own array.
   */
  public static final int ALL_INDEX_0 = 0;
  public static final int PREFERENCE_INDEX_5 = 5;
  public static final int SCROLL_INDEX_1 = 1;
  public static final int CHIP_INDEX_2 = 2;
  public static final int FONT_INDEX_12 = 12;
  public static final int ALL_INDEX_1 = 1;
  public static final int PREFERENCE_INDEX_6 = 6;
  public static final int SCROLL_INDEX_2 = 2;
  public static final int FONT_INDEX_13 = 13;
  public static final int ALL_INDEX_2 = 2;
  public static final int SCROLL_INDEX_3 = 3;
  public static final int TAB_INDEX_0 = 0;
  public static final int FONT_INDEX_14 = 14;
  public static final int ALL_INDEX_3 = 3;
  /**
   * Theme names cover 1 through 14, 17 and 18 of 21 entries. Positions 15, 16, 19 and 20 hold the
   * same four values as font positions 12 to 15.
   */
  public static final int THEME_INDEX_1 = 1;
  public static final int SCROLL_INDEX_4 = 4;
  public static final int TAB_INDEX_1 = 1;
  public static final int FONT_INDEX_15 = 15;
  public static final int ALL_INDEX_7 = 7;
  public static final int THEME_INDEX_2 = 2;
  public static final int SCROLL_INDEX_5 = 5;
  public static final int ALL_INDEX_9 = 9;
  public static final int THEME_INDEX_3 = 3;
  public static final int SCROLL_INDEX_6 = 6;
  public static final int SLIDER_INDEX_0 = 0;
  public static final int DRAWER_INDEX_0 = 0;
  public static final int ALL_INDEX_10 = 10;
  public static final int THEME_INDEX_4 = 4;
  public static final int SCROLL_INDEX_7 = 7;
  public static final int SLIDER_INDEX_1 = 1;
  public static final int DRAWER_INDEX_2 = 2;
  public static final int ALL_INDEX_12 = 12;
  public static final int THEME_INDEX_5 = 5;
  public static final int SCROLL_INDEX_8 = 8;
  public static final int SLIDER_INDEX_2 = 2;
  public static final int DRAWER_INDEX_3 = 3;
  public static final int ALL_INDEX_13 = 13;
  public static final int THEME_INDEX_6 = 6;
  public static final int SLIDER_INDEX_3 = 3;
  public static final int DRAWER_INDEX_4 = 4;
  public static final int ALL_INDEX_14 = 14;
  public static final int THEME_INDEX_7 = 7;
  /**
   * List names cover only 0 and 3. listAttrIds[0] has the same value as the single entry of
   * singleAttrIds.
   */
  public static final int LIST_INDEX_0 = 0;
  public static final int SLIDER_INDEX_4 = 4;
  public static final int DRAWER_INDEX_5 = 5;
  public static final int ALL_INDEX_15 = 15;
  public static final int THEME_INDEX_8 = 8;
  public static final int LIST_INDEX_3 = 3;
  public static final int SLIDER_INDEX_5 = 5;
  public static final int DRAWER_INDEX_6 = 6;
  public static final int ALL_INDEX_17 = 17;
  public static final int THEME_INDEX_9 = 9;
  public static final int SLIDER_INDEX_6 = 6;
  public static final int DRAWER_INDEX_7 = 7;
  public static final int ALL_INDEX_20 = 20;
  public static final int THEME_INDEX_10 = 10;
  /**
   * Both positions of the two-entry bannerAttrIds are named.
   */
  public static final int BANNER_INDEX_0 = 0;
  public static final int SLIDER_INDEX_7 = 7;
  public static final int DRAWER_INDEX_8 = 8;
  public static final int ALL_INDEX_22 = 22;
  public static final int THEME_INDEX_11 = 11;
  public static final int BANNER_INDEX_1 = 1;
  public static final int SLIDER_INDEX_8 = 8;
  public static final int DRAWER_INDEX_9 = 9;
  public static final int ALL_INDEX_25 = 25;
  public static final int THEME_INDEX_12 = 12;
  public static final int SLIDER_INDEX_9 = 9;
  public static final int DRAWER_INDEX_10 = 10;
  public static final int ALL_INDEX_26 = 26;
  public static final int THEME_INDEX_13 = 13;
  public static final int DIALOG_INDEX_0 = 0;
  public static final int SLIDER_INDEX_10 = 10;
  public static final int DRAWER_INDEX_11 = 11;
  public static final int ALL_INDEX_27 = 27;
  public static final int THEME_INDEX_14 = 14;
  public static final int DIALOG_INDEX_1 = 1;
  public static final int SLIDER_INDEX_11 = 11;
  public static final int DRAWER_INDEX_12 = 12;
  public static final int ALL_INDEX_28 = 28;
  public static final int THEME_INDEX_17 = 17;
  public static final int DIALOG_INDEX_2 = 2;
  public static final int SLIDER_INDEX_12 = 12;
  public static final int DRAWER_INDEX_13 = 13;
  public static final int THEME_INDEX_18 = 18;
  public static final int DIALOG_INDEX_3 = 3;
  public static final int SLIDER_INDEX_13 = 13;
  public static final int DRAWER_INDEX_14 = 14;
  /**
   * SINGLE_INDEX_0 and TOOLBAR_INDEX_0 each pick the sole element of a one-entry array.
   */
  public static final int SINGLE_INDEX_0 = 0;
  public static final int DIALOG_INDEX_4 = 4;
  public static final int SLIDER_INDEX_14 = 14;
  public static final int DRAWER_INDEX_15 = 15;
  public static final int WIDGET_INDEX_0 = 0;
  public static final int DIALOG_INDEX_5 = 5;
  public static final int SLIDER_INDEX_15 = 15;
  public static final int DRAWER_INDEX_16 = 16;
  public static final int TOOLBAR_INDEX_0 = 0;
  public static final int WIDGET_INDEX_1 = 1;
  public static final int SLIDER_INDEX_16 = 16;
  public static final int DRAWER_INDEX_17 = 17;
  /**
   * Traced: WIDGET_INDEX_84 selects widgetAttrIds[84], which is 2130969357. Position 76 is
   * 2130969237, and the entries run upward from there.
   */
  public static final int WIDGET_INDEX_84 = 84;
  public static final int MENU_INDEX_0 = 0;
  public static final int DRAWER_INDEX_18 = 18;
  public static final int VIEW_INDEX_0 = 0;
  public static final int WIDGET_INDEX_114 = 114;
  public static final int MENU_INDEX_1 = 1;
  public static final int PROGRESS_INDEX_0 = 0;
  public static final int DRAWER_INDEX_19 = 19;
  public static final int VIEW_INDEX_2 = 2;
  public static final int WIDGET_INDEX_115 = 115;
  public static final int MENU_INDEX_2 = 2;
  public static final int PROGRESS_INDEX_1 = 1;
  public static final int DRAWER_INDEX_20 = 20;
  
  
  /**
   * The 29 values are in ascending order. Positions 3 through 8 hold the same six values as
   * drawerAttrIds positions 5 through 10.
   */
  public static final int[] allAttrIds = new int[]{
    2130968649, 2130968657, 2130968658, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968921, 2130968941, 2130968942, 2130968967, 2130969082, 2130969088, 2130969098
    , 2130969099, 2130969102, 2130969114, 2130969129, 2130969246, 2130969335, 2130969394, 2130969405, 2130969406, 2130969575, 2130969578, 2130969672, 2130969682};
  
  /**
   * A one-element array. Its value is also the first entry of listAttrIds.
   */
  public static final int[] singleAttrIds = new int[]{16842931};
  
  public static final int[] toolbarAttrIds = new int[]{16843071};
  
  /**
   * Six entries. Its first two and last values match allAttrIds positions 0, 1 and 28.
   */
  public static final int[] viewAttrIds = new int[]{2130968649, 2130968657, 2130968801, 2130969082, 2130969578, 2130969682};
  
  public static final int[] layoutAttrIds = new int[]{16842994, 2130968728, 2130968729, 2130969234, 2130969235, 2130969332, 2130969525, 2130969537};
  
  public static final int[] textAttrIds = new int[]{16843033, 2130969553, 2130969670, 2130969671};
  
  public static final int[] buttonAttrIds = new int[]{16843074, 2130969666, 2130969667, 2130969668};
  
  /**
   * Seven entries, all named as PREFERENCE_INDEX_0 through 6. The first value also opens
   * themeAttrIds.
   */
  public static final int[] preferenceAttrIds = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  
  public static final int[] themeAttrIds = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968951, 2130968952, 2130968953, 2130968954, 2130968956, 2130968957, 
    2130968958, 2130968959, 2130969030, 2130969052, 2130969060, 2130969151, 2130969225, 2130969619, 2130969648};
  
  /**
   * The largest table, with 125 entries. Its values rise from 16842839 to 2130969753, and any
   * insertion shifts the 84 and 114 through 124 names.
   */
  public static final int[] widgetAttrIds = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 
    2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 
    2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968616, 2130968617, 2130968618, 2130968619, 2130968640, 2130968697, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 
    2130968731, 2130968732, 2130968753, 2130968760, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968821, 2130968822, 2130968829, 2130968853, 2130968938, 
    2130968939, 2130968940, 2130968943, 2130968945, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130969098, 2130969113, 2130969230, 2130969231, 2130969232, 2130969233, 2130969236, 
    2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969357, 2130969358, 2130969359, 2130969393, 2130969395, 2130969409, 2130969411, 2130969412, 
    2130969413, 2130969480, 2130969486, 2130969487, 2130969488, 2130969548, 2130969549, 2130969587, 2130969630, 2130969632, 2130969633, 2130969634, 2130969636, 2130969637, 2130969638, 2130969639, 
    2130969643, 2130969644, 2130969685, 2130969686, 2130969687, 2130969688, 2130969734, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 
    2130969753};
  
  public static final int[] imageAttrIds = new int[]{2130968621};
  
  public static final int[] gridAttrIds = new int[]{16843015, 2130968726, 2130968735, 2130968736};
  
  /**
   * Eight entries, all named as SWITCH_INDEX_0 through 7.
   */
  public static final int[] switchAttrIds = new int[]{2130968637, 2130968638, 2130968664, 2130968807, 2130968955, 2130969064, 2130969547, 2130969656};
  
  /**
   * Nine entries, all named, from SCROLL_INDEX_0 to SCROLL_INDEX_8.
   */
  public static final int[] scrollAttrIds = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968942, 2130968944, 2130969304, 2130969521};
  
  public static final int[] listAttrIds = new int[]{16842931, 16842996, 16842997, 16843137};
  
  public static final int[] bannerAttrIds = new int[]{16843436, 16843437};
  
  /**
   * Six entries, all named, from DIALOG_INDEX_0 to DIALOG_INDEX_5.
   */
  public static final int[] dialogAttrIds = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  
  /**
   * 23 entries, all named as MENU_INDEX_0 through 22. MENU_INDEX_22 reaches the last entry,
   * 2130969690.
   */
  public static final int[] menuAttrIds = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 
    2130968589, 2130968607, 2130968609, 2130968623, 2130968838, 2130969108, 2130969109, 2130969340, 2130969520, 2130969690};
  
  /**
   * Nine entries, of which four are named. The first value also opens widgetAttrIds at position 1.
   */
  public static final int[] cardAttrIds = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969399, 2130969572};
  
  /**
   * Three entries. Position 1 has no name; CHIP_INDEX_2 gives 2130969347.
   */
  public static final int[] chipAttrIds = new int[]{16843126, 16843465, 2130969347};
  
  public static final int[] tabAttrIds = new int[]{2130969350, 2130969356};
  
  /**
   * 17 entries, every one named as SLIDER_INDEX_0 through 16.
   */
  public static final int[] sliderAttrIds = new int[]{16842970, 16843039, 16843296, 16843364, 2130968794, 2130968830, 2130968932, 2130969066, 2130969110, 2130969156, 2130969407, 2130969408, 
    2130969477, 2130969478, 2130969573, 2130969582, 2130969736};
  
  /**
   * Five entries, all named. The last, 2130969394, also sits at allAttrIds[22] and
   * drawerAttrIds[17].
   */
  public static final int[] progressAttrIds = new int[]{16842930, 16843126, 16843131, 16843362, 2130969394};
  
  public static final int[] calendarAttrIds = new int[]{16843044, 16843045, 16843074, 2130969524, 2130969550, 2130969585, 2130969586, 2130969588, 2130969660, 2130969661, 2130969662, 2130969695, 
    2130969700, 2130969701};
  
  /**
   * 16 entries; its last four values equal theme positions 15, 16, 19 and 20.
   */
  public static final int[] fontAttrIds = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969052, 2130969060, 
    2130969619, 2130969648};
  
  /**
   * 30 entries spread over three source lines. Any insertion among them shifts most of the drawer
   * names.
   */
  public static final int[] drawerAttrIds = new int[]{16842927, 16843072, 2130968727, 2130968802, 2130968803, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130969246, 
    2130969247, 2130969296, 2130969307, 2130969333, 2130969334, 2130969394, 2130969575, 2130969576, 2130969577, 2130969672, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 
    2130969680, 2130969681};
  
  /**
   * Five entries, of which only the first and last are named.
   */
  public static final int[] spinnerAttrIds = new int[]{16842752, 16842970, 2130969352, 2130969355, 2130969654};
  
  /**
   * Three entries, all named as BADGE_INDEX_0 through 2.
   */
  public static final int[] badgeAttrIds = new int[]{16842964, 2130968659, 2130968660};
  
  /**
   * Three entries, all named, from RIPPLE_INDEX_0 to RIPPLE_INDEX_2.
   */
  public static final int[] rippleAttrIds = new int[]{16842960, 16842994, 16842995};
  
}
