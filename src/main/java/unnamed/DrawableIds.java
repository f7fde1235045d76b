/*
 * Maps each drawable name to a fixed int identifier, exposed as public static final fields that
 * callers read by name. Most fields get their value directly in the declaration, which makes them
 * compile-time constants that the Java compiler copies into every class that reads them. Thirteen
 * fields are declared without a value and get it once, in the static block at the end, when the
 * class is first initialized. In declaration order, nearly all values go up by one per field, and
 * the static-block values fill the holes in that run. The class has no methods and no mutable
 * state, so reading the fields needs no set-up or call order.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed, so every field is reached through this class name
 * alone.
 */
public final class DrawableIds {

    /**
     * The sequence starts here: this value is 2131165247 and the next field holds 2131165248, one
     * higher, and the run keeps that step of one through abc_vector_test at 2131165325.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165247;

    public static final int abc_action_bar_item_background_material = 2131165248;

    public static final int abc_btn_borderless_material = 2131165249;

    public static final int abc_btn_check_material = 2131165250;

    public static final int abc_btn_check_material_anim = 2131165251;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131165252;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165253;

    /**
     * Any field that gets its value in its declaration, like this one, is a constant expression,
     * so it may appear as a case label in a switch statement.
     */
    public static final int abc_btn_colored_material = 2131165254;

    public static final int abc_btn_default_mtrl_shape = 2131165255;

    public static final int abc_btn_radio_material = 2131165256;

    public static final int abc_btn_radio_material_anim = 2131165257;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165258;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165259;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165260;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165261;

    public static final int abc_cab_background_internal_bg = 2131165262;

    public static final int abc_cab_background_top_material = 2131165263;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165264;

    public static final int abc_control_background_material = 2131165265;

    public static final int abc_dialog_material_background = 2131165266;

    public static final int abc_edit_text_material = 2131165267;

    public static final int abc_ic_ab_back_material = 2131165268;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165269;

    public static final int abc_ic_clear_material = 2131165270;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165271;

    public static final int abc_ic_go_search_api_material = 2131165272;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165273;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165274;

    public static final int abc_ic_menu_overflow_material = 2131165275;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165276;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165277;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165278;

    public static final int abc_ic_search_api_material = 2131165279;

    public static final int abc_ic_voice_search_api_material = 2131165280;

    public static final int abc_item_background_holo_dark = 2131165281;

    public static final int abc_item_background_holo_light = 2131165282;

    public static final int abc_list_divider_material = 2131165283;

    public static final int abc_list_divider_mtrl_alpha = 2131165284;

    public static final int abc_list_focused_holo = 2131165285;

    public static final int abc_list_longpressed_holo = 2131165286;

    public static final int abc_list_pressed_holo_dark = 2131165287;

    public static final int abc_list_pressed_holo_light = 2131165288;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165289;

    public static final int abc_list_selector_background_transition_holo_light = 2131165290;

    public static final int abc_list_selector_disabled_holo_dark = 2131165291;

    public static final int abc_list_selector_disabled_holo_light = 2131165292;

    public static final int abc_list_selector_holo_dark = 2131165293;

    public static final int abc_list_selector_holo_light = 2131165294;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165295;

    public static final int abc_popup_background_mtrl_mult = 2131165296;

    public static final int abc_ratingbar_indicator_material = 2131165297;

    public static final int abc_ratingbar_material = 2131165298;

    public static final int abc_ratingbar_small_material = 2131165299;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165300;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165301;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165302;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165303;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165304;

    public static final int abc_seekbar_thumb_material = 2131165305;

    public static final int abc_seekbar_tick_mark_material = 2131165306;

    public static final int abc_seekbar_track_material = 2131165307;

    public static final int abc_spinner_mtrl_am_alpha = 2131165308;

    public static final int abc_spinner_textfield_background_material = 2131165309;

    public static final int abc_star_black_48dp = 2131165310;

    public static final int abc_star_half_black_48dp = 2131165311;

    public static final int abc_switch_thumb_material = 2131165312;

    public static final int abc_switch_track_mtrl_alpha = 2131165313;

    public static final int abc_tab_indicator_material = 2131165314;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165315;

    public static final int abc_text_cursor_material = 2131165316;

    public static final int abc_text_select_handle_left_mtrl = 2131165317;

    public static final int abc_text_select_handle_middle_mtrl = 2131165318;

    public static final int abc_text_select_handle_right_mtrl = 2131165319;

    public static final int abc_textfield_activated_mtrl_alpha = 2131165320;

    public static final int abc_textfield_default_mtrl_alpha = 2131165321;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165322;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165323;

    public static final int abc_textfield_search_material = 2131165324;

    /**
     * This is the end of the first unbroken run; the following field jumps from 2131165325 to
     * 2131165328, so a value cannot be worked out by adding one to the field above it.
     */
    public static final int abc_vector_test = 2131165325;

    public static final int avd_hide_password = 2131165328;

    public static final int avd_show_password = 2131165329;

    /**
     * Another jump: the field above holds 2131165329 and this one 2131165349, after which the step
     * of one resumes through the radio-button entries up to 2131165356.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165349;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165350;

    public static final int btn_checkbox_unchecked_mtrl = 2131165351;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165352;

    public static final int btn_radio_off_mtrl = 2131165353;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165354;

    public static final int btn_radio_on_mtrl = 2131165355;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165356;

    /**
     * The run restarts at 2131165408 here, and the next two fields continue with 2131165409 and
     * 2131165410.
     */
    public static final int design_fab_background = 2131165408;

    public static final int design_ic_visibility = 2131165409;

    public static final int design_ic_visibility_off = 2131165410;

    /**
     * Blank final with no value in its declaration; the static block gives it 2131165411, which
     * sits exactly between the 2131165410 above and the 2131165412 below, so the ascending order
     * still holds.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131165412;

    /**
     * Assigned 2131165421 in the static block, which lies between design_snackbar_background at
     * 2131165412 and ic_clear_black_24 at 2131165431.
     */
    public static final int ic_arrow_back_black_24;

    public static final int ic_clear_black_24 = 2131165431;

    public static final int ic_clock_black_24dp = 2131165432;

    public static final int ic_keyboard_black_24dp = 2131165446;

    /**
     * From here the three ic_m3_chip values run 2131165456, 2131165457 and 2131165458, one apart,
     * after a jump from the 2131165446 above.
     */
    public static final int ic_m3_chip_check = 2131165456;

    public static final int ic_m3_chip_checked_circle = 2131165457;

    public static final int ic_m3_chip_close = 2131165458;

    public static final int ic_mtrl_checked_circle = 2131165463;

    public static final int ic_mtrl_chip_checked_black = 2131165464;

    public static final int ic_mtrl_chip_checked_circle = 2131165465;

    public static final int ic_mtrl_chip_close_circle = 2131165466;

    /**
     * Assigned 2131165494 in the static block, above the 2131165466 of the preceding field and
     * below the 2131165504 that follows.
     */
    public static final int ic_search_black_24;

    public static final int m3_appbar_background = 2131165504;

    public static final int m3_avd_hide_password = 2131165505;

    public static final int m3_avd_show_password = 2131165506;

    public static final int m3_password_eye = 2131165507;

    public static final int m3_popupmenu_background_overlay = 2131165508;

    public static final int m3_radiobutton_ripple = 2131165509;

    public static final int m3_selection_control_ripple = 2131165510;

    public static final int m3_tabs_background = 2131165511;

    public static final int m3_tabs_line_indicator = 2131165512;

    public static final int m3_tabs_rounded_line_indicator = 2131165513;

    public static final int m3_tabs_transparent_background = 2131165514;

    public static final int material_cursor_drawable = 2131165515;

    /**
     * Given 2131165516 later, which closes the hole between material_cursor_drawable at 2131165515
     * and the 2131165517 on the next field.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131165517;

    /**
     * Given 2131165518 later, between the 2131165517 above and the 2131165519 below.
     */
    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165519;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165520;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165521;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165522;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131165523;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131165524;

    public static final int mtrl_bottomsheet_drag_handle = 2131165551;

    /**
     * This field and the next two are blank finals that the static block sets to 2131165552,
     * 2131165553 and 2131165554, so together with the 2131165551 above and the 2131165555 after
     * them the run stays unbroken.
     */
    public static final int mtrl_checkbox_button;

    public static final int mtrl_checkbox_button_checked_unchecked;

    public static final int mtrl_checkbox_button_icon;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165555;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165556;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165557;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165558;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165559;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165560;

    public static final int mtrl_checkbox_button_unchecked_checked = 2131165561;

    public static final int mtrl_dialog_background = 2131165562;

    /**
     * Set in the static block to 2131165563; the field after it gets 2131165564 there as well, and
     * mtrl_ic_arrow_drop_up then follows with 2131165565.
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = 2131165565;

    /**
     * Set in the static block to 2131165566, between the 2131165565 above and the 2131165567
     * below.
     */
    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_check_mark = 2131165567;

    public static final int mtrl_ic_checkbox_checked = 2131165568;

    public static final int mtrl_ic_checkbox_unchecked = 2131165569;

    public static final int mtrl_ic_error = 2131165570;

    public static final int mtrl_ic_indeterminate = 2131165571;

    /**
     * Set in the static block to 2131165572, which fills the hole between 2131165571 and
     * 2131165573.
     */
    public static final int mtrl_navigation_bar_item_background;

    public static final int mtrl_popupmenu_background = 2131165573;

    public static final int mtrl_popupmenu_background_overlay = 2131165574;

    /**
     * The switch-thumb and switch-track entries run in steps of one from 2131165575 to 2131165586.
     */
    public static final int mtrl_switch_thumb = 2131165575;

    public static final int mtrl_switch_thumb_checked = 2131165576;

    public static final int mtrl_switch_thumb_checked_pressed = 2131165577;

    public static final int mtrl_switch_thumb_checked_unchecked = 2131165578;

    public static final int mtrl_switch_thumb_pressed = 2131165579;

    public static final int mtrl_switch_thumb_pressed_checked = 2131165580;

    public static final int mtrl_switch_thumb_pressed_unchecked = 2131165581;

    public static final int mtrl_switch_thumb_unchecked = 2131165582;

    public static final int mtrl_switch_thumb_unchecked_checked = 2131165583;

    public static final int mtrl_switch_thumb_unchecked_pressed = 2131165584;

    public static final int mtrl_switch_track = 2131165585;

    public static final int mtrl_switch_track_decoration = 2131165586;

    public static final int mtrl_tabs_default_indicator = 2131165587;

    /**
     * Set in the static block to 2131165588, between mtrl_tabs_default_indicator at 2131165587 and
     * the 2131165589 below.
     */
    public static final int navigation_empty_icon;

    public static final int notification_action_background = 2131165589;

    public static final int notification_bg = 2131165590;

    public static final int notification_bg_low = 2131165591;

    public static final int notification_bg_low_normal = 2131165592;

    public static final int notification_bg_low_pressed = 2131165593;

    public static final int notification_bg_normal = 2131165594;

    public static final int notification_bg_normal_pressed = 2131165595;

    public static final int notification_icon_background = 2131165596;

    public static final int notification_template_icon_bg = 2131165597;

    public static final int notification_template_icon_low_bg = 2131165598;

    public static final int notification_tile_bg = 2131165599;

    public static final int notify_panel_notification_icon_bg = 2131165600;

    /**
     * Here the run jumps again, from the 2131165600 above to 2131165612.
     */
    public static final int test_level_drawable = 2131165612;

    public static final int tooltip_frame_dark = 2131165613;

    /**
     * Last field with a value in its declaration; at 2131165614 it holds the highest value in the
     * class.
     */
    public static final int tooltip_frame_light = 2131165614;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Java requires each blank final to be assigned exactly once before this block ends, so
        // removing any line here, or adding a blank final field without a line here, makes the
        // class fail to compile. No assignment reads another field, so the lines can be in any
        // order. Because these values are not inlined, a class that reads one of these fields
        // looks it up at run time, and that first read triggers this class's initialization.
        design_password_eye = 2131165411;
        ic_arrow_back_black_24 = 2131165421;
        ic_search_black_24 = 2131165494;
        material_ic_calendar_black_24dp = 2131165516;
        material_ic_edit_black_24dp = 2131165518;
        mtrl_checkbox_button = 2131165552;
        mtrl_checkbox_button_checked_unchecked = 2131165553;
        mtrl_checkbox_button_icon = 2131165554;
        mtrl_dropdown_arrow = 2131165563;
        mtrl_ic_arrow_drop_down = 2131165564;
        mtrl_ic_cancel = 2131165566;
        mtrl_navigation_bar_item_background = 2131165572;
        // A field with a value in its declaration is copied into the classes that use it, so
        // changing such a value takes effect there only after those classes are recompiled;
        // changing a value assigned in this block takes effect without that.
        navigation_empty_icon = 2131165588;
    }

}
