/*
 * Holds integer handles for Android resources, sorted into eight nested classes by kind: colors,
 * dimensions, drawables, view ids, layouts, strings, styles and one xml file. Other code reads a
 * field such as R_2.layout.sdm_confirm and passes the int to an Android resource or view lookup,
 * which returns the actual resource; the int itself is only a key. There are no methods and no
 * instances. The only state is the static fields, which get their values when each nested class is
 * first initialized. Every field is public static int and not final, so callers read its value at
 * run time rather than having it folded into their own code.
 */
package com.belrenor.sdk;

/**
 * Final, with a private constructor, so it can be neither instantiated nor subclassed. It only
 * scopes the eight nested holders, so a handle is reached with both class names, for example
 * R_2.string.sdm_btn_cancel. The nested class name is what keeps fields of the same name apart,
 * because several names appear in more than one holder.
 */
public final class R_2 {
    /**
     * Private so that nothing outside can create an R_2. Every member is static, so no code needs
     * an instance.
     */
    private R_2() {}

    public static final class color {
        /**
         * Because the field is not final, Java does not treat it as a constant expression. Callers
         * fetch 0x7f050323 from this class at run time, it cannot be used as a switch case label,
         * and any code that can see it could assign a new value.
         */
        public static int sdm_color_40000000=0x7f050323;
        public static int sdm_color_73000000=0x7f050324;
        public static int sdm_color_99000000=0x7f050325;
        public static int sdm_color_999999=0x7f050326;
        public static int sdm_color_cccccc=0x7f050327;
        public static int sdm_color_confirm_dialog_continue=0x7f050328;
        public static int sdm_color_confirm_dialog_line=0x7f050329;
        public static int sdm_color_cta_text=0x7f05032a;
        public static int sdm_color_d9ffffff=0x7f05032b;
        public static int sdm_color_ff000000=0x7f05032c;
        /**
         * These two handles differ by one, 0x7f05032d and 0x7f05032e, only because of where they
         * sit in the list. Nothing in this class links the second resource to the first.
         */
        public static int sdm_color_red_packet_glod=0x7f05032d;
        public static int sdm_color_red_packet_glod2=0x7f05032e;
        public static int sdm_color_reload_button=0x7f05032f;
        public static int sdm_color_spread=0x7f050330;
        /**
         * The trailing characters in these four names are part of the identifier only. A caller
         * still receives a plain handle, here 0x7f050331, and must resolve it to get a color.
         */
        public static int sdm_confirm_dialog_0244e5=0x7f050331;
        public static int sdm_confirm_dialog_cccccc=0x7f050332;
        public static int sdm_confirm_dialog_d8d8d8=0x7f050333;
        public static int sdm_confirm_dialog_d9000000=0x7f050334;
        public static int sdm_dailog_background_color=0x7f050335;
        /**
         * The two splash colors close the run at 0x7f050336 and 0x7f050337. They are distinct from
         * the splash drawables and view ids further down, which share words in their names but are
         * handles of other kinds.
         */
        public static int sdm_splash_background_color=0x7f050336;
        public static int sdm_splash_cta_color_single=0x7f050337;

        /**
         * Blocks instantiation, so color fields are reached only through the class name R_2.color.
         */
        private color() {}
    }

    public static final class dimen {
        /**
         * A handle such as 0x7f060345 is not a height. Using it directly as a pixel count would
         * give a number far larger than any screen, instead of the intended button height.
         */
        public static int sdm_confirm_dialog_btn_height=0x7f060345;
        public static int sdm_confirm_dialog_margin=0x7f060346;
        public static int sdm_confirm_dialog_text_size_large=0x7f060347;
        public static int sdm_confirm_dialog_text_size_normal=0x7f060348;
        public static int sdm_myoffer_ad_choice_margin_bottom=0x7f060349;
        public static int sdm_myoffer_ad_choice_margin_right=0x7f06034a;
        public static int sdm_myoffer_ad_choice_margin_right_media_view=0x7f06034b;
        public static int sdm_myoffer_banner_ad_logo_height=0x7f06034c;
        public static int sdm_myoffer_banner_ad_logo_height_l=0x7f06034d;
        public static int sdm_myoffer_banner_ad_logo_height_s=0x7f06034e;
        public static int sdm_myoffer_banner_ad_logo_height_xs=0x7f06034f;
        public static int sdm_myoffer_banner_ad_logo_width=0x7f060350;
        public static int sdm_myoffer_banner_ad_logo_width_l=0x7f060351;
        public static int sdm_myoffer_banner_ad_logo_width_s=0x7f060352;
        public static int sdm_myoffer_banner_ad_logo_width_xs=0x7f060353;
        public static int sdm_myoffer_half_screen_button_size=0x7f060354;
        public static int sdm_myoffer_half_screen_desc_size_landscape=0x7f060355;
        public static int sdm_myoffer_half_screen_desc_size_portrait=0x7f060356;
        /**
         * Horizontal and vertical padding for the feedback button are separate handles, 0x7f060357
         * and 0x7f060358. Each must be resolved on its own to get its size.
         */
        public static int sdm_myoffer_half_screen_feedback_button_padding_left_right=0x7f060357;
        public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom=0x7f060358;
        public static int sdm_myoffer_half_screen_icon_size=0x7f060359;
        public static int sdm_myoffer_half_screen_title_size_landscape=0x7f06035a;
        public static int sdm_myoffer_half_screen_title_size_portrait=0x7f06035b;
        public static int sdm_myoffer_landscape_banner_cta_max_width=0x7f06035c;
        public static int sdm_myoffer_landscape_banner_cta_padding_horizontal=0x7f06035d;
        /**
         * This normal logo height and width pair is separate from the four banner logo sets above.
         * Its values, 0x7f06035e and 0x7f06035f, follow only its place in the list.
         */
        public static int sdm_myoffer_normal_ad_logo_height=0x7f06035e;
        public static int sdm_myoffer_normal_ad_logo_width=0x7f06035f;
        /**
         * The three panel text sizes are listed large, middle, small. Their handles rise in that
         * listing order, so a higher handle does not mean a larger or smaller text size.
         */
        public static int sdm_myoffer_panel_text_size_large=0x7f060360;
        public static int sdm_myoffer_panel_text_size_middle=0x7f060361;
        public static int sdm_myoffer_panel_text_size_small=0x7f060362;
        /**
         * The splash call-to-action height, two horizontal paddings (plain and _v2) and text size
         * occupy 0x7f060363 through 0x7f060366. The _v2 padding is its own resource, not a
         * modifier of the plain one.
         */
        public static int sdm_myoffer_splash_cta_height=0x7f060363;
        public static int sdm_myoffer_splash_cta_padding_horizontal=0x7f060364;
        public static int sdm_myoffer_splash_cta_padding_horizontal_v2=0x7f060365;
        public static int sdm_myoffer_splash_cta_text_size=0x7f060366;
        /**
         * Here the normal variant has the higher handle, 0x7f060368 against 0x7f060367 for large.
         * This shows again that handle order says nothing about the size a handle resolves to.
         */
        public static int sdm_myoffer_spread_max_distance_large=0x7f060367;
        public static int sdm_myoffer_spread_max_distance_normal=0x7f060368;
        public static int sdm_myoffer_template_margin_bottom=0x7f060369;
        /**
         * The last dimension, 0x7f06036a, ends the run. The next holder starts a new range with a
         * different third byte.
         */
        public static int sdm_myoffer_template_margin_white=0x7f06036a;

        /**
         * Blocks instantiation of the dimension holder. Only its static fields are meant to be
         * read.
         */
        private dimen() {}
    }

    public static final class drawable {
        public static int sdm_browser_close_icon=0x7f0702b9;
        public static int sdm_browser_left_icon=0x7f0702ba;
        public static int sdm_browser_refresh_icon=0x7f0702bb;
        public static int sdm_browser_right_icon=0x7f0702bc;
        public static int sdm_browser_unleft_icon=0x7f0702bd;
        public static int sdm_browser_unright_icon=0x7f0702be;
        /**
         * The confirm dialog button drawable, 0x7f0702bf, is a different handle from the confirm
         * dialog color and id fields with similar names. Passing it where a color or view id is
         * expected refers to a different kind of resource.
         */
        public static int sdm_confirm_dialog_btn_cta=0x7f0702bf;
        public static int sdm_core_blue_corner_button_bg=0x7f0702c0;
        public static int sdm_core_icon_close=0x7f0702c1;
        public static int sdm_core_loading=0x7f0702c2;
        public static int sdm_core_warn_icon=0x7f0702c3;
        public static int sdm_myoffer_ad_logo=0x7f0702c4;
        public static int sdm_myoffer_ad_logo_default=0x7f0702c5;
        public static int sdm_myoffer_arrow_down_v2=0x7f0702c6;
        public static int sdm_myoffer_arrow_up=0x7f0702c7;
        public static int sdm_myoffer_banner_close=0x7f0702c8;
        public static int sdm_myoffer_base_close_icon=0x7f0702c9;
        public static int sdm_myoffer_base_skip_icon=0x7f0702ca;
        public static int sdm_myoffer_bg_ambience_border=0x7f0702cb;
        public static int sdm_myoffer_bg_banner=0x7f0702cc;
        public static int sdm_myoffer_bg_banner_ad_choice=0x7f0702cd;
        public static int sdm_myoffer_bg_banner_native=0x7f0702ce;
        public static int sdm_myoffer_bg_bottom_banner=0x7f0702cf;
        public static int sdm_myoffer_bg_btn_cta_banner=0x7f0702d0;
        public static int sdm_myoffer_bg_btn_cta_banner_radius_24=0x7f0702d1;
        public static int sdm_myoffer_bg_btn_player_action_36=0x7f0702d2;
        public static int sdm_myoffer_bg_button_radius_12=0x7f0702d3;
        public static int sdm_myoffer_bg_button_round_border_white=0x7f0702d4;
        public static int sdm_myoffer_bg_circle_white=0x7f0702d5;
        public static int sdm_myoffer_bg_feedback_button=0x7f0702d6;
        public static int sdm_myoffer_bg_feedback_dialog=0x7f0702d7;
        public static int sdm_myoffer_bg_feedback_submit=0x7f0702d8;
        public static int sdm_myoffer_bg_feedback_submit_normal=0x7f0702d9;
        public static int sdm_myoffer_bg_feedback_submit_pressed=0x7f0702da;
        public static int sdm_myoffer_bg_feedback_textview=0x7f0702db;
        public static int sdm_myoffer_bg_feedback_textview_color=0x7f0702dc;
        public static int sdm_myoffer_bg_feedback_textview_cta_color=0x7f0702dd;
        public static int sdm_myoffer_bg_feedback_textview_normal=0x7f0702de;
        public static int sdm_myoffer_bg_feedback_textview_pressed=0x7f0702df;
        public static int sdm_myoffer_bg_red_radius_4=0x7f0702e0;
        public static int sdm_myoffer_bg_shake_border_thumb=0x7f0702e1;
        public static int sdm_myoffer_bg_shake_native_border_thumb=0x7f0702e2;
        public static int sdm_myoffer_bg_shake_thumb_hint=0x7f0702e3;
        public static int sdm_myoffer_bg_single_pic_splash_shake=0x7f0702e4;
        public static int sdm_myoffer_bg_splash_bottom=0x7f0702e5;
        public static int sdm_myoffer_bg_splash_card_bottom=0x7f0702e6;
        public static int sdm_myoffer_bg_splash_card_cta=0x7f0702e7;
        public static int sdm_myoffer_bg_splash_card_top=0x7f0702e8;
        public static int sdm_myoffer_bg_white_radius_14=0x7f0702e9;
        public static int sdm_myoffer_close_icon=0x7f0702ea;
        public static int sdm_myoffer_dash_white_line=0x7f0702eb;
        public static int sdm_myoffer_feedback_dialog_close=0x7f0702ec;
        public static int sdm_myoffer_feedback_icon=0x7f0702ed;
        public static int sdm_myoffer_finger_white_v1=0x7f0702ee;
        public static int sdm_myoffer_g2c_fullori_bg=0x7f0702ef;
        public static int sdm_myoffer_g2c_fullori_corner_bg=0x7f0702f0;
        public static int sdm_myoffer_g2c_fullori_finger=0x7f0702f1;
        public static int sdm_myoffer_g2c_gesture_arrow=0x7f0702f2;
        public static int sdm_myoffer_g2c_gesture_bg=0x7f0702f3;
        public static int sdm_myoffer_g2c_gift_chop=0x7f0702f4;
        public static int sdm_myoffer_g2c_jump_confirm_bg=0x7f0702f5;
        public static int sdm_myoffer_g2c_jump_confirm_cta_bg=0x7f0702f6;
        public static int sdm_myoffer_g2c_lucky_bag_arrow=0x7f0702f7;
        public static int sdm_myoffer_g2c_lucky_bag_mask=0x7f0702f8;
        public static int sdm_myoffer_g2c_question_dialog_bg=0x7f0702f9;
        public static int sdm_myoffer_g2c_question_dialog_cta_bg=0x7f0702fa;
        public static int sdm_myoffer_g2c_seek_bar_bg=0x7f0702fb;
        public static int sdm_myoffer_g2c_slide_finger=0x7f0702fc;
        public static int sdm_myoffer_g2c_white_line=0x7f0702fd;
        public static int sdm_myoffer_g2c_white_line_2=0x7f0702fe;
        public static int sdm_myoffer_g2c_white_point=0x7f0702ff;
        /**
         * Normal and pressed feedback backgrounds for the half screen, 0x7f070300 and 0x7f070301,
         * are distinct from the sdm_myoffer_bg_feedback_ entries above. They are two more separate
         * handles, not aliases.
         */
        public static int sdm_myoffer_half_screen_bg_feedback_normal=0x7f070300;
        public static int sdm_myoffer_half_screen_bg_feedback_pressed=0x7f070301;
        public static int sdm_myoffer_icon_close_with_border=0x7f070302;
        public static int sdm_myoffer_icon_red_packet=0x7f070303;
        public static int sdm_myoffer_invalid_button_shape=0x7f070304;
        public static int sdm_myoffer_invalid_button_shape_radius_24=0x7f070305;
        public static int sdm_myoffer_left_white_arrow=0x7f070306;
        public static int sdm_myoffer_letter_bottom=0x7f070307;
        public static int sdm_myoffer_loading=0x7f070308;
        public static int sdm_myoffer_mask_half_shadow_bg=0x7f070309;
        public static int sdm_myoffer_native_bg_desc=0x7f07030a;
        public static int sdm_myoffer_open_icon_gold=0x7f07030b;
        public static int sdm_myoffer_panel_textview_2=0x7f07030c;
        public static int sdm_myoffer_panel_textview_banner=0x7f07030d;
        public static int sdm_myoffer_player_fail=0x7f07030e;
        public static int sdm_myoffer_player_replay=0x7f07030f;
        public static int sdm_myoffer_player_resume=0x7f070310;
        public static int sdm_myoffer_red_packet_bottom_half=0x7f070311;
        public static int sdm_myoffer_red_packet_cta_button=0x7f070312;
        public static int sdm_myoffer_red_packet_ec_bottom=0x7f070313;
        public static int sdm_myoffer_red_packet_ec_icon=0x7f070314;
        /**
         * frame1 to frame6 hold consecutive values from 0x7f070315 to 0x7f07031a in listed order.
         * Each frame is still a separate resource reached by its own field.
         */
        public static int sdm_myoffer_red_packet_frame1=0x7f070315;
        public static int sdm_myoffer_red_packet_frame2=0x7f070316;
        public static int sdm_myoffer_red_packet_frame3=0x7f070317;
        public static int sdm_myoffer_red_packet_frame4=0x7f070318;
        public static int sdm_myoffer_red_packet_frame5=0x7f070319;
        public static int sdm_myoffer_red_packet_frame6=0x7f07031a;
        public static int sdm_myoffer_red_packet_receive_page_top=0x7f07031b;
        public static int sdm_myoffer_reward_icon=0x7f07031c;
        public static int sdm_myoffer_right_arrow=0x7f07031d;
        public static int sdm_myoffer_rp_second_endcard_bg=0x7f07031e;
        public static int sdm_myoffer_second_endcard_bg=0x7f07031f;
        public static int sdm_myoffer_seek_bar_icon=0x7f070320;
        public static int sdm_myoffer_shake_icon=0x7f070321;
        public static int sdm_myoffer_skip_icon=0x7f070322;
        /**
         * The three slide-up arrows are 0x7f070323, 0x7f070324 and 0x7f070325, numbered in the
         * names to match their listed order.
         */
        public static int sdm_myoffer_slide_up_arrow_1=0x7f070323;
        public static int sdm_myoffer_slide_up_arrow_2=0x7f070324;
        public static int sdm_myoffer_slide_up_arrow_3=0x7f070325;
        public static int sdm_myoffer_splash_ad_label_bg=0x7f070326;
        public static int sdm_myoffer_splash_bg_info=0x7f070327;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem=0x7f070328;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor=0x7f070329;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white=0x7f07032a;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor=0x7f07032b;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active=0x7f07032c;
        public static int sdm_myoffer_splash_bg_shake_hint_text=0x7f07032d;
        public static int sdm_myoffer_splash_bg_skip=0x7f07032e;
        public static int sdm_myoffer_splash_star=0x7f07032f;
        public static int sdm_myoffer_splash_star_gray=0x7f070330;
        /**
         * The video mute icons come as a plain and a small (_s) pair, then mute_v2 and no_mute_v2.
         * The v2 pair is what a two-state mute toggle would choose between.
         */
        public static int sdm_myoffer_video_mute_icon=0x7f070331;
        public static int sdm_myoffer_video_mute_icon_s=0x7f070332;
        public static int sdm_myoffer_video_mute_v2=0x7f070333;
        public static int sdm_myoffer_video_no_mute_v2=0x7f070334;
        public static int sdm_myoffer_webview_bg_reload_button=0x7f070335;
        public static int sdm_myoffer_webview_reload_icon=0x7f070336;
        public static int sdm_player_view_placeholder_icon=0x7f070337;
        public static int sdm_reward_tips_icon=0x7f070338;
        /**
         * The last drawable, 0x7f070339, closes the range that began at 0x7f0702b9.
         */
        public static int sdm_reward_tips_icon_check=0x7f070339;

        /**
         * Blocks instantiation of the drawable holder.
         */
        private drawable() {}
    }

    public static final class id {
        /**
         * The close and content ids for the base media view open the block. They are distinct from
         * the player and media ad container ids further down.
         */
        public static int sdm_base_media_ad_close=0x7f0803ba;
        public static int sdm_base_media_view_content=0x7f0803bb;
        public static int sdm_confirm_dialog_center_line=0x7f0803bc;
        public static int sdm_confirm_dialog_center_line2=0x7f0803bd;
        public static int sdm_confirm_dialog_container=0x7f0803be;
        public static int sdm_confirm_dialog_desc=0x7f0803bf;
        public static int sdm_confirm_dialog_download_now=0x7f0803c0;
        public static int sdm_confirm_dialog_give_up=0x7f0803c1;
        public static int sdm_confirm_dialog_icon=0x7f0803c2;
        public static int sdm_confirm_dialog_permission_manage=0x7f0803c3;
        public static int sdm_confirm_dialog_privacy_agreement=0x7f0803c4;
        public static int sdm_confirm_dialog_publisher_name=0x7f0803c5;
        public static int sdm_confirm_dialog_title=0x7f0803c6;
        public static int sdm_confirm_dialog_version_name=0x7f0803c7;
        public static int sdm_iv_left=0x7f0803c8;
        public static int sdm_iv_left_01=0x7f0803c9;
        public static int sdm_iv_left_02=0x7f0803ca;
        public static int sdm_iv_left_03=0x7f0803cb;
        public static int sdm_iv_left_04=0x7f0803cc;
        public static int sdm_iv_left_bottom=0x7f0803cd;
        public static int sdm_iv_left_top=0x7f0803ce;
        public static int sdm_iv_right_01=0x7f0803cf;
        public static int sdm_iv_right_02=0x7f0803d0;
        public static int sdm_iv_right_03=0x7f0803d1;
        public static int sdm_iv_right_bottom=0x7f0803d2;
        public static int sdm_iv_right_top=0x7f0803d3;
        public static int sdm_ll_title_desc=0x7f0803d4;
        public static int sdm_myoffer_ad_lable=0x7f0803d5;
        public static int sdm_myoffer_ad_local_logo=0x7f0803d6;
        public static int sdm_myoffer_ad_logo=0x7f0803d7;
        public static int sdm_myoffer_ad_logo_container=0x7f0803d8;
        public static int sdm_myoffer_banner_ad_desc=0x7f0803d9;
        public static int sdm_myoffer_banner_ad_from=0x7f0803da;
        public static int sdm_myoffer_banner_ad_install_btn=0x7f0803db;
        public static int sdm_myoffer_banner_ad_install_btn_container=0x7f0803dc;
        public static int sdm_myoffer_banner_ad_logo_container=0x7f0803dd;
        public static int sdm_myoffer_banner_ad_title=0x7f0803de;
        public static int sdm_myoffer_banner_center_line=0x7f0803df;
        public static int sdm_myoffer_banner_center_line2=0x7f0803e0;
        public static int sdm_myoffer_banner_close=0x7f0803e1;
        public static int sdm_myoffer_banner_desc=0x7f0803e2;
        public static int sdm_myoffer_banner_icon=0x7f0803e3;
        public static int sdm_myoffer_banner_icon_container=0x7f0803e4;
        public static int sdm_myoffer_banner_root=0x7f0803e5;
        public static int sdm_myoffer_banner_self_ad_logo=0x7f0803e6;
        public static int sdm_myoffer_banner_self_ad_logo_label=0x7f0803e7;
        public static int sdm_myoffer_banner_template_view=0x7f0803e8;
        public static int sdm_myoffer_banner_view_for_anim_player_id=0x7f0803e9;
        public static int sdm_myoffer_banner_view_id=0x7f0803ea;
        public static int sdm_myoffer_banner_web=0x7f0803eb;
        public static int sdm_myoffer_btn_close_ch_id=0x7f0803ec;
        public static int sdm_myoffer_btn_close_header_view_id=0x7f0803ed;
        public static int sdm_myoffer_btn_close_id=0x7f0803ee;
        public static int sdm_myoffer_btn_countdown_close_id=0x7f0803ef;
        public static int sdm_myoffer_btn_mute_id=0x7f0803f0;
        public static int sdm_myoffer_button_group=0x7f0803f1;
        public static int sdm_myoffer_center_line=0x7f0803f2;
        public static int sdm_myoffer_center_line1=0x7f0803f3;
        public static int sdm_myoffer_center_line2=0x7f0803f4;
        public static int sdm_myoffer_center_line3=0x7f0803f5;
        public static int sdm_myoffer_confirm_continue=0x7f0803f6;
        public static int sdm_myoffer_confirm_give_up=0x7f0803f7;
        public static int sdm_myoffer_confirm_line_1=0x7f0803f8;
        public static int sdm_myoffer_confirm_line_2=0x7f0803f9;
        public static int sdm_myoffer_confirm_msg=0x7f0803fa;
        public static int sdm_myoffer_count_down_view_id=0x7f0803fb;
        public static int sdm_myoffer_cta_button_major=0x7f0803fc;
        public static int sdm_myoffer_cta_button_minor=0x7f0803fd;
        public static int sdm_myoffer_disclaimer=0x7f0803fe;
        public static int sdm_myoffer_end_card_id=0x7f0803ff;
        public static int sdm_myoffer_feedback_container=0x7f080400;
        public static int sdm_myoffer_feedback_et=0x7f080401;
        public static int sdm_myoffer_feedback_iv_close=0x7f080402;
        public static int sdm_myoffer_feedback_ll_abnormal=0x7f080403;
        public static int sdm_myoffer_feedback_ll_id=0x7f080404;
        public static int sdm_myoffer_feedback_ll_nobg_id=0x7f080405;
        public static int sdm_myoffer_feedback_ll_report_ad_1=0x7f080406;
        public static int sdm_myoffer_feedback_ll_report_ad_2=0x7f080407;
        public static int sdm_myoffer_feedback_privacy_web_container=0x7f080408;
        /**
         * feedback_tv_1 to feedback_tv_9 hold consecutive ids, 0x7f080409 to 0x7f080411, in listed
         * order. Each view still has its own field.
         */
        public static int sdm_myoffer_feedback_tv_1=0x7f080409;
        public static int sdm_myoffer_feedback_tv_2=0x7f08040a;
        public static int sdm_myoffer_feedback_tv_3=0x7f08040b;
        public static int sdm_myoffer_feedback_tv_4=0x7f08040c;
        public static int sdm_myoffer_feedback_tv_5=0x7f08040d;
        public static int sdm_myoffer_feedback_tv_6=0x7f08040e;
        public static int sdm_myoffer_feedback_tv_7=0x7f08040f;
        public static int sdm_myoffer_feedback_tv_8=0x7f080410;
        public static int sdm_myoffer_feedback_tv_9=0x7f080411;
        public static int sdm_myoffer_feedback_tv_abnormal=0x7f080412;
        public static int sdm_myoffer_feedback_tv_commit=0x7f080413;
        public static int sdm_myoffer_feedback_tv_other_suggestion=0x7f080414;
        public static int sdm_myoffer_feedback_tv_report_ad=0x7f080415;
        public static int sdm_myoffer_feedback_tv_title=0x7f080416;
        public static int sdm_myoffer_fl_invalid_btn=0x7f080417;
        public static int sdm_myoffer_four_element_container=0x7f080418;
        public static int sdm_myoffer_four_element_container_bg=0x7f080419;
        public static int sdm_myoffer_four_element_container_subinfo=0x7f08041a;
        public static int sdm_myoffer_full_screen_top_banner_cta=0x7f08041b;
        public static int sdm_myoffer_full_screen_top_banner_desc=0x7f08041c;
        public static int sdm_myoffer_full_screen_top_banner_icon=0x7f08041d;
        public static int sdm_myoffer_full_screen_top_banner_title=0x7f08041e;
        public static int sdm_myoffer_full_screen_view_id=0x7f08041f;
        public static int sdm_myoffer_function_manage=0x7f080420;
        public static int sdm_myoffer_g2c_click_text=0x7f080421;
        public static int sdm_myoffer_g2c_ct_cta=0x7f080422;
        public static int sdm_myoffer_g2c_ct_min=0x7f080423;
        public static int sdm_myoffer_g2c_ct_sec=0x7f080424;
        public static int sdm_myoffer_g2c_fullori_bg=0x7f080425;
        public static int sdm_myoffer_g2c_fullori_container=0x7f080426;
        public static int sdm_myoffer_g2c_fullori_finger=0x7f080427;
        public static int sdm_myoffer_g2c_fullori_text=0x7f080428;
        public static int sdm_myoffer_g2c_gift_chop=0x7f080429;
        public static int sdm_myoffer_g2c_gift_group=0x7f08042a;
        public static int sdm_myoffer_g2c_hint_text=0x7f08042b;
        public static int sdm_myoffer_g2c_item_close_iv=0x7f08042c;
        public static int sdm_myoffer_g2c_item_container=0x7f08042d;
        public static int sdm_myoffer_g2c_item_finger=0x7f08042e;
        public static int sdm_myoffer_g2c_item_g2c_finger=0x7f08042f;
        public static int sdm_myoffer_g2c_item_g2c_fingerview=0x7f080430;
        public static int sdm_myoffer_g2c_item_gift_icon=0x7f080431;
        public static int sdm_myoffer_g2c_item_line=0x7f080432;
        public static int sdm_myoffer_g2c_item_lucky_bag_icon=0x7f080433;
        public static int sdm_myoffer_g2c_item_lucky_bag_iv=0x7f080434;
        public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv=0x7f080435;
        public static int sdm_myoffer_g2c_item_point=0x7f080436;
        public static int sdm_myoffer_g2c_item_ribbon=0x7f080437;
        public static int sdm_myoffer_g2c_jump_confirm_ignore=0x7f080438;
        public static int sdm_myoffer_g2c_picvertify=0x7f080439;
        public static int sdm_myoffer_g2c_picvertify_seekbar=0x7f08043a;
        public static int sdm_myoffer_g2c_question_answer1=0x7f08043b;
        public static int sdm_myoffer_g2c_question_answer2=0x7f08043c;
        public static int sdm_myoffer_g2c_question_title=0x7f08043d;
        public static int sdm_myoffer_g2c_slide_finger=0x7f08043e;
        public static int sdm_myoffer_g2c_slide_hint=0x7f08043f;
        public static int sdm_myoffer_g2c_white_line=0x7f080440;
        public static int sdm_myoffer_guide2click_container=0x7f080441;
        public static int sdm_myoffer_guide2click_mask=0x7f080442;
        public static int sdm_myoffer_guide_to_click_finger=0x7f080443;
        public static int sdm_myoffer_guide_to_click_hint=0x7f080444;
        public static int sdm_myoffer_half_screen_view_id=0x7f080445;
        public static int sdm_myoffer_header_panel_view_id=0x7f080446;
        public static int sdm_myoffer_img_red_packet_header=0x7f080447;
        public static int sdm_myoffer_include_4_element=0x7f080448;
        public static int sdm_myoffer_include_invalid_button_full_screen=0x7f080449;
        public static int sdm_myoffer_inctask_answer_hint=0x7f08044a;
        public static int sdm_myoffer_inctask_answer_right=0x7f08044b;
        public static int sdm_myoffer_inctask_answer_wrong=0x7f08044c;
        public static int sdm_myoffer_inctask_close_view=0x7f08044d;
        public static int sdm_myoffer_inctask_container=0x7f08044e;
        public static int sdm_myoffer_inctask_cta=0x7f08044f;
        public static int sdm_myoffer_inctask_desc=0x7f080450;
        public static int sdm_myoffer_inctask_icon=0x7f080451;
        public static int sdm_myoffer_inctask_right_hint=0x7f080452;
        public static int sdm_myoffer_inctask_subtitle=0x7f080453;
        public static int sdm_myoffer_inctask_title=0x7f080454;
        public static int sdm_myoffer_invalid_btn=0x7f080455;
        public static int sdm_myoffer_iv_banner_icon=0x7f080456;
        public static int sdm_myoffer_letter_icon=0x7f080457;
        public static int sdm_myoffer_letter_top=0x7f080458;
        public static int sdm_myoffer_ll_ad_mute=0x7f080459;
        public static int sdm_myoffer_ll_jump_confirm_container=0x7f08045a;
        public static int sdm_myoffer_ll_red_packet_price=0x7f08045b;
        public static int sdm_myoffer_ll_title_desc_container=0x7f08045c;
        public static int sdm_myoffer_ll_top_content=0x7f08045d;
        public static int sdm_myoffer_loading_id=0x7f08045e;
        public static int sdm_myoffer_main_resouce_container=0x7f08045f;
        public static int sdm_myoffer_media_ad_bg_blur=0x7f080460;
        public static int sdm_myoffer_media_ad_container=0x7f080461;
        public static int sdm_myoffer_media_ad_cta=0x7f080462;
        public static int sdm_myoffer_media_ad_cta_container=0x7f080463;
        public static int sdm_myoffer_media_ad_icon=0x7f080464;
        public static int sdm_myoffer_media_ad_main_image=0x7f080465;
        public static int sdm_myoffer_media_ad_main_image_container=0x7f080466;
        public static int sdm_myoffer_media_ad_simple_player_view_no_g2c=0x7f080467;
        public static int sdm_myoffer_media_ad_video_player=0x7f080468;
        public static int sdm_myoffer_panel_cta_layout=0x7f080469;
        public static int sdm_myoffer_panel_view_blank=0x7f08046a;
        public static int sdm_myoffer_permission_manage=0x7f08046b;
        public static int sdm_myoffer_player_view_container_id=0x7f08046c;
        public static int sdm_myoffer_player_view_cover_icon_id=0x7f08046d;
        public static int sdm_myoffer_player_view_cover_img_id=0x7f08046e;
        public static int sdm_myoffer_player_view_fail_id=0x7f08046f;
        public static int sdm_myoffer_player_view_id=0x7f080470;
        public static int sdm_myoffer_player_view_progress_bar_id=0x7f080471;
        public static int sdm_myoffer_player_view_replay_img_id=0x7f080472;
        public static int sdm_myoffer_player_view_resume_img_id=0x7f080473;
        public static int sdm_myoffer_privacy_agreement=0x7f080474;
        public static int sdm_myoffer_publisher_name=0x7f080475;
        public static int sdm_myoffer_red_packet_ad_bless=0x7f080476;
        public static int sdm_myoffer_red_packet_ad_bless_2=0x7f080477;
        public static int sdm_myoffer_red_packet_ad_hint_link=0x7f080478;
        public static int sdm_myoffer_red_packet_ad_icon=0x7f080479;
        public static int sdm_myoffer_red_packet_ad_icon_2=0x7f08047a;
        public static int sdm_myoffer_red_packet_ad_title=0x7f08047b;
        public static int sdm_myoffer_red_packet_ad_title_2=0x7f08047c;
        public static int sdm_myoffer_red_packet_anim_open_icon=0x7f08047d;
        public static int sdm_myoffer_red_packet_cover=0x7f08047e;
        public static int sdm_myoffer_red_packet_cta=0x7f08047f;
        public static int sdm_myoffer_red_packet_half_bottombg=0x7f080480;
        public static int sdm_myoffer_red_packet_half_topbg=0x7f080481;
        public static int sdm_myoffer_red_packet_open_icon=0x7f080482;
        public static int sdm_myoffer_red_packet_receive_page=0x7f080483;
        public static int sdm_myoffer_rl=0x7f080484;
        public static int sdm_myoffer_rl_root=0x7f080485;
        public static int sdm_myoffer_rl_title=0x7f080486;
        public static int sdm_myoffer_second_ec_ad_desc=0x7f080487;
        public static int sdm_myoffer_second_ec_ad_icon=0x7f080488;
        public static int sdm_myoffer_second_ec_ad_poster=0x7f080489;
        public static int sdm_myoffer_second_ec_ad_title=0x7f08048a;
        public static int sdm_myoffer_second_ec_container=0x7f08048b;
        public static int sdm_myoffer_second_ec_cta=0x7f08048c;
        public static int sdm_myoffer_shake_border_view=0x7f08048d;
        public static int sdm_myoffer_shake_hint_text=0x7f08048e;
        public static int sdm_myoffer_shake_text_hint_img=0x7f08048f;
        public static int sdm_myoffer_shake_text_hint_title=0x7f080490;
        public static int sdm_myoffer_simple_background=0x7f080491;
        public static int sdm_myoffer_simple_main_image=0x7f080492;
        public static int sdm_myoffer_special_cancel_text=0x7f080493;
        public static int sdm_myoffer_special_countdown_text=0x7f080494;
        public static int sdm_myoffer_splash_ad_bottom_bg=0x7f080495;
        public static int sdm_myoffer_splash_ad_bottom_container=0x7f080496;
        public static int sdm_myoffer_splash_ad_bottom_slide_hint=0x7f080497;
        public static int sdm_myoffer_splash_ad_bottom_slide_icon=0x7f080498;
        public static int sdm_myoffer_splash_ad_bottom_slide_title=0x7f080499;
        public static int sdm_myoffer_splash_ad_content_image_area=0x7f08049a;
        public static int sdm_myoffer_splash_ad_cta_layout=0x7f08049b;
        public static int sdm_myoffer_splash_ad_lable=0x7f08049c;
        public static int sdm_myoffer_splash_ad_lable_area=0x7f08049d;
        public static int sdm_myoffer_splash_ad_title=0x7f08049e;
        public static int sdm_myoffer_splash_ambience_bg=0x7f08049f;
        public static int sdm_myoffer_splash_bg=0x7f0804a0;
        public static int sdm_myoffer_splash_cta_shake=0x7f0804a1;
        public static int sdm_myoffer_splash_cta_text=0x7f0804a2;
        public static int sdm_myoffer_splash_desc=0x7f0804a3;
        public static int sdm_myoffer_splash_endcard_count_down_text=0x7f0804a4;
        public static int sdm_myoffer_splash_endcard_cta=0x7f0804a5;
        public static int sdm_myoffer_splash_endcard_desc=0x7f0804a6;
        public static int sdm_myoffer_splash_endcard_header_container=0x7f0804a7;
        public static int sdm_myoffer_splash_endcard_icon=0x7f0804a8;
        public static int sdm_myoffer_splash_endcard_shake_hint_text=0x7f0804a9;
        public static int sdm_myoffer_splash_endcard_title=0x7f0804aa;
        public static int sdm_myoffer_splash_endcard_top_bg=0x7f0804ab;
        public static int sdm_myoffer_splash_icon=0x7f0804ac;
        public static int sdm_myoffer_splash_root=0x7f0804ad;
        public static int sdm_myoffer_splash_shake_border_img=0x7f0804ae;
        public static int sdm_myoffer_splash_shake_hint_text=0x7f0804af;
        public static int sdm_myoffer_splash_skip=0x7f0804b0;
        public static int sdm_myoffer_splash_skip_area=0x7f0804b1;
        public static int sdm_myoffer_splash_web=0x7f0804b2;
        public static int sdm_myoffer_template_bg_desc=0x7f0804b3;
        public static int sdm_myoffer_title_desc=0x7f0804b4;
        public static int sdm_myoffer_tv_banner_desc=0x7f0804b5;
        public static int sdm_myoffer_tv_banner_desc2=0x7f0804b6;
        public static int sdm_myoffer_tv_banner_title=0x7f0804b7;
        public static int sdm_myoffer_tv_countdown_text=0x7f0804b8;
        public static int sdm_myoffer_tv_red_packet_number=0x7f0804b9;
        public static int sdm_myoffer_tv_reward_tips_icon_id=0x7f0804ba;
        public static int sdm_myoffer_tv_reward_tips_id=0x7f0804bb;
        public static int sdm_myoffer_tv_reward_tips_ll_id=0x7f0804bc;
        public static int sdm_myoffer_version_name=0x7f0804bd;
        /**
         * The two wave animation image ids are 0x7f0804be and 0x7f0804bf. They are separate views
         * even though the second name only adds a 2.
         */
        public static int sdm_myoffer_wave_anim_image=0x7f0804be;
        public static int sdm_myoffer_wave_anim_image2=0x7f0804bf;
        public static int sdm_tv_splash_shake_hint_icon=0x7f0804c0;
        public static int sdm_tv_splash_shake_hint_text=0x7f0804c1;
        public static int sdm_tv_splash_shake_view_hint_text=0x7f0804c2;
        public static int sdm_tv_splash_shake_view_icon=0x7f0804c3;
        /**
         * sdm_web_load_fail_refresh appears in three holders with three values: this id is
         * 0x7f0804c4, the layout is 0x7f0b0199 and the string is 0x7f110179. Which one a caller
         * gets depends only on the nested class it names.
         */
        public static int sdm_web_load_fail_refresh=0x7f0804c4;
        /**
         * view_main is the only field in this class without the sdm_ prefix. Its value,
         * 0x7f08065f, does not follow 0x7f0804c4, so it is not part of the run above.
         */
        public static int view_main=0x7f08065f;

        /**
         * Blocks instantiation of the id holder.
         */
        private id() {}
    }

    public static final class layout {
        public static int sdm_base_myoffer_media_ad_view=0x7f0b0125;
        public static int sdm_confirm=0x7f0b0126;
        public static int sdm_myoffer_banner_ad_layout_300x250=0x7f0b0127;
        public static int sdm_myoffer_banner_ad_layout_320x50=0x7f0b0128;
        public static int sdm_myoffer_banner_ad_layout_320x90=0x7f0b0129;
        public static int sdm_myoffer_banner_ad_layout_728x90=0x7f0b012a;
        public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90=0x7f0b012b;
        public static int sdm_myoffer_banner_ad_layout_pure_picture=0x7f0b012c;
        public static int sdm_myoffer_banner_ad_layout_template=0x7f0b012d;
        public static int sdm_myoffer_banner_native_ad_layout_300x250=0x7f0b012e;
        public static int sdm_myoffer_banner_native_ad_layout_320x50=0x7f0b012f;
        public static int sdm_myoffer_banner_native_ad_layout_320x90=0x7f0b0130;
        public static int sdm_myoffer_banner_native_ad_layout_728x90=0x7f0b0131;
        public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90=0x7f0b0132;
        public static int sdm_myoffer_close_cta_button_layout=0x7f0b0133;
        public static int sdm_myoffer_close_header_view=0x7f0b0134;
        public static int sdm_myoffer_confirm_dialog=0x7f0b0135;
        public static int sdm_myoffer_cta_button_layout=0x7f0b0136;
        /**
         * The three endcard improve layouts, red_packet, rp_second_endcard and second_endcard, are
         * separate resources at 0x7f0b0137 to 0x7f0b0139.
         */
        public static int sdm_myoffer_endcard_improve_red_packet=0x7f0b0137;
        public static int sdm_myoffer_endcard_improve_rp_second_endcard=0x7f0b0138;
        public static int sdm_myoffer_endcard_improve_second_endcard=0x7f0b0139;
        /**
         * The feedback layout and its _land variant are separate handles. Nothing in this class
         * picks between them, so the choice lies with the code that inflates them.
         */
        public static int sdm_myoffer_feedback=0x7f0b013a;
        public static int sdm_myoffer_feedback_button=0x7f0b013b;
        public static int sdm_myoffer_feedback_land=0x7f0b013c;
        public static int sdm_myoffer_full_screen=0x7f0b013d;
        public static int sdm_myoffer_full_screen_top_panel=0x7f0b013e;
        public static int sdm_myoffer_g2c_inner_count_down_view=0x7f0b013f;
        public static int sdm_myoffer_g2c_v2_chop_once=0x7f0b0140;
        public static int sdm_myoffer_g2c_v2_finger_slide_up=0x7f0b0141;
        public static int sdm_myoffer_g2c_v2_finger_slide_up_s=0x7f0b0142;
        public static int sdm_myoffer_g2c_v2_full_orientation=0x7f0b0143;
        public static int sdm_myoffer_g2c_v2_gesture=0x7f0b0144;
        public static int sdm_myoffer_g2c_v2_gesture_v2=0x7f0b0145;
        public static int sdm_myoffer_g2c_v2_hint_text=0x7f0b0146;
        public static int sdm_myoffer_g2c_v2_jump_confirm=0x7f0b0147;
        public static int sdm_myoffer_g2c_v2_lucky_bag=0x7f0b0148;
        public static int sdm_myoffer_g2c_v2_pic_vertify=0x7f0b0149;
        public static int sdm_myoffer_g2c_v2_puzzle_v2=0x7f0b014a;
        public static int sdm_myoffer_g2c_v2_question_dialog=0x7f0b014b;
        public static int sdm_myoffer_guide_to_click=0x7f0b014c;
        public static int sdm_myoffer_guide_to_click_v2=0x7f0b014d;
        public static int sdm_myoffer_h5_template_half_screen=0x7f0b014e;
        public static int sdm_myoffer_h5_template_splash=0x7f0b014f;
        public static int sdm_myoffer_half_screen_empty_info=0x7f0b0150;
        public static int sdm_myoffer_half_screen_horizontal=0x7f0b0151;
        public static int sdm_myoffer_half_screen_letter_vertical=0x7f0b0152;
        public static int sdm_myoffer_half_screen_vertical=0x7f0b0153;
        public static int sdm_myoffer_include_4_element=0x7f0b0154;
        public static int sdm_myoffer_include_4_element_banner=0x7f0b0155;
        public static int sdm_myoffer_include_4_element_with_disclaimer=0x7f0b0156;
        public static int sdm_myoffer_include_4_element_with_feedback=0x7f0b0157;
        public static int sdm_myoffer_include_4_element_withbg=0x7f0b0158;
        public static int sdm_myoffer_include_banner_video_play_fail=0x7f0b0159;
        public static int sdm_myoffer_include_guide2click_container=0x7f0b015a;
        public static int sdm_myoffer_include_guide2click_mask=0x7f0b015b;
        public static int sdm_myoffer_include_invalid_button=0x7f0b015c;
        public static int sdm_myoffer_include_splash_ad_layout_ad_label=0x7f0b015d;
        public static int sdm_myoffer_include_splash_ad_layout_skip_area=0x7f0b015e;
        public static int sdm_myoffer_include_video_play_fail=0x7f0b015f;
        public static int sdm_myoffer_inctask_count_down_skip=0x7f0b0160;
        public static int sdm_myoffer_inctask_qa=0x7f0b0161;
        public static int sdm_myoffer_large_cta_button_layout=0x7f0b0162;
        public static int sdm_myoffer_letter_full_screen=0x7f0b0163;
        public static int sdm_myoffer_letter_top_layout=0x7f0b0164;
        public static int sdm_myoffer_media_ad_view=0x7f0b0165;
        public static int sdm_myoffer_native_player_view=0x7f0b0166;
        public static int sdm_myoffer_panel_view_bottom_banner=0x7f0b0167;
        public static int sdm_myoffer_panel_view_bottom_banner_without_icon=0x7f0b0168;
        public static int sdm_myoffer_panel_view_empty_info=0x7f0b0169;
        public static int sdm_myoffer_panel_view_endcard_horizontal_portrait=0x7f0b016a;
        public static int sdm_myoffer_panel_view_endcard_landscape=0x7f0b016b;
        public static int sdm_myoffer_panel_view_endcard_landscape_without_icon=0x7f0b016c;
        public static int sdm_myoffer_panel_view_endcard_portrait_without_icon=0x7f0b016d;
        public static int sdm_myoffer_panel_view_endcard_vertical_portrait=0x7f0b016e;
        public static int sdm_myoffer_panel_view_full_screen_empty_info=0x7f0b016f;
        public static int sdm_myoffer_panel_view_horizontal=0x7f0b0170;
        public static int sdm_myoffer_panel_view_horizontal_without_icon=0x7f0b0171;
        public static int sdm_myoffer_panel_view_letter=0x7f0b0172;
        public static int sdm_myoffer_panel_view_vertical=0x7f0b0173;
        public static int sdm_myoffer_panel_view_vertical_without_icon=0x7f0b0174;
        /**
         * The three scale layouts, first, second and third, hold 0x7f0b0175 to 0x7f0b0177 in that
         * order.
         */
        public static int sdm_myoffer_scale_first=0x7f0b0175;
        public static int sdm_myoffer_scale_second=0x7f0b0176;
        public static int sdm_myoffer_scale_third=0x7f0b0177;
        public static int sdm_myoffer_shake_border_thumb=0x7f0b0178;
        public static int sdm_myoffer_shake_native_border_thumb=0x7f0b0179;
        public static int sdm_myoffer_shake_text_hint=0x7f0b017a;
        public static int sdm_myoffer_shake_text_hint_splash=0x7f0b017b;
        public static int sdm_myoffer_shake_text_hint_splash_bottom=0x7f0b017c;
        public static int sdm_myoffer_shake_text_hint_white=0x7f0b017d;
        public static int sdm_myoffer_simple_guide_to_click=0x7f0b017e;
        public static int sdm_myoffer_simple_guide_to_click_cta=0x7f0b017f;
        public static int sdm_myoffer_simple_guide_to_click_s=0x7f0b0180;
        public static int sdm_myoffer_simple_media_ad_view=0x7f0b0181;
        public static int sdm_myoffer_simple_player_banner_media_ad_view=0x7f0b0182;
        public static int sdm_myoffer_simple_player_media_ad_view=0x7f0b0183;
        public static int sdm_myoffer_simple_player_no_g2c_media_ad_view=0x7f0b0184;
        public static int sdm_myoffer_special_note=0x7f0b0185;
        public static int sdm_myoffer_special_note_simple=0x7f0b0186;
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal=0x7f0b0187;
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical=0x7f0b0188;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land=0x7f0b0189;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port=0x7f0b018a;
        public static int sdm_myoffer_splash_ad_layout_single_bottom_slide=0x7f0b018b;
        public static int sdm_myoffer_splash_ad_layout_single_land=0x7f0b018c;
        public static int sdm_myoffer_splash_ad_layout_single_port=0x7f0b018d;
        public static int sdm_myoffer_splash_endcard=0x7f0b018e;
        public static int sdm_myoffer_splash_shake_button=0x7f0b018f;
        public static int sdm_myoffer_splash_shake_hint_text=0x7f0b0190;
        public static int sdm_myoffer_template_left_image=0x7f0b0191;
        public static int sdm_myoffer_template_left_text=0x7f0b0192;
        public static int sdm_myoffer_template_text_float=0x7f0b0193;
        public static int sdm_myoffer_template_top_image=0x7f0b0194;
        public static int sdm_myoffer_template_top_text=0x7f0b0195;
        public static int sdm_myoffer_thirdparty_full_screen=0x7f0b0196;
        public static int sdm_myoffer_web_banner_ad_layout=0x7f0b0197;
        public static int sdm_myoffer_web_splash_ad_layout=0x7f0b0198;
        /**
         * This is the layout member of the three-way name sharing noted at the id of the same
         * name. Its value is 0x7f0b0199, the last in this range.
         */
        public static int sdm_web_load_fail_refresh=0x7f0b0199;

        /**
         * Blocks instantiation of the layout holder.
         */
        private layout() {}
    }

    public static final class string {
        /**
         * Printing this field, or concatenating it into a message, shows the number 0x7f1100e2 in
         * decimal rather than any words. The text appears only once the handle is resolved.
         */
        public static int sdm_basead_ad_text=0x7f1100e2;
        public static int sdm_basead_click_empty=0x7f1100e3;
        public static int sdm_basead_click_fail=0x7f1100e4;
        /**
         * The button strings pair each label with a _tip variant, install with install_tip and
         * open with open_tip, plus a standalone cancel. Each of the five is its own resource.
         */
        public static int sdm_btn_cancel=0x7f1100e5;
        public static int sdm_btn_install=0x7f1100e6;
        public static int sdm_btn_install_tip=0x7f1100e7;
        public static int sdm_btn_open=0x7f1100e8;
        public static int sdm_btn_open_tip=0x7f1100e9;
        public static int sdm_confirm_dialog_application_desc=0x7f1100ea;
        public static int sdm_confirm_dialog_application_permission=0x7f1100eb;
        public static int sdm_confirm_dialog_download_now=0x7f1100ec;
        public static int sdm_confirm_dialog_give_up=0x7f1100ed;
        public static int sdm_confirm_dialog_install_give_up=0x7f1100ee;
        public static int sdm_confirm_dialog_privacy_agreement=0x7f1100ef;
        public static int sdm_confirm_dialog_publisher=0x7f1100f0;
        public static int sdm_confirm_dialog_version=0x7f1100f1;
        public static int sdm_cta_download_finished=0x7f1100f2;
        public static int sdm_cta_download_installed=0x7f1100f3;
        public static int sdm_cta_download_paused=0x7f1100f4;
        public static int sdm_cta_downloading=0x7f1100f5;
        /**
         * The three location prompt strings, allow, ask_title and deny, hold consecutive values
         * from 0x7f1100f6 to 0x7f1100f8.
         */
        public static int sdm_location_allow=0x7f1100f6;
        public static int sdm_location_ask_title=0x7f1100f7;
        public static int sdm_location_deny=0x7f1100f8;
        public static int sdm_myoffer_anim_reward_exit_confirm_continue=0x7f1100f9;
        public static int sdm_myoffer_anim_reward_exit_confirm_msg=0x7f1100fa;
        public static int sdm_myoffer_click_no_response=0x7f1100fb;
        public static int sdm_myoffer_confirm_msg=0x7f1100fc;
        public static int sdm_myoffer_continue=0x7f1100fd;
        public static int sdm_myoffer_count_down_finish_rewarded=0x7f1100fe;
        public static int sdm_myoffer_count_down_to_rewarded=0x7f1100ff;
        public static int sdm_myoffer_cta_install_now=0x7f110100;
        public static int sdm_myoffer_cta_learn_more=0x7f110101;
        public static int sdm_myoffer_feedback_abnormal=0x7f110102;
        public static int sdm_myoffer_feedback_black_white_screen=0x7f110103;
        public static int sdm_myoffer_feedback_can_not_close=0x7f110104;
        public static int sdm_myoffer_feedback_fraud_ads=0x7f110105;
        public static int sdm_myoffer_feedback_hint=0x7f110106;
        public static int sdm_myoffer_feedback_induce_click=0x7f110107;
        public static int sdm_myoffer_feedback_not_interesting=0x7f110108;
        public static int sdm_myoffer_feedback_plagiarism=0x7f110109;
        public static int sdm_myoffer_feedback_report=0x7f11010a;
        public static int sdm_myoffer_feedback_submit=0x7f11010b;
        public static int sdm_myoffer_feedback_suggestion=0x7f11010c;
        public static int sdm_myoffer_feedback_text=0x7f11010d;
        public static int sdm_myoffer_feedback_video_freeze=0x7f11010e;
        public static int sdm_myoffer_feedback_violation_of_laws=0x7f11010f;
        public static int sdm_myoffer_feedback_vulgar_porn=0x7f110110;
        public static int sdm_myoffer_g2c_chop_once_subtitle=0x7f110111;
        public static int sdm_myoffer_g2c_chop_once_title=0x7f110112;
        public static int sdm_myoffer_g2c_fuu_ori_hint=0x7f110113;
        public static int sdm_myoffer_g2c_fuu_ori_hint_small=0x7f110114;
        public static int sdm_myoffer_g2c_hint_text=0x7f110115;
        public static int sdm_myoffer_g2c_inner_ct_cta=0x7f110116;
        public static int sdm_myoffer_g2c_inner_ct_hint=0x7f110117;
        public static int sdm_myoffer_g2c_inner_ct_subtitle=0x7f110118;
        public static int sdm_myoffer_g2c_inner_ct_tile_end=0x7f110119;
        public static int sdm_myoffer_g2c_inner_ct_tile_start=0x7f11011a;
        public static int sdm_myoffer_g2c_inner_ct_title=0x7f11011b;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text1=0x7f11011c;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text2=0x7f11011d;
        public static int sdm_myoffer_g2c_jump_confirm_ignore=0x7f11011e;
        public static int sdm_myoffer_g2c_lucky_bag_subtitle=0x7f11011f;
        public static int sdm_myoffer_g2c_lucky_bag_title=0x7f110120;
        public static int sdm_myoffer_g2c_puzzle_v2_hint=0x7f110121;
        public static int sdm_myoffer_g2c_puzzle_v2_subtitle=0x7f110122;
        public static int sdm_myoffer_g2c_puzzle_v2_title=0x7f110123;
        public static int sdm_myoffer_g2c_question_dialog_default_answer=0x7f110124;
        public static int sdm_myoffer_g2c_question_dialog_hint=0x7f110125;
        public static int sdm_myoffer_g2c_question_dialog_title=0x7f110126;
        public static int sdm_myoffer_g2c_seek_to_click=0x7f110127;
        public static int sdm_myoffer_g2c_slide_to_click=0x7f110128;
        public static int sdm_myoffer_g2c_slide_to_click2=0x7f110129;
        public static int sdm_myoffer_give_up=0x7f11012a;
        public static int sdm_myoffer_inctask_cts_completed=0x7f11012b;
        public static int sdm_myoffer_inctask_cts_completed_cta=0x7f11012c;
        public static int sdm_myoffer_inctask_cts_cta_text=0x7f11012d;
        public static int sdm_myoffer_inctask_cts_hint=0x7f11012e;
        public static int sdm_myoffer_inctask_cts_hint2=0x7f11012f;
        public static int sdm_myoffer_inctask_cts_subtitle=0x7f110130;
        public static int sdm_myoffer_inctask_cts_time=0x7f110131;
        public static int sdm_myoffer_inctask_cts_title=0x7f110132;
        public static int sdm_myoffer_inctask_qa_default_wrong=0x7f110133;
        public static int sdm_myoffer_inctask_qa_subtitle=0x7f110134;
        public static int sdm_myoffer_inctask_qa_title=0x7f110135;
        public static int sdm_myoffer_inctask_qa_toast_right=0x7f110136;
        public static int sdm_myoffer_inctask_qa_toast_wrong=0x7f110137;
        public static int sdm_myoffer_intercept_web_file_download=0x7f110138;
        public static int sdm_myoffer_minor_cta_text=0x7f110139;
        public static int sdm_myoffer_next_step=0x7f11013a;
        public static int sdm_myoffer_panel_disclaimer=0x7f11013b;
        public static int sdm_myoffer_panel_funtion=0x7f11013c;
        public static int sdm_myoffer_panel_permission=0x7f11013d;
        public static int sdm_myoffer_panel_privacy=0x7f11013e;
        public static int sdm_myoffer_panel_version=0x7f11013f;
        public static int sdm_myoffer_red_packet_bless_text=0x7f110140;
        public static int sdm_myoffer_red_packet_cta_text=0x7f110141;
        public static int sdm_myoffer_red_packet_currency=0x7f110142;
        public static int sdm_myoffer_red_packet_hint_link4_text=0x7f110143;
        public static int sdm_myoffer_red_packet_hint_linkother_text=0x7f110144;
        public static int sdm_myoffer_red_packet_title_text=0x7f110145;
        public static int sdm_myoffer_reward_exit_confirm_continue=0x7f110146;
        public static int sdm_myoffer_reward_exit_confirm_give_up=0x7f110147;
        public static int sdm_myoffer_reward_exit_confirm_msg=0x7f110148;
        public static int sdm_myoffer_reward_exit_tips_msg=0x7f110149;
        public static int sdm_myoffer_reward_tips=0x7f11014a;
        public static int sdm_myoffer_reward_tips_rewarded=0x7f11014b;
        public static int sdm_myoffer_rp_second_endcard_title=0x7f11014c;
        public static int sdm_myoffer_rp_second_hint_link4_text=0x7f11014d;
        public static int sdm_myoffer_rp_second_hint_linkother_text=0x7f11014e;
        public static int sdm_myoffer_second_endcard_title=0x7f11014f;
        public static int sdm_myoffer_shake_desc=0x7f110150;
        public static int sdm_myoffer_shake_full_title=0x7f110151;
        public static int sdm_myoffer_shake_full_title_download_type=0x7f110152;
        public static int sdm_myoffer_shake_simple_title=0x7f110153;
        public static int sdm_myoffer_shake_simple_title2=0x7f110154;
        public static int sdm_myoffer_shake_title=0x7f110155;
        public static int sdm_myoffer_slide_hint=0x7f110156;
        public static int sdm_myoffer_special_note_cancel=0x7f110157;
        public static int sdm_myoffer_special_note_delay_click=0x7f110158;
        public static int sdm_myoffer_special_note_delay_click_simple=0x7f110159;
        public static int sdm_myoffer_splash_asseblem_card_cta_text=0x7f11015a;
        public static int sdm_myoffer_splash_asseblem_card_title=0x7f11015b;
        public static int sdm_myoffer_splash_bottom_hint=0x7f11015c;
        public static int sdm_myoffer_splash_bottom_hint2=0x7f11015d;
        public static int sdm_myoffer_splash_skip_text=0x7f11015e;
        public static int sdm_myoffer_sub_close_default_skip_text=0x7f11015f;
        public static int sdm_myoffer_sub_close_default_text=0x7f110160;
        public static int sdm_myoffer_sub_close_default_title=0x7f110161;
        public static int sdm_myoffer_tap_for_detail=0x7f110162;
        public static int sdm_myoffer_tap_for_detail2=0x7f110163;
        public static int sdm_myoffer_video_paly_fail_tips=0x7f110164;
        public static int sdm_myoffer_webview_reload=0x7f110165;
        public static int sdm_notification_click_to_install=0x7f110166;
        public static int sdm_notification_click_to_open=0x7f110167;
        public static int sdm_notification_click_to_retry=0x7f110168;
        public static int sdm_notification_continue_to_download=0x7f110169;
        public static int sdm_notification_in_download=0x7f11016a;
        public static int sdm_notification_in_download_or_pause=0x7f11016b;
        public static int sdm_notification_waiting_for_download=0x7f11016c;
        public static int sdm_notification_waiting_for_download_or_pause=0x7f11016d;
        /**
         * The four sample dialog strings cover confirm, give up, and download and install labels,
         * at 0x7f11016e to 0x7f110171.
         */
        public static int sdm_sample_dialog_confirm=0x7f11016e;
        public static int sdm_sample_dialog_download_app=0x7f11016f;
        public static int sdm_sample_dialog_give_up=0x7f110170;
        public static int sdm_sample_dialog_install_app=0x7f110171;
        /**
         * The web download, land page and load-fail strings close the class as three small groups.
         * The download and land page groups have three entries each, and the load-fail group has
         * two.
         */
        public static int sdm_web_download_file_cancel=0x7f110172;
        public static int sdm_web_download_file_confirm=0x7f110173;
        public static int sdm_web_download_file_confirm_title=0x7f110174;
        public static int sdm_web_land_page_dialog_stay=0x7f110175;
        public static int sdm_web_land_page_dialog_title=0x7f110176;
        public static int sdm_web_land_page_dialog_yes=0x7f110177;
        public static int sdm_web_load_fail_hint=0x7f110178;
        /**
         * This is the string member of the three-way name sharing, 0x7f110179. It is the last
         * value in the string range.
         */
        public static int sdm_web_load_fail_refresh=0x7f110179;

        /**
         * Blocks instantiation of the string holder.
         */
        private string() {}
    }

    /**
     * Thirteen style handles from 0x7f120495 to 0x7f1204a1, one apart in listed order: 0x495 plus
     * 12 is 0x4a1. A style handle names a set of attributes, not a single value.
     */
    public static final class style {
        public static int sdm_myoffer_banner_close_view=0x7f120495;
        public static int sdm_myoffer_banner_privacy_text_style=0x7f120496;
        public static int sdm_myoffer_banner_versionname_text_style=0x7f120497;
        public static int sdm_myoffer_feedback_dialog=0x7f120498;
        public static int sdm_myoffer_feedback_textview_style=0x7f120499;
        public static int sdm_myoffer_feedback_textview_style_land=0x7f12049a;
        public static int sdm_myoffer_feedback_title=0x7f12049b;
        /**
         * The half screen style and its _fit_by_o variant are two handles, 0x7f12049c and
         * 0x7f12049d. Neither refers to the other from within this class.
         */
        public static int sdm_myoffer_half_screen=0x7f12049c;
        public static int sdm_myoffer_half_screen_fit_by_o=0x7f12049d;
        /**
         * The single_line style and its _nofontpadding variant are separate resources. Picking one
         * changes which attribute set is applied.
         */
        public static int sdm_myoffer_single_line=0x7f12049e;
        public static int sdm_myoffer_single_line_nofontpadding=0x7f12049f;
        /**
         * The two dialog styles close the class. One has the sdm_style_ prefix and the other has
         * sdm_system_dialog.
         */
        public static int sdm_style_full_screen_translucent_dialog=0x7f1204a0;
        public static int sdm_system_dialog=0x7f1204a1;

        /**
         * Blocks instantiation of the style holder.
         */
        private style() {}
    }

    /**
     * The only holder with a single field. It still follows the same pattern as the others: a
     * public static non-final int and a private constructor.
     */
    public static final class xml {
        /**
         * 0x7f140008 is a handle to an xml resource, not its contents. Resolving it yields the
         * parsed file, and the number alone carries none of its data.
         */
        public static int sdm_file_paths=0x7f140008;

        /**
         * Blocks instantiation of the xml holder, the last of the eight nested classes.
         */
        private xml() {}
    }
}
