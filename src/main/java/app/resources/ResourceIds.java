/*
 * Holds fixed tables of integer attribute ids: one int array per styled component, plus int
 * constants that give the position of single entries inside each array. A caller passes an array
 * as the set of attributes to look up, then reads each result by the matching index constant, so
 * an array and its index constants only work as a pair. Every array lists its ids in ascending
 * numeric order, and several ids recur in more than one array at different positions. There is no
 * state beyond these compile-time values, so no call order applies.
 */
package app.resources;

/** Attribute id arrays for styled attributes and the indices of their entries. */
public final class ResourceIds {
    /**
     * Twenty-nine ids sit at positions 0 through 28. Only some positions get a named index below;
     * 4, 5, 6, 8, 11, 16, 18, 19, 21, 23 and 24 have none, so code reading those slots would need
     * the raw number. Inserting an id shifts every later entry by one, so every index constant
     * past the insertion point would have to grow by one to keep pointing at the same id.
     */
    public static final int[] action_bar_attrs = new int[] { 2130903098, 2130903105, 2130903106, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903291, 2130903307, 2130903308, 2130903333, 2130903416, 2130903423, 2130903429, 2130903430, 2130903433, 2130903444, 2130903462, 2130903571, 2130903636, 2130903679, 2130903686, 2130903687, 2130903764, 2130903767, 2130903857, 2130903867 };
    /**
     * Each index constant holds the number in its own name, so this one reads slot 0, which holds
     * 2130903098.
     */
    public static final int action_bar_attrs_index_0 = 0;
    public static final int action_bar_attrs_index_1 = 1;
    public static final int action_bar_attrs_index_2 = 2;
    public static final int action_bar_attrs_index_3 = 3;
    public static final int action_bar_attrs_index_7 = 7;
    public static final int action_bar_attrs_index_9 = 9;
    public static final int action_bar_attrs_index_10 = 10;
    public static final int action_bar_attrs_index_12 = 12;
    public static final int action_bar_attrs_index_13 = 13;
    public static final int action_bar_attrs_index_14 = 14;
    public static final int action_bar_attrs_index_15 = 15;
    public static final int action_bar_attrs_index_17 = 17;
    public static final int action_bar_attrs_index_20 = 20;
    /**
     * Slot 22 holds 2130903679. The same id sits at index 4 of spinner_attrs and index 17 of
     * toolbar_attrs, so an index constant is valid only for its own array.
     */
    public static final int action_bar_attrs_index_22 = 22;
    public static final int action_bar_attrs_index_25 = 25;
    public static final int action_bar_attrs_index_26 = 26;
    public static final int action_bar_attrs_index_27 = 27;
    public static final int action_bar_attrs_index_28 = 28;

    /**
     * A single-entry array, so its only valid index is 0. The id 16842931 is also at index 0 of
     * linear_layout_params_attrs, but the two arrays are separate objects looked up separately.
     */
    public static final int[] action_bar_layout_attrs = new int[] { 16842931 };
    public static final int action_bar_layout_attrs_index_0 = 0;

    public static final int[] menu_item_view_attrs = new int[] { 16843071 };
    public static final int menu_item_view_attrs_index_0 = 0;

    /**
     * Six entries. The first two ids match slots 0 and 1 of action_bar_attrs, but later shared ids
     * move: 2130903416 is index 13 there and index 3 here, and 2130903867 is index 28 there and
     * index 5 here.
     */
    public static final int[] action_mode_attrs = new int[] { 2130903098, 2130903105, 2130903211, 2130903416, 2130903767, 2130903867 };
    /**
     * Slot 1 (2130903105) has no named index in this array.
     */
    public static final int action_mode_attrs_index_0 = 0;
    public static final int action_mode_attrs_index_2 = 2;
    public static final int action_mode_attrs_index_3 = 3;
    public static final int action_mode_attrs_index_4 = 4;
    public static final int action_mode_attrs_index_5 = 5;

    /**
     * Two entries, and both positions 0 and 1 have a constant.
     */
    public static final int[] activity_chooser_attrs = new int[] { 2130903352, 2130903450 };
    public static final int activity_chooser_attrs_index_0 = 0;
    public static final int activity_chooser_attrs_index_1 = 1;

    /**
     * Eight entries: one smaller id first, then seven larger ones in ascending order. All eight
     * positions, 0 through 7, have a named index.
     */
    public static final int[] alert_dialog_attrs = new int[] { 16842994, 2130903152, 2130903153, 2130903560, 2130903561, 2130903632, 2130903728, 2130903730 };
    public static final int alert_dialog_attrs_index_0 = 0;
    public static final int alert_dialog_attrs_index_1 = 1;
    public static final int alert_dialog_attrs_index_2 = 2;
    public static final int alert_dialog_attrs_index_3 = 3;
    public static final int alert_dialog_attrs_index_4 = 4;
    public static final int alert_dialog_attrs_index_5 = 5;
    public static final int alert_dialog_attrs_index_6 = 6;
    public static final int alert_dialog_attrs_index_7 = 7;

    /**
     * Four entries. Only positions 1 to 3 are named, so the first id, 16843033, has no constant
     * here.
     */
    public static final int[] image_view_attrs = new int[] { 16843033, 2130903743, 2130903855, 2130903856 };
    public static final int image_view_attrs_index_1 = 1;
    public static final int image_view_attrs_index_2 = 2;
    public static final int image_view_attrs_index_3 = 3;

    /**
     * Four entries, each with a named index from 0 to 3.
     */
    public static final int[] seek_bar_attrs = new int[] { 16843074, 2130903851, 2130903852, 2130903853 };
    public static final int seek_bar_attrs_index_0 = 0;
    public static final int seek_bar_attrs_index_1 = 1;
    public static final int seek_bar_attrs_index_2 = 2;
    public static final int seek_bar_attrs_index_3 = 3;

    /**
     * Seven entries, all named. The first id, 16842804, also opens text_view_attrs, where slot 0
     * has no named index.
     */
    public static final int[] text_helper_attrs = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    public static final int text_helper_attrs_index_0 = 0;
    public static final int text_helper_attrs_index_1 = 1;
    public static final int text_helper_attrs_index_2 = 2;
    public static final int text_helper_attrs_index_3 = 3;
    public static final int text_helper_attrs_index_4 = 4;
    public static final int text_helper_attrs_index_5 = 5;
    public static final int text_helper_attrs_index_6 = 6;

    /**
     * Twenty-one entries at positions 0 to 20. The unnamed slots are 0, 15, 16, 19 and 20. The ids
     * at 15, 16, 19 and 20 (2130903398, 2130903406, 2130903807, 2130903835) are the same four that
     * text_appearance_attrs names at its indices 12 to 15.
     */
    public static final int[] text_view_attrs = new int[] { 16842804, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903316, 2130903317, 2130903318, 2130903319, 2130903321, 2130903322, 2130903323, 2130903324, 2130903376, 2130903398, 2130903406, 2130903484, 2130903553, 2130903807, 2130903835 };
    public static final int text_view_attrs_index_1 = 1;
    public static final int text_view_attrs_index_2 = 2;
    public static final int text_view_attrs_index_3 = 3;
    public static final int text_view_attrs_index_4 = 4;
    public static final int text_view_attrs_index_5 = 5;
    public static final int text_view_attrs_index_6 = 6;
    public static final int text_view_attrs_index_7 = 7;
    public static final int text_view_attrs_index_8 = 8;
    public static final int text_view_attrs_index_9 = 9;
    public static final int text_view_attrs_index_10 = 10;
    public static final int text_view_attrs_index_11 = 11;
    public static final int text_view_attrs_index_12 = 12;
    public static final int text_view_attrs_index_13 = 13;
    public static final int text_view_attrs_index_14 = 14;
    public static final int text_view_attrs_index_17 = 17;
    public static final int text_view_attrs_index_18 = 18;

    /**
     * The largest table: 125 entries at positions 0 to 124. Only 0, 1, 84 and 114 through 124 are
     * named. Index 114 holds 2130903900, and 115 to 124 cover the consecutive run 2130903909
     * through 2130903918, so each of those constants is the run's start plus an offset of 0 to 9.
     */
    public static final int[] theme_attrs = new int[] { 16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903091, 2130903128, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903154, 2130903155, 2130903167, 2130903176, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903232, 2130903233, 2130903239, 2130903263, 2130903304, 2130903305, 2130903306, 2130903309, 2130903311, 2130903327, 2130903328, 2130903330, 2130903331, 2130903332, 2130903429, 2130903442, 2130903556, 2130903557, 2130903558, 2130903559, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903657, 2130903658, 2130903659, 2130903678, 2130903680, 2130903690, 2130903692, 2130903693, 2130903694, 2130903710, 2130903711, 2130903712, 2130903713, 2130903740, 2130903741, 2130903774, 2130903818, 2130903820, 2130903821, 2130903822, 2130903824, 2130903825, 2130903826, 2130903827, 2130903830, 2130903831, 2130903869, 2130903870, 2130903871, 2130903872, 2130903900, 2130903909, 2130903910, 2130903911, 2130903912, 2130903913, 2130903914, 2130903915, 2130903916, 2130903917, 2130903918 };
    public static final int theme_attrs_index_0 = 0;
    public static final int theme_attrs_index_1 = 1;
    /**
     * Counting entries in order puts 2130903657 at slot 84. Any id added before it would move it
     * and make this constant stale.
     */
    public static final int theme_attrs_index_84 = 84;
    public static final int theme_attrs_index_114 = 114;
    public static final int theme_attrs_index_115 = 115;
    public static final int theme_attrs_index_116 = 116;
    public static final int theme_attrs_index_117 = 117;
    public static final int theme_attrs_index_118 = 118;
    public static final int theme_attrs_index_119 = 119;
    public static final int theme_attrs_index_120 = 120;
    public static final int theme_attrs_index_121 = 121;
    public static final int theme_attrs_index_122 = 122;
    public static final int theme_attrs_index_123 = 123;
    public static final int theme_attrs_index_124 = 124;

    /**
     * Single entry, reached only through index 0.
     */
    public static final int[] button_bar_attrs = new int[] { 2130903079 };
    public static final int button_bar_attrs_index_0 = 0;

    /**
     * Four entries, all named. One smaller id comes first, then three larger ones in ascending
     * order.
     */
    public static final int[] compound_button_attrs = new int[] { 16843015, 2130903150, 2130903156, 2130903157 };
    public static final int compound_button_attrs_index_0 = 0;
    public static final int compound_button_attrs_index_1 = 1;
    public static final int compound_button_attrs_index_2 = 2;
    public static final int compound_button_attrs_index_3 = 3;

    /**
     * Eight entries, all in the larger id range, each with a named index from 0 to 7.
     */
    public static final int[] drawer_arrow_attrs = new int[] { 2130903088, 2130903089, 2130903112, 2130903218, 2130903320, 2130903410, 2130903739, 2130903839 };
    public static final int drawer_arrow_attrs_index_0 = 0;
    public static final int drawer_arrow_attrs_index_1 = 1;
    public static final int drawer_arrow_attrs_index_2 = 2;
    public static final int drawer_arrow_attrs_index_3 = 3;
    public static final int drawer_arrow_attrs_index_4 = 4;
    public static final int drawer_arrow_attrs_index_5 = 5;
    public static final int drawer_arrow_attrs_index_6 = 6;
    public static final int drawer_arrow_attrs_index_7 = 7;

    /**
     * Nine entries, all named. The first five are the smaller ids and the last four the larger
     * ones, keeping ascending order across the boundary.
     */
    public static final int[] linear_layout_attrs = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903308, 2130903310, 2130903610, 2130903724 };
    public static final int linear_layout_attrs_index_0 = 0;
    public static final int linear_layout_attrs_index_1 = 1;
    public static final int linear_layout_attrs_index_2 = 2;
    public static final int linear_layout_attrs_index_3 = 3;
    public static final int linear_layout_attrs_index_4 = 4;
    public static final int linear_layout_attrs_index_5 = 5;
    public static final int linear_layout_attrs_index_6 = 6;
    public static final int linear_layout_attrs_index_7 = 7;
    public static final int linear_layout_attrs_index_8 = 8;

    /**
     * Four entries. Only 0 and 3 are named, so 16842996 and 16842997 at slots 1 and 2 have no
     * constant.
     */
    public static final int[] linear_layout_params_attrs = new int[] { 16842931, 16842996, 16842997, 16843137 };
    public static final int linear_layout_params_attrs_index_0 = 0;
    public static final int linear_layout_params_attrs_index_3 = 3;

    /**
     * Two consecutive ids at slots 0 and 1.
     */
    public static final int[] list_popup_attrs = new int[] { 16843436, 16843437 };
    public static final int list_popup_attrs_index_0 = 0;
    public static final int list_popup_attrs_index_1 = 1;

    /**
     * Six entries, all named. Ids shared with menu_item_attrs sit one or two slots later there.
     * For example, 16842766 is index 0 here and index 1 there, and 16843230 is index 3 here and
     * index 5 there.
     */
    public static final int[] menu_group_attrs = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static final int menu_group_attrs_index_0 = 0;
    public static final int menu_group_attrs_index_1 = 1;
    public static final int menu_group_attrs_index_2 = 2;
    public static final int menu_group_attrs_index_3 = 3;
    public static final int menu_group_attrs_index_4 = 4;
    public static final int menu_group_attrs_index_5 = 5;

    /**
     * Twenty-three entries, and every position from 0 to 22 has a named index. A new id placed
     * anywhere but the end would renumber every constant after it.
     */
    public static final int[] menu_item_attrs = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903081, 2130903247, 2130903439, 2130903440, 2130903641, 2130903722, 2130903874 };
    public static final int menu_item_attrs_index_0 = 0;
    public static final int menu_item_attrs_index_1 = 1;
    public static final int menu_item_attrs_index_2 = 2;
    public static final int menu_item_attrs_index_3 = 3;
    public static final int menu_item_attrs_index_4 = 4;
    public static final int menu_item_attrs_index_5 = 5;
    public static final int menu_item_attrs_index_6 = 6;
    public static final int menu_item_attrs_index_7 = 7;
    public static final int menu_item_attrs_index_8 = 8;
    public static final int menu_item_attrs_index_9 = 9;
    public static final int menu_item_attrs_index_10 = 10;
    public static final int menu_item_attrs_index_11 = 11;
    public static final int menu_item_attrs_index_12 = 12;
    public static final int menu_item_attrs_index_13 = 13;
    public static final int menu_item_attrs_index_14 = 14;
    public static final int menu_item_attrs_index_15 = 15;
    public static final int menu_item_attrs_index_16 = 16;
    public static final int menu_item_attrs_index_17 = 17;
    public static final int menu_item_attrs_index_18 = 18;
    public static final int menu_item_attrs_index_19 = 19;
    public static final int menu_item_attrs_index_20 = 20;
    public static final int menu_item_attrs_index_21 = 21;
    public static final int menu_item_attrs_index_22 = 22;

    /**
     * Nine entries, of which only 1, 5, 7 and 8 are named. Slot 0 (16842926) is also slot 1 of
     * theme_attrs.
     */
    public static final int[] menu_view_attrs = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903684, 2130903762 };
    public static final int menu_view_attrs_index_1 = 1;
    public static final int menu_view_attrs_index_5 = 5;
    public static final int menu_view_attrs_index_7 = 7;
    public static final int menu_view_attrs_index_8 = 8;

    /**
     * Three entries; 0 and 2 are named and the middle id, 16843465, is not.
     */
    public static final int[] popup_window_attrs = new int[] { 16843126, 16843465, 2130903648 };
    public static final int popup_window_attrs_index_0 = 0;
    public static final int popup_window_attrs_index_2 = 2;

    /**
     * Two entries, both named.
     */
    public static final int[] recycle_list_attrs = new int[] { 2130903650, 2130903656 };
    public static final int recycle_list_attrs_index_0 = 0;
    public static final int recycle_list_attrs_index_1 = 1;

    /**
     * Seventeen entries, all named from 0 to 16. The first four are the smaller ids and the
     * remaining thirteen the larger ones.
     */
    public static final int[] search_view_attrs = new int[] { 16842970, 16843039, 16843296, 16843364, 2130903204, 2130903240, 2130903299, 2130903412, 2130903441, 2130903485, 2130903688, 2130903689, 2130903708, 2130903709, 2130903763, 2130903771, 2130903902 };
    public static final int search_view_attrs_index_0 = 0;
    public static final int search_view_attrs_index_1 = 1;
    public static final int search_view_attrs_index_2 = 2;
    public static final int search_view_attrs_index_3 = 3;
    public static final int search_view_attrs_index_4 = 4;
    public static final int search_view_attrs_index_5 = 5;
    public static final int search_view_attrs_index_6 = 6;
    public static final int search_view_attrs_index_7 = 7;
    public static final int search_view_attrs_index_8 = 8;
    public static final int search_view_attrs_index_9 = 9;
    public static final int search_view_attrs_index_10 = 10;
    public static final int search_view_attrs_index_11 = 11;
    public static final int search_view_attrs_index_12 = 12;
    public static final int search_view_attrs_index_13 = 13;
    public static final int search_view_attrs_index_14 = 14;
    public static final int search_view_attrs_index_15 = 15;
    public static final int search_view_attrs_index_16 = 16;

    /**
     * Five entries, all named. Slot 4 holds 2130903679, which is index 22 in action_bar_attrs and
     * index 17 in toolbar_attrs.
     */
    public static final int[] spinner_attrs = new int[] { 16842930, 16843126, 16843131, 16843362, 2130903679 };
    public static final int spinner_attrs_index_0 = 0;
    public static final int spinner_attrs_index_1 = 1;
    public static final int spinner_attrs_index_2 = 2;
    public static final int spinner_attrs_index_3 = 3;
    public static final int spinner_attrs_index_4 = 4;

    /**
     * Sixteen entries. Positions 6 to 9 (16843105 to 16843108) have no named index. The last four
     * slots, 12 to 15, hold the ids that text_view_attrs keeps at 15, 16, 19 and 20.
     */
    public static final int[] text_appearance_attrs = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903398, 2130903406, 2130903807, 2130903835 };
    public static final int text_appearance_attrs_index_0 = 0;
    public static final int text_appearance_attrs_index_1 = 1;
    public static final int text_appearance_attrs_index_2 = 2;
    public static final int text_appearance_attrs_index_3 = 3;
    public static final int text_appearance_attrs_index_4 = 4;
    public static final int text_appearance_attrs_index_5 = 5;
    public static final int text_appearance_attrs_index_10 = 10;
    public static final int text_appearance_attrs_index_11 = 11;
    public static final int text_appearance_attrs_index_12 = 12;
    public static final int text_appearance_attrs_index_13 = 13;
    public static final int text_appearance_attrs_index_14 = 14;
    public static final int text_appearance_attrs_index_15 = 15;

    /**
     * Thirty entries; every position except 1 (16843072) is named. The run 2130903248 to
     * 2130903253 fills slots 5 to 10 here but slots 3 to 8 in action_bar_attrs, two positions
     * earlier.
     */
    public static final int[] toolbar_attrs = new int[] { 16842927, 16843072, 2130903151, 2130903212, 2130903213, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903571, 2130903572, 2130903603, 2130903611, 2130903633, 2130903634, 2130903679, 2130903764, 2130903765, 2130903766, 2130903857, 2130903859, 2130903860, 2130903861, 2130903862, 2130903863, 2130903864, 2130903865, 2130903866 };
    public static final int toolbar_attrs_index_0 = 0;
    public static final int toolbar_attrs_index_2 = 2;
    public static final int toolbar_attrs_index_3 = 3;
    public static final int toolbar_attrs_index_4 = 4;
    public static final int toolbar_attrs_index_5 = 5;
    public static final int toolbar_attrs_index_6 = 6;
    public static final int toolbar_attrs_index_7 = 7;
    public static final int toolbar_attrs_index_8 = 8;
    public static final int toolbar_attrs_index_9 = 9;
    public static final int toolbar_attrs_index_10 = 10;
    public static final int toolbar_attrs_index_11 = 11;
    public static final int toolbar_attrs_index_12 = 12;
    public static final int toolbar_attrs_index_13 = 13;
    public static final int toolbar_attrs_index_14 = 14;
    public static final int toolbar_attrs_index_15 = 15;
    public static final int toolbar_attrs_index_16 = 16;
    public static final int toolbar_attrs_index_17 = 17;
    public static final int toolbar_attrs_index_18 = 18;
    public static final int toolbar_attrs_index_19 = 19;
    public static final int toolbar_attrs_index_20 = 20;
    public static final int toolbar_attrs_index_21 = 21;
    public static final int toolbar_attrs_index_22 = 22;
    public static final int toolbar_attrs_index_23 = 23;
    public static final int toolbar_attrs_index_24 = 24;
    public static final int toolbar_attrs_index_25 = 25;
    public static final int toolbar_attrs_index_26 = 26;
    public static final int toolbar_attrs_index_27 = 27;
    public static final int toolbar_attrs_index_28 = 28;
    public static final int toolbar_attrs_index_29 = 29;

    /**
     * Five entries, with only the first and last positions, 0 and 4, named.
     */
    public static final int[] view_attrs = new int[] { 16842752, 16842970, 2130903652, 2130903655, 2130903837 };
    public static final int view_attrs_index_0 = 0;
    public static final int view_attrs_index_4 = 4;

    /**
     * Three entries, each with a named index from 0 to 2.
     */
    public static final int[] background_helper_attrs = new int[] { 16842964, 2130903107, 2130903108 };
    public static final int background_helper_attrs_index_0 = 0;
    public static final int background_helper_attrs_index_1 = 1;
    public static final int background_helper_attrs_index_2 = 2;

    /**
     * Three entries, all named. 16842960 at slot 0 is slot 1 of menu_group_attrs and slot 2 of
     * menu_item_attrs, and 16842994 at slot 1 is slot 0 of alert_dialog_attrs.
     */
    public static final int[] view_stub_attrs = new int[] { 16842960, 16842994, 16842995 };
    public static final int view_stub_attrs_index_0 = 0;
    public static final int view_stub_attrs_index_1 = 1;
    public static final int view_stub_attrs_index_2 = 2;
}
