/*
 * Holds a fixed table of named int constants, one per drawable name, in a class that can be
 * neither instantiated nor subclassed, so callers can only read its static fields. Names are
 * listed in ASCII order, where a leading underscore sorts before letters, and the values rise
 * strictly with that order, so no two fields share a value. Each field is static final and set
 * from a literal, so Java treats it as a compile-time constant and copies the number into any
 * class that reads it. Code compiled against an older copy of this table keeps the old number
 * until it is recompiled.
 */
package com.zalmeza.sanaig.library;

public final class R$drawable
{
    
    /**
     * The private constructor, together with final on the class, keeps instances from being made;
     * nothing here needs an instance, since every member is static.
     */
    private R$drawable() {
    }
    
    /**
     * Sorts first because '_' (code 95) comes before 'a' (code 97). Its value, 2131230776, is the
     * lowest in the table and starts an unbroken run that ends at abc_vector_test.
     */
    public static final int _xpopup_shadow = 2131230776;
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230777;
    public static final int abc_action_bar_item_background_material = 2131230778;
    public static final int abc_btn_borderless_material = 2131230779;
    public static final int abc_btn_check_material = 2131230780;
    public static final int abc_btn_check_material_anim = 2131230781;
    /**
     * Paired frame names differ by one: _000 is 2131230782 and _015 is 2131230783. The radio pair
     * (2131230788, 2131230789), the switch pair (2131230790, 2131230791) and the scrubber pair
     * (2131230831, 2131230832) follow the same pattern.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230782;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230783;
    public static final int abc_btn_colored_material = 2131230784;
    public static final int abc_btn_default_mtrl_shape = 2131230785;
    public static final int abc_btn_radio_material = 2131230786;
    public static final int abc_btn_radio_material_anim = 2131230787;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230788;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230789;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230790;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230791;
    public static final int abc_cab_background_internal_bg = 2131230792;
    public static final int abc_cab_background_top_material = 2131230793;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230794;
    public static final int abc_control_background_material = 2131230795;
    public static final int abc_dialog_material_background = 2131230796;
    public static final int abc_edit_text_material = 2131230797;
    public static final int abc_ic_ab_back_material = 2131230798;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230799;
    public static final int abc_ic_clear_material = 2131230800;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230801;
    public static final int abc_ic_go_search_api_material = 2131230802;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230803;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230804;
    public static final int abc_ic_menu_overflow_material = 2131230805;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230806;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230807;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230808;
    public static final int abc_ic_search_api_material = 2131230809;
    public static final int abc_ic_voice_search_api_material = 2131230810;
    public static final int abc_item_background_holo_dark = 2131230811;
    public static final int abc_item_background_holo_light = 2131230812;
    public static final int abc_list_divider_material = 2131230813;
    public static final int abc_list_divider_mtrl_alpha = 2131230814;
    public static final int abc_list_focused_holo = 2131230815;
    public static final int abc_list_longpressed_holo = 2131230816;
    public static final int abc_list_pressed_holo_dark = 2131230817;
    public static final int abc_list_pressed_holo_light = 2131230818;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230819;
    public static final int abc_list_selector_background_transition_holo_light = 2131230820;
    public static final int abc_list_selector_disabled_holo_dark = 2131230821;
    public static final int abc_list_selector_disabled_holo_light = 2131230822;
    public static final int abc_list_selector_holo_dark = 2131230823;
    public static final int abc_list_selector_holo_light = 2131230824;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230825;
    public static final int abc_popup_background_mtrl_mult = 2131230826;
    public static final int abc_ratingbar_indicator_material = 2131230827;
    public static final int abc_ratingbar_material = 2131230828;
    public static final int abc_ratingbar_small_material = 2131230829;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230830;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230831;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230832;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230833;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230834;
    public static final int abc_seekbar_thumb_material = 2131230835;
    public static final int abc_seekbar_tick_mark_material = 2131230836;
    public static final int abc_seekbar_track_material = 2131230837;
    public static final int abc_spinner_mtrl_am_alpha = 2131230838;
    public static final int abc_spinner_textfield_background_material = 2131230839;
    public static final int abc_star_black_48dp = 2131230840;
    public static final int abc_star_half_black_48dp = 2131230841;
    public static final int abc_switch_thumb_material = 2131230842;
    public static final int abc_switch_track_mtrl_alpha = 2131230843;
    public static final int abc_tab_indicator_material = 2131230844;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230845;
    public static final int abc_text_cursor_material = 2131230846;
    public static final int abc_text_select_handle_left_mtrl = 2131230847;
    public static final int abc_text_select_handle_middle_mtrl = 2131230848;
    public static final int abc_text_select_handle_right_mtrl = 2131230849;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230850;
    public static final int abc_textfield_default_mtrl_alpha = 2131230851;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230852;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230853;
    public static final int abc_textfield_search_material = 2131230854;
    /**
     * Ends the run that starts at _xpopup_shadow: 80 fields with values 2131230776 through
     * 2131230776 + 79 = 2131230855.
     */
    public static final int abc_vector_test = 2131230855;
    /**
     * The values skip here. abc_vector_test is 2131230855 and this field is 2131230863, so
     * 2131230856 through 2131230862 match no field. Refer to each constant by name rather than by
     * adding an offset to a neighbour.
     */
    public static final int avd_hide_password = 2131230863;
    public static final int avd_show_password = 2131230864;
    /**
     * Another gap: the step from 2131230864 to 2131230906 leaves 41 values unnamed, so a field's
     * place in this list says nothing about its number.
     */
    public static final int bg_center_popup = 2131230906;
    /**
     * The nine fields from here through button run without gaps, from 2131230937 to 2131230945.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230937;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230938;
    public static final int btn_checkbox_unchecked_mtrl = 2131230939;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230940;
    public static final int btn_radio_off_mtrl = 2131230941;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230942;
    public static final int btn_radio_on_mtrl = 2131230943;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230944;
    public static final int button = 2131230945;
    /**
     * The eleven comm_titlebar fields are consecutive, from 2131230962 to 2131230972.
     */
    public static final int comm_titlebar_back_normal = 2131230962;
    public static final int comm_titlebar_bottom_shadow = 2131230963;
    public static final int comm_titlebar_delete_normal = 2131230964;
    public static final int comm_titlebar_layout_selector = 2131230965;
    public static final int comm_titlebar_progress_circular = 2131230966;
    public static final int comm_titlebar_progress_draw = 2131230967;
    public static final int comm_titlebar_reback_selector = 2131230968;
    public static final int comm_titlebar_search_gray_shape = 2131230969;
    public static final int comm_titlebar_search_normal = 2131230970;
    public static final int comm_titlebar_search_white_shape = 2131230971;
    public static final int comm_titlebar_voice = 2131230972;
    /**
     * The five design_ fields run from 2131231170 to 2131231174. They come after the widest jump
     * in the table, 198, from 2131230972 to 2131231170.
     */
    public static final int design_fab_background = 2131231170;
    public static final int design_ic_visibility = 2131231171;
    public static final int design_ic_visibility_off = 2131231172;
    public static final int design_password_eye = 2131231173;
    public static final int design_snackbar_background = 2131231174;
    /**
     * ic_back and ic_back_white are adjacent at 2131231203 and 2131231204. The next two ic_
     * fields, 2131231216 and 2131231253, are not adjacent to them, so the ic_ names do not form
     * one numeric block.
     */
    public static final int ic_back = 2131231203;
    public static final int ic_back_white = 2131231204;
    public static final int ic_clock_black_24dp = 2131231216;
    public static final int ic_keyboard_black_24dp = 2131231253;
    /**
     * The four ic_mtrl fields are consecutive, from 2131231262 to 2131231265.
     */
    public static final int ic_mtrl_checked_circle = 2131231262;
    public static final int ic_mtrl_chip_checked_black = 2131231263;
    public static final int ic_mtrl_chip_checked_circle = 2131231264;
    public static final int ic_mtrl_chip_close_circle = 2131231265;
    /**
     * The ten material_ fields are consecutive, from 2131231344 to 2131231353. The mtrl_ block
     * that follows starts at 2131231356, which leaves 2131231354 and 2131231355 unnamed.
     */
    public static final int material_cursor_drawable = 2131231344;
    public static final int material_ic_calendar_black_24dp = 2131231345;
    public static final int material_ic_clear_black_24dp = 2131231346;
    public static final int material_ic_edit_black_24dp = 2131231347;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231348;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231349;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231350;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231351;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231352;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231353;
    /**
     * From mtrl_dialog_background through navigation_empty_icon, eleven values run from 2131231356
     * to 2131231366 without a gap.
     */
    public static final int mtrl_dialog_background = 2131231356;
    public static final int mtrl_dropdown_arrow = 2131231357;
    public static final int mtrl_ic_arrow_drop_down = 2131231358;
    public static final int mtrl_ic_arrow_drop_up = 2131231359;
    public static final int mtrl_ic_cancel = 2131231360;
    public static final int mtrl_ic_error = 2131231361;
    public static final int mtrl_navigation_bar_item_background = 2131231362;
    public static final int mtrl_popupmenu_background = 2131231363;
    public static final int mtrl_popupmenu_background_dark = 2131231364;
    public static final int mtrl_tabs_default_indicator = 2131231365;
    public static final int navigation_empty_icon = 2131231366;
    /**
     * The twelve notification fields, including notify_panel_notification_icon_bg, run from
     * 2131231536 to 2131231547. They come after a jump of 170 from navigation_empty_icon.
     */
    public static final int notification_action_background = 2131231536;
    public static final int notification_bg = 2131231537;
    public static final int notification_bg_low = 2131231538;
    public static final int notification_bg_low_normal = 2131231539;
    public static final int notification_bg_low_pressed = 2131231540;
    public static final int notification_bg_normal = 2131231541;
    public static final int notification_bg_normal_pressed = 2131231542;
    public static final int notification_icon_background = 2131231543;
    public static final int notification_template_icon_bg = 2131231544;
    public static final int notification_template_icon_low_bg = 2131231545;
    public static final int notification_tile_bg = 2131231546;
    public static final int notify_panel_notification_icon_bg = 2131231547;
    /**
     * test_custom_background, at 2131231645, is followed by tooltip_frame_dark at 2131231648. The
     * two tooltip values, 2131231648 and 2131231649, are adjacent to each other but not to this
     * field.
     */
    public static final int test_custom_background = 2131231645;
    public static final int tooltip_frame_dark = 2131231648;
    public static final int tooltip_frame_light = 2131231649;
    /**
     * This is the last field and the highest value, 2131231675. A field added after it in name
     * order keeps values rising with name order only if its value is larger than this one.
     */
    public static final int utils_toast_bg = 2131231675;
}
