/*
 * Holds integer handles for the drawable resources of the androidx.appcompat package, one constant
 * per named drawable. A caller hands the handle to a resource lookup call to obtain the image. The
 * IDs use the same 0xPPTTEEEE layout, here with package byte 0x7F and type byte 0x08 on every
 * constant. Entries span 0x22 to 0x1FA, and IDs rise strictly in name order, with jumps where no
 * constant exists in this class.
 */
package androidx.appcompat;

/**
 * As with any class made only of compile-time constant fields, these values are inlined into the
 * callers that read them. An edited ID takes effect only in code recompiled afterwards.
 */
public final class R$drawable {
    /**
     * 2131230754 is 0x7F080022, which gives entry 34 after subtracting 2131230720 (0x7F080000).
     * The same subtraction yields the entry index of every constant in this class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230754;
    public static final int abc_action_bar_item_background_material = 2131230755;
    public static final int abc_btn_borderless_material = 2131230756;
    public static final int abc_btn_check_material = 2131230757;
    public static final int abc_btn_check_material_anim = 2131230758;
    /**
     * This line and the next hold consecutive entries 0x27 and 0x28. The 000 and 015 name suffixes
     * have no numeric link to the IDs; only the name order decides the sequence.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230759;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230760;
    public static final int abc_btn_colored_material = 2131230761;
    public static final int abc_btn_default_mtrl_shape = 2131230762;
    public static final int abc_btn_radio_material = 2131230763;
    public static final int abc_btn_radio_material_anim = 2131230764;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230765;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230766;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230767;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230768;
    public static final int abc_cab_background_internal_bg = 2131230769;
    public static final int abc_cab_background_top_material = 2131230770;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230771;
    public static final int abc_control_background_material = 2131230772;
    public static final int abc_dialog_material_background = 2131230773;
    public static final int abc_edit_text_material = 2131230774;
    public static final int abc_ic_ab_back_material = 2131230775;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230776;
    public static final int abc_ic_clear_material = 2131230777;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230778;
    public static final int abc_ic_go_search_api_material = 2131230779;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230780;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230781;
    public static final int abc_ic_menu_overflow_material = 2131230782;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230783;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230784;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230785;
    public static final int abc_ic_search_api_material = 2131230786;
    public static final int abc_ic_star_black_16dp = 2131230787;
    public static final int abc_ic_star_black_36dp = 2131230788;
    public static final int abc_ic_star_black_48dp = 2131230789;
    public static final int abc_ic_star_half_black_16dp = 2131230790;
    public static final int abc_ic_star_half_black_36dp = 2131230791;
    public static final int abc_ic_star_half_black_48dp = 2131230792;
    public static final int abc_ic_voice_search_api_material = 2131230793;
    public static final int abc_item_background_holo_dark = 2131230794;
    public static final int abc_item_background_holo_light = 2131230795;
    public static final int abc_list_divider_material = 2131230796;
    public static final int abc_list_divider_mtrl_alpha = 2131230797;
    public static final int abc_list_focused_holo = 2131230798;
    public static final int abc_list_longpressed_holo = 2131230799;
    public static final int abc_list_pressed_holo_dark = 2131230800;
    public static final int abc_list_pressed_holo_light = 2131230801;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230802;
    public static final int abc_list_selector_background_transition_holo_light = 2131230803;
    public static final int abc_list_selector_disabled_holo_dark = 2131230804;
    public static final int abc_list_selector_disabled_holo_light = 2131230805;
    public static final int abc_list_selector_holo_dark = 2131230806;
    public static final int abc_list_selector_holo_light = 2131230807;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230808;
    public static final int abc_popup_background_mtrl_mult = 2131230809;
    public static final int abc_ratingbar_indicator_material = 2131230810;
    public static final int abc_ratingbar_material = 2131230811;
    public static final int abc_ratingbar_small_material = 2131230812;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230813;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230816;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230817;
    public static final int abc_seekbar_thumb_material = 2131230818;
    public static final int abc_seekbar_tick_mark_material = 2131230819;
    public static final int abc_seekbar_track_material = 2131230820;
    public static final int abc_spinner_mtrl_am_alpha = 2131230821;
    public static final int abc_spinner_textfield_background_material = 2131230822;
    public static final int abc_switch_thumb_material = 2131230823;
    public static final int abc_switch_track_mtrl_alpha = 2131230824;
    public static final int abc_tab_indicator_material = 2131230825;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230826;
    public static final int abc_text_cursor_material = 2131230827;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230828;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230829;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230830;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230831;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230832;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230833;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230834;
    public static final int abc_textfield_default_mtrl_alpha = 2131230835;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_material = 2131230838;
    /**
     * 2131230839 minus 2131230720 is 119, or entry 0x77. The abc_ constants fill every entry from
     * 0x22 up to here without a break.
     */
    public static final int abc_vector_test = 2131230839;
    /**
     * Entry 0xDB (219) comes 100 entries after abc_vector_test. The four btn_checkbox_ constants
     * occupy 0xDB through 0xDE.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230939;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230940;
    public static final int btn_checkbox_unchecked_mtrl = 2131230941;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230942;
    /**
     * Entry 0x112 here follows 0xDE on the previous line. That is another gap inside the same type,
     * with the same rule: take every ID from its named constant.
     */
    public static final int btn_radio_off_mtrl = 2131230994;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230995;
    public static final int btn_radio_on_mtrl = 2131230996;
    /**
     * Entry 0x115 closes the four-entry btn_radio_ run that begins at 0x112.
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230997;
    /**
     * Entry 0x1D8 (472) starts a run that continues without a break to 0x1E3.
     * notify_panel_notification_icon_bg falls at the end of that run because 'i' sorts before 'y'
     * after the shared "notif" prefix.
     */
    public static final int notification_action_background = 2131231192;
    public static final int notification_bg = 2131231193;
    public static final int notification_bg_low = 2131231194;
    public static final int notification_bg_low_normal = 2131231195;
    public static final int notification_bg_low_pressed = 2131231196;
    public static final int notification_bg_normal = 2131231197;
    public static final int notification_bg_normal_pressed = 2131231198;
    public static final int notification_icon_background = 2131231199;
    public static final int notification_template_icon_bg = 2131231200;
    public static final int notification_template_icon_low_bg = 2131231201;
    public static final int notification_tile_bg = 2131231202;
    public static final int notify_panel_notification_icon_bg = 2131231203;
    /**
     * This line and the next take entries 0x1F9 and 0x1FA, and 2131231226 is the highest ID in
     * this class.
     */
    public static final int tooltip_frame_dark = 2131231225;
    public static final int tooltip_frame_light = 2131231226;
}
