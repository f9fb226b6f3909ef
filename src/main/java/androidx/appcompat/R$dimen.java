/*
 * Holds integer handles for the dimension resources of the androidx.appcompat package, one public
 * static final int per named resource. Code passes a handle to a resource lookup call to read the
 * actual size; no size is stored here. Each value follows the Android 0xPPTTEEEE resource ID
 * layout, and every constant in this class has package byte 0x7F and type byte 0x07, with the
 * entry index in the low 16 bits. Constants are listed in name order and their IDs strictly rise
 * with them, so no ID repeats, and the numbering jumps wherever entries of this type have no
 * constant in this class.
 */
package androidx.appcompat;

/**
 * The class is final and has only static fields, so it serves purely as a namespace. Every field
 * is a compile-time constant, so Java copies the value into each class that references it when
 * that class is compiled; changing a number here does not reach code already compiled against the
 * old value, and both sides must be rebuilt together.
 */
public final class R$dimen {
    /**
     * 2131165190 is 0x7F070006, which splits into package 0x7F, type 0x07 and entry 0x0006.
     * Subtracting 2131165184 (0x7F070000) from any constant in this class gives its entry index,
     * here 6.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;
    public static final int abc_action_bar_content_inset_with_nav = 2131165191;
    public static final int abc_action_bar_default_height_material = 2131165192;
    public static final int abc_action_bar_default_padding_end_material = 2131165193;
    public static final int abc_action_bar_default_padding_start_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165195;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
    public static final int abc_action_bar_stacked_max_height = 2131165199;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165200;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
    public static final int abc_action_button_min_height_material = 2131165203;
    public static final int abc_action_button_min_width_material = 2131165204;
    public static final int abc_action_button_min_width_overflow_material = 2131165205;
    public static final int abc_alert_dialog_button_bar_height = 2131165206;
    public static final int abc_alert_dialog_button_dimen = 2131165207;
    public static final int abc_button_inset_horizontal_material = 2131165208;
    public static final int abc_button_inset_vertical_material = 2131165209;
    public static final int abc_button_padding_horizontal_material = 2131165210;
    public static final int abc_button_padding_vertical_material = 2131165211;
    public static final int abc_cascading_menus_min_smallest_width = 2131165212;
    public static final int abc_config_prefDialogWidth = 2131165213;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_corner_radius_material = 2131165217;
    public static final int abc_dialog_fixed_height_major = 2131165218;
    public static final int abc_dialog_fixed_height_minor = 2131165219;
    public static final int abc_dialog_fixed_width_major = 2131165220;
    public static final int abc_dialog_fixed_width_minor = 2131165221;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
    public static final int abc_dialog_list_padding_top_no_title = 2131165223;
    public static final int abc_dialog_min_width_major = 2131165224;
    public static final int abc_dialog_min_width_minor = 2131165225;
    public static final int abc_dialog_padding_material = 2131165226;
    public static final int abc_dialog_padding_top_material = 2131165227;
    public static final int abc_dialog_title_divider_material = 2131165228;
    public static final int abc_disabled_alpha_material_dark = 2131165229;
    public static final int abc_disabled_alpha_material_light = 2131165230;
    public static final int abc_dropdownitem_icon_width = 2131165231;
    public static final int abc_dropdownitem_text_padding_left = 2131165232;
    public static final int abc_dropdownitem_text_padding_right = 2131165233;
    public static final int abc_edit_text_inset_bottom_material = 2131165234;
    public static final int abc_edit_text_inset_horizontal_material = 2131165235;
    public static final int abc_edit_text_inset_top_material = 2131165236;
    public static final int abc_floating_window_z = 2131165237;
    public static final int abc_list_item_height_large_material = 2131165238;
    public static final int abc_list_item_height_material = 2131165239;
    public static final int abc_list_item_height_small_material = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    public static final int abc_search_view_preferred_height = 2131165244;
    public static final int abc_search_view_preferred_width = 2131165245;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165249;
    public static final int abc_text_size_body_1_material = 2131165250;
    public static final int abc_text_size_body_2_material = 2131165251;
    public static final int abc_text_size_button_material = 2131165252;
    public static final int abc_text_size_caption_material = 2131165253;
    public static final int abc_text_size_display_1_material = 2131165254;
    public static final int abc_text_size_display_2_material = 2131165255;
    public static final int abc_text_size_display_3_material = 2131165256;
    public static final int abc_text_size_display_4_material = 2131165257;
    public static final int abc_text_size_headline_material = 2131165258;
    public static final int abc_text_size_large_material = 2131165259;
    public static final int abc_text_size_medium_material = 2131165260;
    public static final int abc_text_size_menu_header_material = 2131165261;
    public static final int abc_text_size_menu_material = 2131165262;
    public static final int abc_text_size_small_material = 2131165263;
    public static final int abc_text_size_subhead_material = 2131165264;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
    public static final int abc_text_size_title_material = 2131165266;
    public static final int abc_text_size_title_material_toolbar = 2131165267;
    /**
     * 2131165278 minus 2131165184 is 94, or entry 0x5E, while the
     * abc_text_size_title_material_toolbar constant just above sits at 0x53. The abc_ run
     * therefore ends 11 entries before this compat_ group begins, and the compat_ group then runs
     * without a break up to 0x64.
     */
    public static final int compat_button_inset_horizontal_material = 2131165278;
    public static final int compat_button_inset_vertical_material = 2131165279;
    public static final int compat_button_padding_horizontal_material = 2131165280;
    public static final int compat_button_padding_vertical_material = 2131165281;
    public static final int compat_control_corner_material = 2131165282;
    public static final int compat_notification_large_icon_max_height = 2131165283;
    public static final int compat_notification_large_icon_max_width = 2131165284;
    /**
     * Another gap: entry 0x94 here follows 0x64 on the previous line. Names and IDs rise together
     * in this file, but the entries in between have no constant in this class.
     */
    public static final int disabled_alpha_material_dark = 2131165332;
    public static final int disabled_alpha_material_light = 2131165333;
    /**
     * 2131165354 minus 2131165184 is 170, or entry 0xAA, which is 21 past
     * disabled_alpha_material_light at 0x95. From here the highlight_ and hint_ constants take
     * consecutive entries through 0xB0 on hint_pressed_alpha_material_light.
     */
    public static final int highlight_alpha_material_colored = 2131165354;
    public static final int highlight_alpha_material_dark = 2131165355;
    public static final int highlight_alpha_material_light = 2131165356;
    public static final int hint_alpha_material_dark = 2131165357;
    public static final int hint_alpha_material_light = 2131165358;
    public static final int hint_pressed_alpha_material_dark = 2131165359;
    public static final int hint_pressed_alpha_material_light = 2131165360;
    /**
     * This is entry 0x16E (366), the widest jump in the class, since the previous constant sits at
     * 0xB0 (176). The notification_ constants that follow take consecutive entries through 0x17C
     * on notification_top_pad_large_text.
     */
    public static final int notification_action_icon_size = 2131165550;
    public static final int notification_action_text_size = 2131165551;
    public static final int notification_big_circle_margin = 2131165552;
    public static final int notification_content_margin_start = 2131165553;
    public static final int notification_large_icon_height = 2131165554;
    public static final int notification_large_icon_width = 2131165555;
    public static final int notification_main_column_padding_top = 2131165556;
    public static final int notification_media_narrow_margin = 2131165557;
    public static final int notification_right_icon_size = 2131165558;
    public static final int notification_right_side_padding_top = 2131165559;
    public static final int notification_small_icon_background_padding = 2131165560;
    public static final int notification_small_icon_size_as_large = 2131165561;
    public static final int notification_subtext_size = 2131165562;
    public static final int notification_top_pad = 2131165563;
    public static final int notification_top_pad_large_text = 2131165564;
    /**
     * The tooltip_ constants take eight consecutive entries, 0x185 through 0x18C. The last of
     * them, 2131165580, is the highest ID in this class.
     */
    public static final int tooltip_corner_radius = 2131165573;
    public static final int tooltip_horizontal_padding = 2131165574;
    public static final int tooltip_margin = 2131165575;
    public static final int tooltip_precise_anchor_extra_offset = 2131165576;
    public static final int tooltip_precise_anchor_threshold = 2131165577;
    public static final int tooltip_vertical_padding = 2131165578;
    public static final int tooltip_y_offset_non_touch = 2131165579;
    public static final int tooltip_y_offset_touch = 2131165580;
}
