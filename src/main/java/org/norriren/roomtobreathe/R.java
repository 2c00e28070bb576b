package org.norriren.roomtobreathe;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int semi_transparent_black=0x7f050000;
        public static final int text_selector=0x7f050001;
    }
    public static final class drawable {
        public static final int app_background=0x7f020000;
        public static final int bg_white_text_box=0x7f020001;
        public static final int btn_check_holo_dark=0x7f020002;
        public static final int btn_check_off_disabled_focused_holo_dark=0x7f020003;
        public static final int btn_check_off_disabled_holo_dark=0x7f020004;
        public static final int btn_check_off_focused_holo_dark=0x7f020005;
        public static final int btn_check_off_holo_dark=0x7f020006;
        public static final int btn_check_off_pressed_holo_dark=0x7f020007;
        public static final int btn_check_on_disabled_focused_holo_dark=0x7f020008;
        public static final int btn_check_on_disabled_holo_dark=0x7f020009;
        public static final int btn_check_on_focused_holo_dark=0x7f02000a;
        public static final int btn_check_on_holo_dark=0x7f02000b;
        public static final int btn_check_on_pressed_holo_dark=0x7f02000c;
        public static final int btn_default_disabled_focused_holo_dark=0x7f02000d;
        public static final int btn_default_disabled_holo_dark=0x7f02000e;
        public static final int btn_default_focused_holo_dark=0x7f02000f;
        public static final int btn_default_holo_dark=0x7f020010;
        public static final int btn_default_normal_holo_dark=0x7f020011;
        public static final int btn_default_pressed_holo_dark=0x7f020012;
        public static final int ic_action_search=0x7f020013;
        public static final int ic_launcher=0x7f020014;
        public static final int list_focused_holo=0x7f020015;
        public static final int list_longpressed_holo=0x7f020016;
        public static final int list_pressed_holo_dark=0x7f020017;
        public static final int list_selector_background_transition_holo_dark=0x7f020018;
        public static final int list_selector_disabled_holo_dark=0x7f020019;
        public static final int list_selector_holo_dark=0x7f02001a;
        public static final int scrubber_control_disabled_holo=0x7f02001b;
        public static final int scrubber_control_focused_holo=0x7f02001c;
        public static final int scrubber_control_normal_holo=0x7f02001d;
        public static final int scrubber_control_pressed_holo=0x7f02001e;
        public static final int scrubber_control_selector_holo_dark=0x7f02001f;
        public static final int scrubber_primary_holo=0x7f020020;
        public static final int scrubber_progress_horizontal_holo_dark=0x7f020021;
        public static final int scrubber_secondary_holo=0x7f020022;
        public static final int scrubber_track_holo_dark=0x7f020023;
        public static final int tab_indicator=0x7f020024;
        public static final int tab_selected=0x7f020025;
        public static final int tab_selected_focused=0x7f020026;
        public static final int tab_selected_pressed=0x7f020027;
        public static final int tab_unselected=0x7f020028;
        public static final int tab_unselected_focused=0x7f020029;
        public static final int tab_unselected_pressed=0x7f02002a;
    }
    public static final class id {
        public static final int bt_media_play_pause=0x7f080015;
        public static final int bt_media_stop=0x7f080016;
        public static final int bt_more_apps_georgianna=0x7f080005;
        public static final int bt_more_apps_pauline=0x7f080006;
        public static final int bt_more_credits=0x7f080009;
        public static final int bt_more_gift=0x7f080008;
        public static final int bt_more_meet_guide=0x7f080004;
        public static final int bt_more_review=0x7f080007;
        public static final int bt_timer_cancel=0x7f080011;
        public static final int bt_timer_set=0x7f080012;
        public static final int cb_more_audio_mode=0x7f080003;
        public static final int cb_more_reminder=0x7f080001;
        public static final int iv_notification_icon=0x7f080019;
        public static final int layout=0x7f080018;
        public static final int ll_text_container=0x7f08000c;
        public static final int media_controller=0x7f08000f;
        public static final int media_controls_container=0x7f080013;
        public static final int realcontent=0x7f080000;
        public static final int sb_media_volume=0x7f080014;
        public static final int sv_text=0x7f08000b;
        public static final int tabText=0x7f08001c;
        public static final int tabsLayout=0x7f08001b;
        public static final int time_picker=0x7f080010;
        public static final int tv_media_time=0x7f080017;
        public static final int tv_more_reminder_time=0x7f080002;
        public static final int tv_notification_text=0x7f08001a;
        public static final int tv_text=0x7f08000e;
        public static final int tv_text_header=0x7f08000d;
        public static final int tv_text_title=0x7f08000a;
    }
    public static final class layout {
        public static final int activity_abundance=0x7f030000;
        public static final int fragment_more=0x7f030001;
        public static final int fragment_text=0x7f030002;
        public static final int fragment_time_picker=0x7f030003;
        public static final int media_controls=0x7f030004;
        public static final int notification=0x7f030005;
        public static final int tab=0x7f030006;
    }
    public static final class string {
        public static final int a_pause_audio=0x7f060011;
        public static final int a_play_audio=0x7f060010;
        public static final int a_stop_audio=0x7f060012;
        public static final int a_timer_cancel=0x7f060013;
        public static final int a_timer_set=0x7f060014;
        public static final int app_name=0x7f060000;
        public static final int i_audio_mode=0x7f060007;
        public static final int i_audio_mode_dialogonly=0x7f060008;
        public static final int i_enabled=0x7f060005;
        public static final int i_looping=0x7f060006;
        public static final int i_meditation_header=0x7f060015;
        public static final int i_more_apps_georgianna=0x7f06000a;
        public static final int i_more_apps_pauline=0x7f06000b;
        public static final int i_more_credits=0x7f06000e;
        public static final int i_more_gift=0x7f06000d;
        public static final int i_more_meet_your_guide=0x7f060009;
        public static final int i_more_review=0x7f06000c;
        public static final int i_notification_msg=0x7f06000f;
        public static final int i_reminder_msg=0x7f060004;
        public static final int share_msg_body=0x7f060003;
        public static final int share_msg_subject=0x7f060002;
        public static final int title_activity_room_to_breathe=0x7f060001;
    }
    public static final class style {
        public static final int AppTheme=0x7f07000b;
        public static final int ButtonAppTheme=0x7f070005;
        public static final int CheckBoxAppTheme=0x7f070004;
        public static final int ImageButtonAppTheme=0x7f070006;
        public static final int ListViewAppTheme=0x7f070008;
        public static final int ListViewAppTheme_White=0x7f070009;
        public static final int SeekBarAppTheme=0x7f070007;
        public static final int SpinnerItemAppTheme=0x7f07000a;
        public static final int TextViewWithShadow=0x7f070000;
        public static final int TextViewWithShadow_Large=0x7f070003;
        public static final int TextViewWithShadow_Medium=0x7f070002;
        public static final int TextViewWithShadow_Small=0x7f070001;
    }
    public static final class xml {
        public static final int data_objects=0x7f040000;
    }
}
