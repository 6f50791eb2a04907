/*
 * Gives each of a set of names a fixed int value, published as public static final fields that
 * other code reads by name and never changes. Most fields are set in their declaration and so are
 * compile-time constants; twelve are blank finals that receive their values only in the static
 * initializer at the end, which runs when the class is first initialized. Values rise in
 * declaration order in runs of consecutive numbers, and no two fields share a value, so each value
 * maps back to exactly one name.
 */
package app.resources;

/**
 * Final and holding only static fields, so nothing can subclass it to shadow a field and no
 * instance is needed; callers reach every field directly through the class name.
 */
public final class Dimens {

    /**
     * A field with a literal initializer is a compile-time constant, so javac copies 2131100417
     * into each class that reads it instead of emitting a field read. After editing such a number,
     * every reading class must be recompiled as well, or it keeps the old value. The run starting
     * here climbs by one per field through 2131100494.
     */
    public static final int abc_action_bar_content_inset_material = 2131100417;
    public static final int abc_action_bar_content_inset_with_nav = 2131100418;
    public static final int abc_action_bar_default_height_material = 2131100419;
    public static final int abc_action_bar_default_padding_end_material = 2131100420;
    public static final int abc_action_bar_default_padding_start_material = 2131100421;
    public static final int abc_action_bar_elevation_material = 2131100422;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131100423;
    public static final int abc_action_bar_overflow_padding_end_material = 2131100424;
    public static final int abc_action_bar_overflow_padding_start_material = 2131100425;
    /**
     * No initializer here: this blank final is assigned in the static block, so it is not a
     * constant expression. Readers load it at run time, which forces this class to initialize
     * first, and it cannot serve as a switch case label. It gets 2131100426, which fills the gap
     * between 2131100425 on the line above and 2131100428 below and keeps the run consecutive.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100428;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131100429;
    public static final int abc_action_button_min_height_material = 2131100430;
    public static final int abc_action_button_min_width_material = 2131100431;
    public static final int abc_action_button_min_width_overflow_material = 2131100432;
    public static final int abc_alert_dialog_button_bar_height = 2131100433;
    public static final int abc_alert_dialog_button_dimen = 2131100434;
    public static final int abc_button_inset_horizontal_material = 2131100435;
    public static final int abc_button_inset_vertical_material = 2131100436;
    public static final int abc_button_padding_horizontal_material = 2131100437;
    public static final int abc_button_padding_vertical_material = 2131100438;
    /**
     * Same pattern: the static block supplies 2131100439 and 2131100440, the two values skipped
     * between 2131100438 above and 2131100441 below. Moving either value into the declaration
     * would turn the field into an inlined constant.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131100441;
    public static final int abc_control_inset_material = 2131100442;
    public static final int abc_control_padding_material = 2131100443;
    public static final int abc_dialog_corner_radius_material = 2131100444;
    public static final int abc_dialog_fixed_height_major = 2131100445;
    public static final int abc_dialog_fixed_height_minor = 2131100446;
    public static final int abc_dialog_fixed_width_major = 2131100447;
    public static final int abc_dialog_fixed_width_minor = 2131100448;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100449;
    public static final int abc_dialog_list_padding_top_no_title = 2131100450;
    public static final int abc_dialog_min_width_major = 2131100451;
    public static final int abc_dialog_min_width_minor = 2131100452;
    public static final int abc_dialog_padding_material = 2131100453;
    public static final int abc_dialog_padding_top_material = 2131100454;
    public static final int abc_dialog_title_divider_material = 2131100455;
    public static final int abc_disabled_alpha_material_dark = 2131100456;
    public static final int abc_disabled_alpha_material_light = 2131100457;
    /**
     * Blank finals again, given 2131100458 and 2131100459 by the static block, between 2131100457
     * above and 2131100460 below.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131100460;
    public static final int abc_edit_text_inset_bottom_material = 2131100461;
    public static final int abc_edit_text_inset_horizontal_material = 2131100462;
    public static final int abc_edit_text_inset_top_material = 2131100463;
    public static final int abc_floating_window_z = 2131100464;
    public static final int abc_list_item_height_large_material = 2131100465;
    public static final int abc_list_item_height_material = 2131100466;
    public static final int abc_list_item_height_small_material = 2131100467;
    public static final int abc_list_item_padding_horizontal_material = 2131100468;
    public static final int abc_panel_menu_list_width = 2131100469;
    public static final int abc_progress_bar_height_material = 2131100470;
    /**
     * Assigned 2131100471 and 2131100472 in the static block, filling the gap before 2131100473.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131100473;
    public static final int abc_seekbar_track_progress_height_material = 2131100474;
    public static final int abc_select_dialog_padding_start_material = 2131100475;
    public static final int abc_switch_padding = 2131100476;
    public static final int abc_text_size_body_1_material = 2131100477;
    public static final int abc_text_size_body_2_material = 2131100478;
    public static final int abc_text_size_button_material = 2131100479;
    public static final int abc_text_size_caption_material = 2131100480;
    public static final int abc_text_size_display_1_material = 2131100481;
    public static final int abc_text_size_display_2_material = 2131100482;
    public static final int abc_text_size_display_3_material = 2131100483;
    public static final int abc_text_size_display_4_material = 2131100484;
    public static final int abc_text_size_headline_material = 2131100485;
    public static final int abc_text_size_large_material = 2131100486;
    public static final int abc_text_size_medium_material = 2131100487;
    public static final int abc_text_size_menu_header_material = 2131100488;
    public static final int abc_text_size_menu_material = 2131100489;
    public static final int abc_text_size_small_material = 2131100490;
    public static final int abc_text_size_subhead_material = 2131100491;
    public static final int abc_text_size_subtitle_material_toolbar = 2131100492;
    public static final int abc_text_size_title_material = 2131100493;
    public static final int abc_text_size_title_material_toolbar = 2131100494;
    /**
     * Numbering jumps from 2131100494 to 2131100512 here. Values are consecutive only within a
     * run, so deriving one field from another by adding an offset works inside a run but fails
     * across a gap like this one; read each field by name instead.
     */
    public static final int compat_button_inset_horizontal_material = 2131100512;
    public static final int compat_button_inset_vertical_material = 2131100513;
    public static final int compat_button_padding_horizontal_material = 2131100514;
    public static final int compat_button_padding_vertical_material = 2131100515;
    public static final int compat_control_corner_material = 2131100516;
    public static final int compat_notification_large_icon_max_height = 2131100517;
    public static final int compat_notification_large_icon_max_width = 2131100518;
    /**
     * Another gap, from 2131100518 to 2131100567, followed by short runs starting at 2131100572
     * and 2131100575 that abut each other.
     */
    public static final int disabled_alpha_material_dark = 2131100567;
    public static final int disabled_alpha_material_light = 2131100568;
    public static final int highlight_alpha_material_colored = 2131100572;
    public static final int highlight_alpha_material_dark = 2131100573;
    public static final int highlight_alpha_material_light = 2131100574;
    public static final int hint_alpha_material_dark = 2131100575;
    public static final int hint_alpha_material_light = 2131100576;
    public static final int hint_pressed_alpha_material_dark = 2131100577;
    public static final int hint_pressed_alpha_material_light = 2131100578;
    /**
     * Gap from 2131100578 to 2131100754; this run stays consecutive through 2131100768.
     */
    public static final int notification_action_icon_size = 2131100754;
    public static final int notification_action_text_size = 2131100755;
    public static final int notification_big_circle_margin = 2131100756;
    public static final int notification_content_margin_start = 2131100757;
    public static final int notification_large_icon_height = 2131100758;
    public static final int notification_large_icon_width = 2131100759;
    public static final int notification_main_column_padding_top = 2131100760;
    public static final int notification_media_narrow_margin = 2131100761;
    public static final int notification_right_icon_size = 2131100762;
    public static final int notification_right_side_padding_top = 2131100763;
    public static final int notification_small_icon_background_padding = 2131100764;
    public static final int notification_small_icon_size_as_large = 2131100765;
    public static final int notification_subtext_size = 2131100766;
    public static final int notification_top_pad = 2131100767;
    public static final int notification_top_pad_large_text = 2131100768;
    /**
     * Last run, starting at 2131100778 and ending at 2131100785, the largest value in the class.
     */
    public static final int tooltip_corner_radius = 2131100778;
    public static final int tooltip_horizontal_padding = 2131100779;
    public static final int tooltip_margin = 2131100780;
    /**
     * Blank finals set in the static block to 2131100781 and 2131100782; the last two fields below
     * take 2131100784 and 2131100785, so inline and static-block fields alternate within one
     * consecutive run.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131100783;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // The static initializer runs once, when the JVM first initializes the class, and finishes
        // before outside code can read these blank finals. Java requires each blank final to be
        // assigned exactly once here, so deleting a line or assigning a field twice is a compile
        // error. Every value is a literal, so the order of the assignments does not matter.
        abc_action_bar_stacked_max_height = 2131100426;
        abc_action_bar_stacked_tab_max_width = 2131100427;
        abc_cascading_menus_min_smallest_width = 2131100439;
        abc_config_prefDialogWidth = 2131100440;
        abc_dropdownitem_icon_width = 2131100458;
        abc_dropdownitem_text_padding_left = 2131100459;
        abc_search_view_preferred_height = 2131100471;
        abc_search_view_preferred_width = 2131100472;
        tooltip_precise_anchor_extra_offset = 2131100781;
        tooltip_precise_anchor_threshold = 2131100782;
        tooltip_y_offset_non_touch = 2131100784;
        tooltip_y_offset_touch = 2131100785;
    }
}
