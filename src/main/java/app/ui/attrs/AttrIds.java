/*
 * Holds constant tables for reading styled attributes: each styleable...Ids array lists attribute
 * ids, and each PREFIX_ATTR_n constant is a zero-based position inside the array whose name has
 * the same prefix. The two work only as a pair, since a constant names a slot and the array
 * decides which id sits there. Nothing runs here, and every member is a public static final set
 * when the class loads. Each array keeps its ids in ascending numeric order, and each constant's
 * hex value equals the number in its name, so THEME_ATTR_43 is 0x2b, which is 43.
 */
package app.ui.attrs;

/**
 * Styleable attribute id arrays, and the index of each attribute within its array.
 */
public final class AttrIds {

    /**
     * Index constants for different arrays are declared mixed together rather than grouped by
     * array, so find a group by its prefix, not by where it sits. DRAWER_ maps to
     * styleableDrawerIds, which has 12 entries, so valid drawer positions run from 0 to 11. This
     * one picks position 5, where the array holds 0x7F040227.
     */
    public static final int DRAWER_ATTR_5 = 0x05;
    /**
     * Picks position 31 of styleableToolbarIds, whose 41 entries allow positions 0 to 40. The six
     * 0x0101 ids fill positions 0 to 5 and the 0x7F04 ids continue from 6, so position 31 holds
     * 0x7F040192. The constants are plain ints, so the compiler will not stop this value from
     * being used against another array. Against styleableCardIds, which is 17 entries long, it
     * would be out of range.
     */
    public static final int TOOLBAR_ATTR_31 = 0x1f;
    /**
     * Position 10 of styleableCardIds, which holds 0x7F0402D4. Card constants cover 0 to 12 and
     * then 15 and 16, so positions 13 and 14 of that array have no constant in this class.
     */
    public static final int CARD_ATTR_10 = 0x0a;
    public static final int INPUT_ATTR_6 = 0x06;
    public static final int COLOR_ATTR_5 = 0x05;
    public static final int FONT_ATTR_7 = 0x07;
    /**
     * THEME_ATTR_ values index styleableThemeIds, the largest array at 62 entries. So 0x2b reaches
     * position 43, which holds 0x7F040314.
     */
    public static final int THEME_ATTR_43 = 0x2b;
    public static final int DRAWER_ATTR_6 = 0x06;
    public static final int TOOLBAR_ATTR_32 = 0x20;
    public static final int CARD_ATTR_11 = 0x0b;
    public static final int INPUT_ATTR_7 = 0x07;
    public static final int COLOR_ATTR_6 = 0x06;
    public static final int FONT_ATTR_8 = 0x08;
    public static final int THEME_ATTR_44 = 0x2c;
    public static final int DRAWER_ATTR_7 = 0x07;
    public static final int TOOLBAR_ATTR_33 = 0x21;
    public static final int CARD_ATTR_12 = 0x0c;
    public static final int INPUT_ATTR_8 = 0x08;
    public static final int COLOR_ATTR_7 = 0x07;
    public static final int FONT_ATTR_9 = 0x09;
    public static final int THEME_ATTR_45 = 0x2d;
    public static final int DRAWER_ATTR_8 = 0x08;
    public static final int TOOLBAR_ATTR_34 = 0x22;
    /**
     * Card numbering jumps from 12 to 15 here, but the value is still the array position: 0x0f is
     * 15, which holds 0x7F0403B2.
     */
    public static final int CARD_ATTR_15 = 0x0f;
    public static final int INPUT_ATTR_9 = 0x09;
    public static final int COLOR_ATTR_8 = 0x08;
    public static final int FONT_ATTR_10 = 0x0a;
    public static final int THEME_ATTR_46 = 0x2e;
    public static final int DRAWER_ATTR_9 = 0x09;
    public static final int TOOLBAR_ATTR_35 = 0x23;
    public static final int CARD_ATTR_16 = 0x10;
    public static final int COLOR_ATTR_9 = 0x09;
    /**
     * Font constants skip 11, 13 and 15, while styleableFontIds has 16 entries. So 0x0c is
     * position 12, which holds 0x7F0401DC.
     */
    public static final int FONT_ATTR_12 = 0x0c;
    public static final int THEME_ATTR_47 = 0x2f;
    public static final int DRAWER_ATTR_10 = 0x0a;
    public static final int TOOLBAR_ATTR_36 = 0x24;
    /**
     * FRAME_ indexes styleableFrameIds, whose two ids match styleableLayoutIds entry for entry, so
     * FRAME_ATTR_n and LAYOUT_ATTR_n pick the same id. Each group stays tied to its own array, so
     * editing one array leaves the other group's meaning unchanged.
     */
    public static final int FRAME_ATTR_0 = 0x00;
    public static final int FONT_ATTR_14 = 0x0e;
    public static final int THEME_ATTR_48 = 0x30;
    public static final int DRAWER_ATTR_11 = 0x0b;
    /**
     * There is no TOOLBAR_ATTR_37. Position 37 of the toolbar array, which holds 0x7F04039A, has
     * no name here, so this jump from 36 to 38 skips a real slot and is not a renumbering.
     */
    public static final int TOOLBAR_ATTR_38 = 0x26;
    /**
     * styleableRatingIds has a single entry, so 0 is its only valid position. That id, 0x7F040068,
     * is also the first entry of styleableTextIds.
     */
    public static final int RATING_ATTR_0 = 0x00;
    public static final int FRAME_ATTR_1 = 0x01;
    public static final int SHAPE_ATTR_0 = 0x00;
    public static final int THEME_ATTR_49 = 0x31;
    public static final int TOOLBAR_ATTR_39 = 0x27;
    public static final int SHAPE_ATTR_1 = 0x01;
    public static final int TRACK_ATTR_0 = 0x00;
    public static final int THEME_ATTR_50 = 0x32;
    public static final int SLIDER_ATTR_0 = 0x00;
    /**
     * 0x28 is 40, the last valid position in the 41-entry toolbar array, so any larger toolbar
     * index would be out of range.
     */
    public static final int TOOLBAR_ATTR_40 = 0x28;
    public static final int MENU_ATTR_0 = 0x00;
    public static final int LAYOUT_ATTR_0 = 0x00;
    public static final int SHAPE_ATTR_2 = 0x02;
    public static final int THEME_ATTR_51 = 0x33;
    public static final int SLIDER_ATTR_1 = 0x01;
    public static final int MENU_ATTR_1 = 0x01;
    public static final int LAYOUT_ATTR_1 = 0x01;
    public static final int SHAPE_ATTR_3 = 0x03;
    /**
     * Declared after THEME_ATTR_51, which again shows that declaration order does not follow index
     * order. Theme constants cover 0 to 51 and 54 to 61. Positions 52 and 53 of styleableThemeIds
     * have no constant.
     */
    public static final int THEME_ATTR_0 = 0x00;
    public static final int THEME_ATTR_54 = 0x36;
    public static final int SLIDER_ATTR_2 = 0x02;
    public static final int SPINNER_ATTR_0 = 0x00;
    public static final int SHAPE_ATTR_4 = 0x04;
    public static final int THEME_ATTR_1 = 0x01;
    public static final int THEME_ATTR_55 = 0x37;
    public static final int SLIDER_ATTR_3 = 0x03;
    public static final int SPINNER_ATTR_1 = 0x01;
    public static final int LIST_ATTR_0 = 0x00;
    public static final int SCROLL_ATTR_0 = 0x00;
    public static final int SHAPE_ATTR_5 = 0x05;
    public static final int THEME_ATTR_2 = 0x02;
    public static final int THEME_ATTR_56 = 0x38;
    public static final int SLIDER_ATTR_4 = 0x04;
    public static final int SPINNER_ATTR_2 = 0x02;
    public static final int LIST_ATTR_1 = 0x01;
    public static final int SCROLL_ATTR_1 = 0x01;
    public static final int SHAPE_ATTR_6 = 0x06;
    public static final int THEME_ATTR_3 = 0x03;
    public static final int THEME_ATTR_57 = 0x39;
    public static final int SLIDER_ATTR_5 = 0x05;
    public static final int SPINNER_ATTR_3 = 0x03;
    public static final int LIST_ATTR_2 = 0x02;
    public static final int SHAPE_ATTR_7 = 0x07;
    public static final int THEME_ATTR_4 = 0x04;
    public static final int THEME_ATTR_58 = 0x3a;
    public static final int SLIDER_ATTR_6 = 0x06;
    public static final int SPINNER_ATTR_4 = 0x04;
    public static final int POPUP_ATTR_0 = 0x00;
    public static final int THEME_ATTR_5 = 0x05;
    public static final int THEME_ATTR_59 = 0x3b;
    public static final int SLIDER_ATTR_7 = 0x07;
    public static final int SPINNER_ATTR_5 = 0x05;
    public static final int IMAGE_ATTR_0 = 0x00;
    public static final int POPUP_ATTR_1 = 0x01;
    public static final int ANIM_ATTR_0 = 0x00;
    public static final int THEME_ATTR_6 = 0x06;
    public static final int THEME_ATTR_60 = 0x3c;
    public static final int SLIDER_ATTR_8 = 0x08;
    public static final int SPINNER_ATTR_6 = 0x06;
    public static final int ANIM_ATTR_1 = 0x01;
    public static final int THEME_ATTR_7 = 0x07;
    public static final int THEME_ATTR_61 = 0x3d;
    public static final int SLIDER_ATTR_9 = 0x09;
    public static final int BUTTON_ATTR_0 = 0x00;
    public static final int NAV_ATTR_0 = 0x00;
    public static final int ANIM_ATTR_2 = 0x02;
    public static final int THEME_ATTR_8 = 0x08;
    public static final int SLIDER_ATTR_10 = 0x0a;
    public static final int SWITCH_ATTR_0 = 0x00;
    public static final int BUTTON_ATTR_1 = 0x01;
    public static final int NAV_ATTR_1 = 0x01;
    public static final int THEME_ATTR_9 = 0x09;
    public static final int BORDER_ATTR_0 = 0x00;
    /**
     * SLIDER_ATTR_ stops at 11, but styleableSliderIds has 13 entries, so position 12, which holds
     * 0x7F04039A, is not named by any constant.
     */
    public static final int SLIDER_ATTR_11 = 0x0b;
    public static final int SWITCH_ATTR_1 = 0x01;
    public static final int BUTTON_ATTR_2 = 0x02;
    public static final int NAV_ATTR_2 = 0x02;
    public static final int MOTION_ATTR_0 = 0x00;
    public static final int THEME_ATTR_10 = 0x0a;
    public static final int BORDER_ATTR_1 = 0x01;
    public static final int SWITCH_ATTR_2 = 0x02;
    public static final int BUTTON_ATTR_3 = 0x03;
    public static final int MOTION_ATTR_1 = 0x01;
    public static final int THEME_ATTR_11 = 0x0b;
    public static final int BORDER_ATTR_2 = 0x02;
    public static final int TOOLBAR_ATTR_0 = 0x00;
    public static final int SWITCH_ATTR_3 = 0x03;
    public static final int BUTTON_ATTR_4 = 0x04;
    public static final int CHECK_ATTR_0 = 0x00;
    public static final int MOTION_ATTR_2 = 0x02;
    public static final int THEME_ATTR_12 = 0x0c;
    public static final int TOOLBAR_ATTR_1 = 0x01;
    public static final int SWITCH_ATTR_4 = 0x04;
    public static final int BUTTON_ATTR_5 = 0x05;
    public static final int CHECK_ATTR_1 = 0x01;
    public static final int MOTION_ATTR_3 = 0x03;
    public static final int THEME_ATTR_13 = 0x0d;
    public static final int TOOLBAR_ATTR_2 = 0x02;
    public static final int SWITCH_ATTR_5 = 0x05;
    public static final int BUTTON_ATTR_6 = 0x06;
    public static final int CHECK_ATTR_2 = 0x02;
    public static final int MOTION_ATTR_4 = 0x04;
    public static final int THEME_ATTR_14 = 0x0e;
    public static final int TOOLBAR_ATTR_3 = 0x03;
    public static final int SWITCH_ATTR_6 = 0x06;
    public static final int BUTTON_ATTR_7 = 0x07;
    public static final int CHECK_ATTR_3 = 0x03;
    public static final int MOTION_ATTR_5 = 0x05;
    public static final int THEME_ATTR_15 = 0x0f;
    public static final int TOOLBAR_ATTR_4 = 0x04;
    public static final int SWITCH_ATTR_7 = 0x07;
    public static final int BUTTON_ATTR_8 = 0x08;
    public static final int CHECK_ATTR_4 = 0x04;
    public static final int MOTION_ATTR_6 = 0x06;
    public static final int THEME_ATTR_16 = 0x10;
    public static final int TOOLBAR_ATTR_5 = 0x05;
    public static final int SWITCH_ATTR_8 = 0x08;
    public static final int BUTTON_ATTR_9 = 0x09;
    public static final int CHECK_ATTR_5 = 0x05;
    public static final int MOTION_ATTR_7 = 0x07;
    public static final int THEME_ATTR_17 = 0x11;
    public static final int BADGE_ATTR_0 = 0x00;
    public static final int TOOLBAR_ATTR_6 = 0x06;
    public static final int SWITCH_ATTR_9 = 0x09;
    public static final int BUTTON_ATTR_10 = 0x0a;
    public static final int CHECK_ATTR_6 = 0x06;
    public static final int MOTION_ATTR_8 = 0x08;
    public static final int THEME_ATTR_18 = 0x12;
    public static final int BADGE_ATTR_1 = 0x01;
    public static final int TOOLBAR_ATTR_7 = 0x07;
    public static final int SWITCH_ATTR_10 = 0x0a;
    public static final int BUTTON_ATTR_11 = 0x0b;
    public static final int CHECK_ATTR_7 = 0x07;
    public static final int MOTION_ATTR_9 = 0x09;
    public static final int THEME_ATTR_19 = 0x13;
    public static final int BADGE_ATTR_2 = 0x02;
    public static final int TOOLBAR_ATTR_8 = 0x08;
    public static final int SWITCH_ATTR_11 = 0x0b;
    public static final int BUTTON_ATTR_12 = 0x0c;
    public static final int CHECK_ATTR_8 = 0x08;
    public static final int MOTION_ATTR_10 = 0x0a;
    public static final int THEME_ATTR_20 = 0x14;
    public static final int BADGE_ATTR_3 = 0x03;
    public static final int TOOLBAR_ATTR_9 = 0x09;
    public static final int SWITCH_ATTR_12 = 0x0c;
    public static final int BUTTON_ATTR_13 = 0x0d;
    public static final int CHECK_ATTR_9 = 0x09;
    public static final int MOTION_ATTR_11 = 0x0b;
    public static final int THEME_ATTR_21 = 0x15;
    public static final int BADGE_ATTR_4 = 0x04;
    public static final int TOOLBAR_ATTR_10 = 0x0a;
    public static final int SWITCH_ATTR_13 = 0x0d;
    public static final int BUTTON_ATTR_14 = 0x0e;
    public static final int CHECK_ATTR_10 = 0x0a;
    public static final int MOTION_ATTR_12 = 0x0c;
    public static final int THEME_ATTR_22 = 0x16;
    public static final int BADGE_ATTR_5 = 0x05;
    public static final int TOOLBAR_ATTR_11 = 0x0b;
    public static final int SWITCH_ATTR_14 = 0x0e;
    public static final int BUTTON_ATTR_15 = 0x0f;
    public static final int CHECK_ATTR_11 = 0x0b;
    public static final int MOTION_ATTR_13 = 0x0d;
    public static final int THEME_ATTR_23 = 0x17;
    public static final int BADGE_ATTR_6 = 0x06;
    public static final int TOOLBAR_ATTR_12 = 0x0c;
    public static final int SWITCH_ATTR_15 = 0x0f;
    public static final int BUTTON_ATTR_16 = 0x10;
    public static final int CHECK_ATTR_12 = 0x0c;
    public static final int MOTION_ATTR_14 = 0x0e;
    public static final int THEME_ATTR_24 = 0x18;
    public static final int BADGE_ATTR_7 = 0x07;
    public static final int TOOLBAR_ATTR_13 = 0x0d;
    public static final int SWITCH_ATTR_16 = 0x10;
    /**
     * Button numbering jumps from 16 to 19. Positions 17 and 18 of styleableButtonIds, which hold
     * 0x7F040397 and 0x7F04039A, have no constant.
     */
    public static final int BUTTON_ATTR_19 = 0x13;
    public static final int CHECK_ATTR_13 = 0x0d;
    public static final int MOTION_ATTR_15 = 0x0f;
    public static final int THEME_ATTR_25 = 0x19;
    public static final int TOOLBAR_ATTR_14 = 0x0e;
    public static final int BUTTON_ATTR_20 = 0x14;
    public static final int CHECK_ATTR_14 = 0x0e;
    public static final int MOTION_ATTR_16 = 0x10;
    public static final int THEME_ATTR_26 = 0x1a;
    public static final int CHIP_ATTR_0 = 0x00;
    public static final int TOOLBAR_ATTR_15 = 0x0f;
    public static final int TAB_ATTR_0 = 0x00;
    public static final int CHECK_ATTR_15 = 0x0f;
    public static final int MOTION_ATTR_17 = 0x11;
    public static final int THEME_ATTR_27 = 0x1b;
    public static final int CHIP_ATTR_1 = 0x01;
    public static final int TOOLBAR_ATTR_16 = 0x10;
    public static final int TAB_ATTR_1 = 0x01;
    /**
     * Progress constants start at 1: position 0 of styleableProgressIds, which holds 0x0101020D,
     * has no constant. The eight constants cover positions 1 to 8 of its nine entries.
     */
    public static final int PROGRESS_ATTR_1 = 0x01;
    public static final int CHECK_ATTR_16 = 0x10;
    public static final int MOTION_ATTR_18 = 0x12;
    public static final int THEME_ATTR_28 = 0x1c;
    public static final int TOOLBAR_ATTR_17 = 0x11;
    public static final int PROGRESS_ATTR_2 = 0x02;
    public static final int CHECK_ATTR_17 = 0x11;
    public static final int MOTION_ATTR_19 = 0x13;
    public static final int THEME_ATTR_29 = 0x1d;
    public static final int DIALOG_ATTR_0 = 0x00;
    public static final int TOOLBAR_ATTR_18 = 0x12;
    public static final int TEXT_ATTR_0 = 0x00;
    public static final int PROGRESS_ATTR_3 = 0x03;
    public static final int CHECK_ATTR_18 = 0x12;
    public static final int MOTION_ATTR_20 = 0x14;
    public static final int THEME_ATTR_30 = 0x1e;
    public static final int DIALOG_ATTR_1 = 0x01;
    public static final int TOOLBAR_ATTR_19 = 0x13;
    public static final int TEXT_ATTR_1 = 0x01;
    public static final int PROGRESS_ATTR_4 = 0x04;
    public static final int CHECK_ATTR_19 = 0x13;
    public static final int MOTION_ATTR_21 = 0x15;
    public static final int THEME_ATTR_31 = 0x1f;
    public static final int DIALOG_ATTR_2 = 0x02;
    public static final int TOOLBAR_ATTR_20 = 0x14;
    public static final int PROGRESS_ATTR_5 = 0x05;
    public static final int CHECK_ATTR_20 = 0x14;
    public static final int MOTION_ATTR_22 = 0x16;
    public static final int THEME_ATTR_32 = 0x20;
    public static final int DIALOG_ATTR_3 = 0x03;
    public static final int TOOLBAR_ATTR_21 = 0x15;
    /**
     * Position 0 of styleableCardIds is 0x0101000E, which is also position 0 of styleableThemeIds.
     * CARD_ATTR_0 and THEME_ATTR_0 therefore read the same id, but each from its own array.
     */
    public static final int CARD_ATTR_0 = 0x00;
    public static final int PROGRESS_ATTR_6 = 0x06;
    public static final int MOTION_ATTR_23 = 0x17;
    public static final int THEME_ATTR_33 = 0x21;
    public static final int DIALOG_ATTR_4 = 0x04;
    public static final int TOOLBAR_ATTR_22 = 0x16;
    public static final int CARD_ATTR_1 = 0x01;
    public static final int PROGRESS_ATTR_7 = 0x07;
    public static final int HINT_ATTR_0 = 0x00;
    /**
     * MOTION_ATTR_24 is the last of the 25 motion positions, and every motion position from 0 to
     * 24 has a constant.
     */
    public static final int MOTION_ATTR_24 = 0x18;
    public static final int THEME_ATTR_34 = 0x22;
    public static final int DIALOG_ATTR_5 = 0x05;
    public static final int TOOLBAR_ATTR_23 = 0x17;
    public static final int CARD_ATTR_2 = 0x02;
    public static final int PROGRESS_ATTR_8 = 0x08;
    public static final int THEME_ATTR_35 = 0x23;
    public static final int DIALOG_ATTR_6 = 0x06;
    public static final int TOOLBAR_ATTR_24 = 0x18;
    public static final int CARD_ATTR_3 = 0x03;
    public static final int LABEL_ATTR_0 = 0x00;
    public static final int FONT_ATTR_0 = 0x00;
    public static final int THEME_ATTR_36 = 0x24;
    public static final int TOOLBAR_ATTR_25 = 0x19;
    public static final int CARD_ATTR_4 = 0x04;
    public static final int INPUT_ATTR_0 = 0x00;
    public static final int FONT_ATTR_1 = 0x01;
    public static final int THEME_ATTR_37 = 0x25;
    public static final int DRAWER_ATTR_0 = 0x00;
    public static final int TOOLBAR_ATTR_26 = 0x1a;
    public static final int CARD_ATTR_5 = 0x05;
    public static final int INPUT_ATTR_1 = 0x01;
    public static final int COLOR_ATTR_0 = 0x00;
    public static final int FONT_ATTR_2 = 0x02;
    public static final int THEME_ATTR_38 = 0x26;
    public static final int DRAWER_ATTR_1 = 0x01;
    public static final int TOOLBAR_ATTR_27 = 0x1b;
    public static final int CARD_ATTR_6 = 0x06;
    public static final int INPUT_ATTR_2 = 0x02;
    public static final int COLOR_ATTR_1 = 0x01;
    public static final int FONT_ATTR_3 = 0x03;
    public static final int THEME_ATTR_39 = 0x27;
    public static final int DRAWER_ATTR_2 = 0x02;
    public static final int TOOLBAR_ATTR_28 = 0x1c;
    public static final int CARD_ATTR_7 = 0x07;
    public static final int INPUT_ATTR_3 = 0x03;
    public static final int COLOR_ATTR_2 = 0x02;
    public static final int FONT_ATTR_4 = 0x04;
    public static final int THEME_ATTR_40 = 0x28;
    public static final int DRAWER_ATTR_3 = 0x03;
    public static final int TOOLBAR_ATTR_29 = 0x1d;
    public static final int CARD_ATTR_8 = 0x08;
    public static final int INPUT_ATTR_4 = 0x04;
    public static final int COLOR_ATTR_3 = 0x03;
    public static final int FONT_ATTR_5 = 0x05;
    public static final int THEME_ATTR_41 = 0x29;
    public static final int DRAWER_ATTR_4 = 0x04;
    public static final int TOOLBAR_ATTR_30 = 0x1e;
    public static final int CARD_ATTR_9 = 0x09;
    public static final int INPUT_ATTR_5 = 0x05;
    public static final int COLOR_ATTR_4 = 0x04;
    public static final int FONT_ATTR_6 = 0x06;
    public static final int THEME_ATTR_42 = 0x2a;

    /**
     * The same id can sit at different positions in different arrays. For example, 0x7F040187 is
     * at position 3 here and in styleableCheckIds, 1 in styleableDrawerIds, 4 in styleableCardIds,
     * 6 in styleableShapeIds and 9 in styleableButtonIds. A constant from one group cannot stand
     * in for another group's, even when the wanted id is the same.
     */
    public static final int[] styleableBadgeIds = new int[] {
        0x010100D4,
        0x0101048F,
        0x01010540,
        0x7F040187,
        0x7F0401AB,
        0x7F040286,
        0x7F040287,
        0x7F0403E0
    };
    public static final int[] styleableChipIds = new int[] {
        0x7F040283,
        0x7F040284
    };
    public static final int[] styleableDialogIds = new int[] {
        0x7F04004A,
        0x7F040055,
        0x7F040057,
        0x7F04020C,
        0x7F0402D1,
        0x7F0402FB,
        0x7F040484
    };
    public static final int[] styleableDrawerIds = new int[] {
        0x7F040053,
        0x7F040187,
        0x7F040221,
        0x7F040224,
        0x7F040226,
        0x7F040227,
        0x7F04022A,
        0x7F040236,
        0x7F040237,
        0x7F040238,
        0x7F04023E,
        0x7F0402DB
    };
    /**
     * 13 entries, of which SLIDER_ATTR_0 to 11 name the first twelve. Its first id, 0x01010440, is
     * the only 0x0101 id in this array.
     */
    public static final int[] styleableSliderIds = new int[] {
        0x01010440,
        0x7F040053,
        0x7F04006A,
        0x7F04006B,
        0x7F04006C,
        0x7F04006D,
        0x7F04006E,
        0x7F040070,
        0x7F040071,
        0x7F040072,
        0x7F0401E9,
        0x7F040397,
        0x7F04039A
    };
    /**
     * Inserting or removing an id shifts every later position, so each TOOLBAR_ATTR_ constant past
     * that point must change by one as well. For example, adding an id anywhere before position 31
     * would leave TOOLBAR_ATTR_31 through TOOLBAR_ATTR_40 each pointing one slot too early.
     * Keeping the ascending order decides where a new id goes.
     */
    public static final int[] styleableToolbarIds = new int[] {
        0x01010034,
        0x01010098,
        0x010100AB,
        0x0101011F,
        0x0101014F,
        0x010101E5,
        0x7F0400B4,
        0x7F0400B5,
        0x7F0400B6,
        0x7F0400B7,
        0x7F0400B9,
        0x7F0400BA,
        0x7F0400BB,
        0x7F0400BD,
        0x7F0400BE,
        0x7F0400BF,
        0x7F0400C0,
        0x7F0400C1,
        0x7F0400C2,
        0x7F0400C3,
        0x7F0400C8,
        0x7F0400C9,
        0x7F0400CA,
        0x7F0400CC,
        0x7F0400DA,
        0x7F0400DB,
        0x7F0400DC,
        0x7F0400DD,
        0x7F0400DE,
        0x7F0400DF,
        0x7F0400E0,
        0x7F040192,
        0x7F0401FF,
        0x7F04020F,
        0x7F040213,
        0x7F04035E,
        0x7F040397,
        0x7F04039A,
        0x7F0403B2,
        0x7F04042D,
        0x7F040434
    };
    /**
     * Seven entries, all named by SPINNER_ATTR_0 to 6.
     */
    public static final int[] styleableSpinnerIds = new int[] {
        0x7F0400B3,
        0x7F0400C4,
        0x7F0400C5,
        0x7F0400C6,
        0x7F040394,
        0x7F0403C2,
        0x7F0403C3
    };
    /**
     * 17 entries, and positions 0 to 16 are all named by SWITCH_ATTR_ constants.
     */
    public static final int[] styleableSwitchIds = new int[] {
        0x7F0400E5,
        0x7F0400E6,
        0x7F040113,
        0x7F0401AC,
        0x7F0401AD,
        0x7F0401AE,
        0x7F0401AF,
        0x7F0401B0,
        0x7F0401B1,
        0x7F0401B2,
        0x7F0402D5,
        0x7F04037C,
        0x7F04037E,
        0x7F0403E1,
        0x7F040448,
        0x7F040449,
        0x7F040454
    };
    public static final int[] styleableTabIds = new int[] {
        0x7F04024B,
        0x7F04024C
    };
    public static final int[] styleableTextIds = new int[] {
        0x7F040068,
        0x7F040069
    };
    /**
     * 17 entries, of which the CARD_ATTR_ constants name 15, with positions 13 and 14 left
     * unnamed.
     */
    public static final int[] styleableCardIds = new int[] {
        0x0101000E,
        0x7F040053,
        0x7F040054,
        0x7F040078,
        0x7F040187,
        0x7F040192,
        0x7F0401BA,
        0x7F0401BB,
        0x7F0401FF,
        0x7F04020D,
        0x7F0402D4,
        0x7F040339,
        0x7F04035E,
        0x7F040397,
        0x7F04039A,
        0x7F0403B2,
        0x7F040479
    };
    public static final int[] styleableRatingIds = new int[] {
        0x7F040068
    };
    public static final int[] styleableMenuIds = new int[] {
        0x7F040232,
        0x7F04028A
    };
    public static final int[] styleableListIds = new int[] {
        0x01010109,
        0x01010200,
        0x7F0401E6
    };
    public static final int[] styleableImageIds = new int[] {
        0x01010220
    };
    /**
     * 21 entries, of which the BUTTON_ATTR_ constants name 19. Positions 1 to 4 hold the same four
     * ids, in the same order, as positions 0 to 3 of styleableInputIds.
     */
    public static final int[] styleableButtonIds = new int[] {
        0x010100D4,
        0x010101B7,
        0x010101B8,
        0x010101B9,
        0x010101BA,
        0x010101E5,
        0x7F040053,
        0x7F040054,
        0x7F04011D,
        0x7F040187,
        0x7F04020E,
        0x7F040210,
        0x7F040211,
        0x7F040212,
        0x7F040214,
        0x7F040215,
        0x7F04035E,
        0x7F040397,
        0x7F04039A,
        0x7F0403E2,
        0x7F0403E3
    };
    public static final int[] styleableProgressIds = new int[] {
        0x0101020D,
        0x7F04015C,
        0x7F04015D,
        0x7F04015E,
        0x7F04015F,
        0x7F040342,
        0x7F04049A,
        0x7F04049B,
        0x7F04049C
    };
    /**
     * INPUT_ATTR_0 to 9 name all ten entries. The first four ids line up with button positions 1
     * to 4, so INPUT_ATTR_2 and BUTTON_ATTR_3 read the same id.
     */
    public static final int[] styleableInputIds = new int[] {
        0x010101B7,
        0x010101B8,
        0x010101B9,
        0x010101BA,
        0x7F040222,
        0x7F04022B,
        0x7F04022C,
        0x7F040233,
        0x7F040234,
        0x7F040238
    };
    public static final int[] styleableFrameIds = new int[] {
        0x7F04009F,
        0x7F04047A
    };
    /**
     * Holds the same two ids as styleableFrameIds but is a separate array, so the LAYOUT_ATTR_ and
     * FRAME_ATTR_ groups depend on different objects.
     */
    public static final int[] styleableLayoutIds = new int[] {
        0x7F04009F,
        0x7F04047A
    };
    public static final int[] styleableScrollIds = new int[] {
        0x7F040397,
        0x7F04039A
    };
    public static final int[] styleablePopupIds = new int[] {
        0x0101057F,
        0x7F040289
    };
    /**
     * Repeats styleablePopupIds' two ids at positions 1 and 2, after a leading 0x01010034. So
     * POPUP_ATTR_0 and NAV_ATTR_1 pick the same id, as do POPUP_ATTR_1 and NAV_ATTR_2.
     */
    public static final int[] styleableNavIds = new int[] {
        0x01010034,
        0x0101057F,
        0x7F040289
    };
    /**
     * 21 entries, all named by CHECK_ATTR_0 to 20.
     */
    public static final int[] styleableCheckIds = new int[] {
        0x010100D4,
        0x010100DD,
        0x0101011F,
        0x7F040187,
        0x7F0401F9,
        0x7F040221,
        0x7F040223,
        0x7F040225,
        0x7F040226,
        0x7F040227,
        0x7F040228,
        0x7F04022B,
        0x7F04022C,
        0x7F04022D,
        0x7F04022E,
        0x7F04022F,
        0x7F040230,
        0x7F040231,
        0x7F040235,
        0x7F040238,
        0x7F0402DB
    };
    public static final int[] styleableHintIds = new int[] {
        0x7F04021E
    };
    public static final int[] styleableLabelIds = new int[] {
        0x7F04006F
    };
    /**
     * Ten entries, all named by COLOR_ATTR_0 to 9. The run skips 0x7F04011D, which appears instead
     * at position 8 of styleableButtonIds.
     */
    public static final int[] styleableColorIds = new int[] {
        0x7F040118,
        0x7F040119,
        0x7F04011A,
        0x7F04011B,
        0x7F04011C,
        0x7F04011E,
        0x7F04011F,
        0x7F040120,
        0x7F040121,
        0x7F040122
    };
    public static final int[] styleableShapeIds = new int[] {
        0x0101011F,
        0x7F040020,
        0x7F040033,
        0x7F040050,
        0x7F040053,
        0x7F040054,
        0x7F040187,
        0x7F0402CF
    };
    public static final int[] styleableAnimIds = new int[] {
        0x01010002,
        0x010100F2,
        0x0101014F
    };
    /**
     * The ids form one ascending run that steps from 0x7F04040A straight to 0x7F04040C. So
     * MOTION_ATTR_21 holds 0x7F04040A and MOTION_ATTR_22 holds 0x7F04040C.
     */
    public static final int[] styleableMotionIds = new int[] {
        0x7F0403F5,
        0x7F0403F6,
        0x7F0403F7,
        0x7F0403F8,
        0x7F0403F9,
        0x7F0403FA,
        0x7F0403FB,
        0x7F0403FC,
        0x7F0403FD,
        0x7F0403FE,
        0x7F0403FF,
        0x7F040400,
        0x7F040401,
        0x7F040402,
        0x7F040403,
        0x7F040404,
        0x7F040405,
        0x7F040406,
        0x7F040407,
        0x7F040408,
        0x7F040409,
        0x7F04040A,
        0x7F04040C,
        0x7F04040D,
        0x7F04040E
    };
    /**
     * 16 entries, of which FONT_ATTR_ names 13. The unnamed positions 11, 13 and 15 hold
     * 0x01010585, 0x7F0401E4 and 0x7F040430.
     */
    public static final int[] styleableFontIds = new int[] {
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009A,
        0x0101009B,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103AC,
        0x01010585,
        0x7F0401DC,
        0x7F0401E4,
        0x7F040413,
        0x7F040430
    };
    public static final int[] styleableTrackIds = new int[] {
        0x7F04042E
    };
    /**
     * 62 entries, of which 60 are named, and the final entry at position 61 is 0x7F0403ED. The
     * unnamed positions 52 and 53 hold 0x7F040397 and 0x7F04039A. That same pair also sits unnamed
     * at card positions 13 and 14 and button positions 17 and 18.
     */
    public static final int[] styleableThemeIds = new int[] {
        0x0101000E,
        0x0101009A,
        0x01010150,
        0x7F04007E,
        0x7F04007F,
        0x7F040080,
        0x7F040081,
        0x7F040082,
        0x7F040083,
        0x7F040084,
        0x7F040085,
        0x7F040086,
        0x7F040087,
        0x7F040088,
        0x7F040126,
        0x7F040127,
        0x7F040128,
        0x7F040129,
        0x7F04012A,
        0x7F04012B,
        0x7F04018A,
        0x7F04018B,
        0x7F04018C,
        0x7F04018D,
        0x7F04018E,
        0x7F04018F,
        0x7F040193,
        0x7F040194,
        0x7F040195,
        0x7F040196,
        0x7F040197,
        0x7F040198,
        0x7F040199,
        0x7F0401FB,
        0x7F0401FC,
        0x7F0401FD,
        0x7F0401FE,
        0x7F040206,
        0x7F040207,
        0x7F040208,
        0x7F040209,
        0x7F040312,
        0x7F040313,
        0x7F040314,
        0x7F040315,
        0x7F040316,
        0x7F040329,
        0x7F04032A,
        0x7F04032B,
        0x7F040334,
        0x7F040335,
        0x7F040336,
        0x7F040397,
        0x7F04039A,
        0x7F0403D4,
        0x7F0403D5,
        0x7F0403D6,
        0x7F0403D7,
        0x7F0403D8,
        0x7F0403EB,
        0x7F0403EC,
        0x7F0403ED
    };
    /**
     * Three entries, all named by BORDER_ATTR_0 to 2. Its first id, 0x01010034, is also first in
     * styleableToolbarIds and styleableNavIds.
     */
    public static final int[] styleableBorderIds = new int[] {
        0x01010034,
        0x7F040190,
        0x7F040191
    };
}
