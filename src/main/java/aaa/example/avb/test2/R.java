package aaa.example.avb.test2;

public final class R {

    public static final class anim {

        public static final int h_0_100 = 0x7f040000;
        public static final int h_0_m100 = 0x7f040001;
        public static final int h_100_0 = 0x7f040002;
        public static final int h_m100_0 = 0x7f040003;
        public static final int v_0_m100 = 0x7f040004;
        public static final int v_m100_0 = 0x7f040005;
    }

    public static final class array {

        public static final int audio_commands = 0x7f0c0000;
    }

    public static final class attr {

        public static final int adSize = 0x7f010000;

        public static final int adSizes = 0x7f010001;

        public static final int adUnitId = 0x7f010002;

        public static final int buttonSize = 0x7f010003;

        public static final int colorScheme = 0x7f010004;

        public static final int scopeUris = 0x7f010005;

        public static final int imageAspectRatioAdjust = 0x7f010006;

        public static final int imageAspectRatio = 0x7f010007;

        public static final int circleCrop = 0x7f010008;

        public static final int mapType = 0x7f010009;

        public static final int cameraBearing = 0x7f01000a;

        public static final int cameraTargetLat = 0x7f01000b;

        public static final int cameraTargetLng = 0x7f01000c;

        public static final int cameraTilt = 0x7f01000d;

        public static final int cameraZoom = 0x7f01000e;

        public static final int liteMode = 0x7f01000f;

        public static final int uiCompass = 0x7f010010;

        public static final int uiRotateGestures = 0x7f010011;

        public static final int uiScrollGestures = 0x7f010012;

        public static final int uiTiltGestures = 0x7f010013;

        public static final int uiZoomControls = 0x7f010014;

        public static final int uiZoomGestures = 0x7f010015;

        public static final int useViewLifecycle = 0x7f010016;

        public static final int zOrderOnTop = 0x7f010017;

        public static final int uiMapToolbar = 0x7f010018;

        public static final int ambientEnabled = 0x7f010019;

        public static final int appTheme = 0x7f01001a;

        public static final int environment = 0x7f01001b;

        public static final int fragmentStyle = 0x7f01001c;

        public static final int fragmentMode = 0x7f01001d;

        public static final int buyButtonHeight = 0x7f01001e;

        public static final int buyButtonWidth = 0x7f01001f;

        public static final int buyButtonText = 0x7f010020;

        public static final int buyButtonAppearance = 0x7f010021;

        public static final int maskedWalletDetailsTextAppearance = 0x7f010022;

        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010023;

        public static final int maskedWalletDetailsBackground = 0x7f010024;

        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010025;

        public static final int maskedWalletDetailsButtonBackground = 0x7f010026;

        public static final int maskedWalletDetailsLogoTextColor = 0x7f010027;

        public static final int maskedWalletDetailsLogoImageType = 0x7f010028;

        public static final int windowTransitionStyle = 0x7f010029;

        public static final int calendarViewStyle = 0x7f01002a;
    }

    public static final class color {

        public static final int common_action_bar_splitter = 0x7f090008;

        public static final int common_google_signin_btn_text_dark_default = 0x7f090009;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f09000a;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f09000b;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f09000c;

        public static final int common_google_signin_btn_text_light_default = 0x7f09000d;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f09000e;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f09000f;

        public static final int common_google_signin_btn_text_light_focused = 0x7f090010;

        public static final int common_plus_signin_btn_text_dark_default = 0x7f090000;

        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f090001;

        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f090002;

        public static final int common_plus_signin_btn_text_dark_focused = 0x7f090003;

        public static final int common_plus_signin_btn_text_light_default = 0x7f090004;

        public static final int common_plus_signin_btn_text_light_pressed = 0x7f090005;

        public static final int common_plus_signin_btn_text_light_disabled = 0x7f090006;

        public static final int common_plus_signin_btn_text_light_focused = 0x7f090007;

        public static final int wallet_bright_foreground_holo_dark = 0x7f090011;

        public static final int wallet_dim_foreground_holo_dark = 0x7f090012;

        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f090013;

        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f090014;

        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f090015;

        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f090016;

        public static final int wallet_bright_foreground_holo_light = 0x7f090017;

        public static final int wallet_hint_foreground_holo_light = 0x7f090018;

        public static final int wallet_hint_foreground_holo_dark = 0x7f090019;

        public static final int wallet_highlighted_text_holo_light = 0x7f09001a;

        public static final int wallet_highlighted_text_holo_dark = 0x7f09001b;

        public static final int wallet_holo_blue_light = 0x7f09001c;

        public static final int wallet_link_text_light = 0x7f09001d;

        public static final int common_google_signin_btn_text_dark = 0x7f09001e;

        public static final int common_google_signin_btn_text_light = 0x7f09001f;

        public static final int common_plus_signin_btn_text_dark = 0x7f090020;

        public static final int common_plus_signin_btn_text_light = 0x7f090021;

        public static final int wallet_primary_text_holo_light = 0x7f090022;

        public static final int wallet_secondary_text_holo_dark = 0x7f090023;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f0d0000;

        public static final int activity_vertical_margin = 0x7f0d0001;

        public static final int next_width = 0x7f0d0002;
    }

    public static final class drawable {

        public static final int accept_trip1 = 0x7f020000;

        public static final int antena2 = 0x7f020001;

        public static final int antena_data2 = 0x7f020002;

        public static final int antena_error2 = 0x7f020003;

        public static final int background_accept_trip1 = 0x7f020004;

        public static final int background_activity_signature2 = 0x7f020005;

        public static final int background_alarm_buttons2 = 0x7f020006;

        public static final int background_alarm_tp2 = 0x7f020007;

        public static final int background_button_blue_16 = 0x7f020008;

        public static final int background_button_green_16 = 0x7f020009;

        public static final int background_button_login2 = 0x7f02000a;

        public static final int background_button_profile_edit = 0x7f02000b;

        public static final int background_button_red2 = 0x7f02000c;

        public static final int background_button_red_16 = 0x7f02000d;

        public static final int background_clear1 = 0x7f02000e;

        public static final int background_deny_trip1 = 0x7f02000f;

        public static final int background_details_confirm2 = 0x7f020010;

        public static final int background_dialog = 0x7f020011;

        public static final int background_dialog_profile_edit = 0x7f020012;

        public static final int background_dialog_title = 0x7f020013;

        public static final int background_dropdawn_drive1 = 0x7f020014;

        public static final int background_dropdawn_drive_normal1 = 0x7f020015;

        public static final int background_dropdawn_drive_pressed1 = 0x7f020016;

        public static final int background_edit_alert = 0x7f020017;

        public static final int background_history_search2 = 0x7f020018;

        public static final int background_menu2 = 0x7f020019;

        public static final int background_signature2 = 0x7f02001a;

        public static final int background_signature2a = 0x7f02001b;

        public static final int background_signature_buttons2 = 0x7f02001c;

        public static final int background_signature_driver = 0x7f02001d;

        public static final int background_signature_driver_clear = 0x7f02001e;

        public static final int background_signature_driver_sign = 0x7f02001f;

        public static final int background_signature_send = 0x7f020020;

        public static final int background_trip2 = 0x7f020021;

        public static final int background_trip_accept2 = 0x7f020022;

        public static final int background_trip_view1 = 0x7f020023;

        public static final int background_trip_view1a = 0x7f020024;

        public static final int background_trip_view1b = 0x7f020025;

        public static final int button_arrived2 = 0x7f020026;

        public static final int button_call1 = 0x7f020027;

        public static final int button_cancel1 = 0x7f020028;

        public static final int button_cancel2 = 0x7f020029;

        public static final int button_cancel2a = 0x7f02002a;

        public static final int button_close = 0x7f02002b;

        public static final int button_down_a2 = 0x7f02002c;

        public static final int button_dropoff2 = 0x7f02002d;

        public static final int button_go2 = 0x7f02002e;

        public static final int button_login2 = 0x7f02002f;

        public static final int button_menu2 = 0x7f020030;

        public static final int button_menu_a = 0x7f020031;

        public static final int button_pickup2 = 0x7f020032;

        public static final int button_red2 = 0x7f020033;

        public static final int button_send = 0x7f020034;

        public static final int button_signature2 = 0x7f020035;

        public static final int button_signature2a = 0x7f020036;

        public static final int button_signature_cancel2 = 0x7f020037;

        public static final int button_trip_accept2 = 0x7f020038;

        public static final int button_trip_accept_background2 = 0x7f020039;

        public static final int button_trip_accept_cash2 = 0x7f02003a;

        public static final int button_trip_deny2 = 0x7f02003b;

        public static final int button_trip_deny_background2 = 0x7f02003c;

        public static final int button_trip_deny_background_disable2 = 0x7f02003d;

        public static final int button_trip_deny_disable2 = 0x7f02003e;

        public static final int button_up_a2 = 0x7f02003f;

        public static final int cast_ic_notification_0 = 0x7f020040;

        public static final int cast_ic_notification_1 = 0x7f020041;

        public static final int cast_ic_notification_2 = 0x7f020042;

        public static final int cast_ic_notification_connecting = 0x7f020043;

        public static final int cast_ic_notification_on = 0x7f020044;

        public static final int change_week = 0x7f020045;

        public static final int circle1 = 0x7f020046;

        public static final int clear1 = 0x7f020047;

        public static final int common_full_open_on_phone = 0x7f020048;

        public static final int common_google_signin_btn_icon_dark = 0x7f020049;

        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02004a;

        public static final int common_google_signin_btn_icon_dark_focused = 0x7f02004b;

        public static final int common_google_signin_btn_icon_dark_normal = 0x7f02004c;

        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02004d;

        public static final int common_google_signin_btn_icon_light = 0x7f02004e;

        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02004f;

        public static final int common_google_signin_btn_icon_light_focused = 0x7f020050;

        public static final int common_google_signin_btn_icon_light_normal = 0x7f020051;

        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020052;

        public static final int common_google_signin_btn_text_dark = 0x7f020053;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020054;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f020055;

        public static final int common_google_signin_btn_text_dark_normal = 0x7f020056;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020057;

        public static final int common_google_signin_btn_text_light = 0x7f020058;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f020059;

        public static final int common_google_signin_btn_text_light_focused = 0x7f02005a;

        public static final int common_google_signin_btn_text_light_normal = 0x7f02005b;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f02005c;

        public static final int common_ic_googleplayservices = 0x7f02005d;

        public static final int common_plus_signin_btn_icon_dark = 0x7f02005e;

        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02005f;

        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020060;

        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020061;

        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020062;

        public static final int common_plus_signin_btn_icon_light = 0x7f020063;

        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020064;

        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020065;

        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020066;

        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020067;

        public static final int common_plus_signin_btn_text_dark = 0x7f020068;

        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020069;

        public static final int common_plus_signin_btn_text_dark_focused = 0x7f02006a;

        public static final int common_plus_signin_btn_text_dark_normal = 0x7f02006b;

        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02006c;

        public static final int common_plus_signin_btn_text_light = 0x7f02006d;

        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02006e;

        public static final int common_plus_signin_btn_text_light_focused = 0x7f02006f;

        public static final int common_plus_signin_btn_text_light_normal = 0x7f020070;

        public static final int common_plus_signin_btn_text_light_pressed = 0x7f020071;

        public static final int corner_corner2 = 0x7f020072;

        public static final int corner_left2 = 0x7f020073;

        public static final int corner_right2 = 0x7f020074;

        public static final int corner_right_close2 = 0x7f020075;

        public static final int deny_trip1 = 0x7f020076;

        public static final int drive_map2 = 0x7f020077;

        public static final int face2 = 0x7f020078;

        public static final int ic_plusone_medium_off_client = 0x7f020079;

        public static final int ic_plusone_small_off_client = 0x7f02007a;

        public static final int ic_plusone_standard_off_client = 0x7f02007b;

        public static final int ic_plusone_tall_off_client = 0x7f02007c;

        public static final int icon_about2 = 0x7f02007d;

        public static final int icon_back2 = 0x7f02007e;

        public static final int icon_bell2 = 0x7f02007f;

        public static final int icon_bell_active2 = 0x7f020080;

        public static final int icon_bid2 = 0x7f020081;

        public static final int icon_bid_active2 = 0x7f020082;

        public static final int icon_calendar2 = 0x7f020083;

        public static final int icon_calendar_next2 = 0x7f020084;

        public static final int icon_calendar_prev2 = 0x7f020085;

        public static final int icon_calendar_white2 = 0x7f020086;

        public static final int icon_carseats2 = 0x7f020087;

        public static final int icon_cash2 = 0x7f020088;

        public static final int icon_close2 = 0x7f020089;

        public static final int icon_copay2 = 0x7f02008a;

        public static final int icon_document2 = 0x7f02008b;

        public static final int icon_driver_license2 = 0x7f02008c;

        public static final int icon_driver_profile2 = 0x7f02008d;

        public static final int icon_earning_report2 = 0x7f02008e;

        public static final int icon_exit2 = 0x7f02008f;

        public static final int icon_help2 = 0x7f020090;

        public static final int icon_home2 = 0x7f020091;

        public static final int icon_home_active2 = 0x7f020092;

        public static final int icon_livery2 = 0x7f020093;

        public static final int icon_login2 = 0x7f020094;

        public static final int icon_money2 = 0x7f020095;

        public static final int icon_money_active2 = 0x7f020096;

        public static final int icon_paper2 = 0x7f020097;

        public static final int icon_password2 = 0x7f020098;

        public static final int icon_path_d2 = 0x7f020099;

        public static final int icon_photo_add2 = 0x7f02009a;

        public static final int icon_profile2 = 0x7f02009b;

        public static final int icon_profile_active2 = 0x7f02009c;

        public static final int icon_riders2 = 0x7f02009d;

        public static final int icon_right2 = 0x7f02009e;

        public static final int icon_rupor2 = 0x7f02009f;

        public static final int icon_settings2 = 0x7f0200a0;

        public static final int icon_sign_out2 = 0x7f0200a1;

        public static final int icon_tel2 = 0x7f0200a2;

        public static final int icon_tel_mob2 = 0x7f0200a3;

        public static final int icon_trip_history2 = 0x7f0200a4;

        public static final int icon_trip_history_search2 = 0x7f0200a5;

        public static final int icon_vaucher2 = 0x7f0200a6;

        public static final int icon_waybill2 = 0x7f0200a7;

        public static final int icon_wheelchair2 = 0x7f0200a8;

        public static final int input_time2 = 0x7f0200a9;

        public static final int left = 0x7f0200aa;

        public static final int license_photo2 = 0x7f0200ab;

        public static final int location2 = 0x7f0200ac;

        public static final int logo = 0x7f0200ad;

        public static final int logo2 = 0x7f0200ae;

        public static final int logo_menu = 0x7f0200af;

        public static final int marker_a2 = 0x7f0200b0;

        public static final int marker_b2 = 0x7f0200b1;

        public static final int message_new1 = 0x7f0200b2;

        public static final int message_new2 = 0x7f0200b3;

        public static final int message_null = 0x7f0200b4;

        public static final int message_select = 0x7f0200b5;

        public static final int navigator2 = 0x7f0200b6;

        public static final int off2 = 0x7f0200b7;

        public static final int on2 = 0x7f0200b8;

        public static final int oval_calendar_apply = 0x7f0200b9;

        public static final int oval_calendar_period = 0x7f0200ba;

        public static final int pending2 = 0x7f0200bb;

        public static final int photo_history2 = 0x7f0200bc;

        public static final int photoapparat = 0x7f0200bd;

        public static final int powered_by_google_dark = 0x7f0200be;

        public static final int powered_by_google_light = 0x7f0200bf;

        public static final int press_trip1 = 0x7f0200c0;

        public static final int profile_sign2 = 0x7f0200c1;

        public static final int rect_1 = 0x7f0200c2;

        public static final int rect_blue = 0x7f0200c3;

        public static final int rect_sign_a2 = 0x7f0200c4;

        public static final int rect_sign_b2 = 0x7f0200c5;

        public static final int rect_sign_c2 = 0x7f0200c6;

        public static final int rect_white = 0x7f0200c7;

        public static final int rect_white_blue = 0x7f0200c8;

        public static final int right = 0x7f0200c9;

        public static final int round_a = 0x7f0200ca;

        public static final int routers2 = 0x7f0200cb;

        public static final int settings_switch_off = 0x7f0200cc;

        public static final int settings_switch_on = 0x7f0200cd;

        public static final int trip2 = 0x7f0200ce;

        public static final int trip_active2 = 0x7f0200cf;

        public static final int trip_active2a = 0x7f0200d0;

        public static final int trip_view_cell_down = 0x7f0200d1;

        public static final int trip_view_cell_up = 0x7f0200d2;

        public static final int trip_viewer2 = 0x7f0200d3;
    }

    public static final class id {

        public static final int ARR = 0x7f0a01db;

        public static final int Accept = 0x7f0a01df;

        public static final int AddPhoto2 = 0x7f0a002d;

        public static final int AlarmTp = 0x7f0a002b;

        public static final int Amount = 0x7f0a01d5;

        public static final int Apply = 0x7f0a0064;

        public static final int Apply2 = 0x7f0a0066;

        public static final int AutoAssign = 0x7f0a01b1;

        public static final int BaseFare = 0x7f0a01cb;

        public static final int Bid = 0x7f0a0233;

        public static final int BidCopy = 0x7f0a0234;

        public static final int BidNewCnt = 0x7f0a0225;

        public static final int ButtonAccept = 0x7f0a0229;

        public static final int ButtonBack = 0x7f0a01c5;

        public static final int ButtonCalendar = 0x7f0a01fb;

        public static final int ButtonCall = 0x7f0a01f1;

        public static final int ButtonCallDisp = 0x7f0a0030;

        public static final int ButtonCancel = 0x7f0a0031;

        public static final int ButtonCancelTrip = 0x7f0a00ab;

        public static final int ButtonChangeState = 0x7f0a0177;

        public static final int ButtonChangeStateList = 0x7f0a0238;

        public static final int ButtonClear = 0x7f0a01c2;

        public static final int ButtonClose = 0x7f0a01f5;

        public static final int ButtonCostOk = 0x7f0a01d7;

        public static final int ButtonDeny = 0x7f0a022a;

        public static final int ButtonDetails = 0x7f0a0091;

        public static final int ButtonDown = 0x7f0a022e;

        public static final int ButtonHide = 0x7f0a0092;

        public static final int ButtonLocation = 0x7f0a008d;

        public static final int ButtonMenu2 = 0x7f0a01f6;

        public static final int ButtonMoney = 0x7f0a0227;

        public static final int ButtonNavigator = 0x7f0a008f;

        public static final int ButtonOk = 0x7f0a01e2;

        public static final int ButtonOpen = 0x7f0a021b;

        public static final int ButtonProfile = 0x7f0a0228;

        public static final int ButtonRouters = 0x7f0a008e;

        public static final int ButtonSend = 0x7f0a002f;

        public static final int ButtonServer = 0x7f0a01f8;

        public static final int ButtonSign = 0x7f0a01c6;

        public static final int ButtonSign1 = 0x7f0a01bf;

        public static final int ButtonSign2 = 0x7f0a01c0;

        public static final int ButtonSign3 = 0x7f0a01f3;

        public static final int ButtonSign4 = 0x7f0a01f4;

        public static final int ButtonSign5 = 0x7f0a01c1;

        public static final int ButtonSignA = 0x7f0a01c3;

        public static final int ButtonSignB = 0x7f0a01c4;

        public static final int ButtonUp = 0x7f0a0231;

        public static final int Calendar = 0x7f0a01fc;

        public static final int CalendarText = 0x7f0a01fe;

        public static final int Cancel = 0x7f0a018e;

        public static final int Car = 0x7f0a017f;

        public static final int CarSelect = 0x7f0a0181;

        public static final int ChangeWeek = 0x7f0a0077;

        public static final int Circle = 0x7f0a021e;

        public static final int CityGuide = 0x7f0a01e7;

        public static final int Close = 0x7f0a01e0;

        public static final int CloseTime = 0x7f0a01eb;

        public static final int Confirm = 0x7f0a01d8;

        public static final int CurTime = 0x7f0a01b8;

        public static final int DOT = 0x7f0a01dd;

        public static final int Date = 0x7f0a0059;

        public static final int Date01 = 0x7f0a005d;

        public static final int DateTime = 0x7f0a0074;

        public static final int Day00 = 0x7f0a0035;

        public static final int Day01 = 0x7f0a0036;

        public static final int Day02 = 0x7f0a0037;

        public static final int Day03 = 0x7f0a0038;

        public static final int Day04 = 0x7f0a0039;

        public static final int Day05 = 0x7f0a003a;

        public static final int Day06 = 0x7f0a003b;

        public static final int Day1 = 0x7f0a0078;

        public static final int Day10 = 0x7f0a003c;

        public static final int Day11 = 0x7f0a003d;

        public static final int Day12 = 0x7f0a003e;

        public static final int Day13 = 0x7f0a003f;

        public static final int Day14 = 0x7f0a0040;

        public static final int Day15 = 0x7f0a0041;

        public static final int Day16 = 0x7f0a0042;

        public static final int Day2 = 0x7f0a0079;

        public static final int Day20 = 0x7f0a0043;

        public static final int Day21 = 0x7f0a0044;

        public static final int Day22 = 0x7f0a0045;

        public static final int Day23 = 0x7f0a0046;

        public static final int Day24 = 0x7f0a0047;

        public static final int Day25 = 0x7f0a0048;

        public static final int Day26 = 0x7f0a0049;

        public static final int Day3 = 0x7f0a007a;

        public static final int Day30 = 0x7f0a004a;

        public static final int Day31 = 0x7f0a004b;

        public static final int Day32 = 0x7f0a004c;

        public static final int Day33 = 0x7f0a004d;

        public static final int Day34 = 0x7f0a004e;

        public static final int Day35 = 0x7f0a004f;

        public static final int Day36 = 0x7f0a0050;

        public static final int Day4 = 0x7f0a007b;

        public static final int Day40 = 0x7f0a0051;

        public static final int Day41 = 0x7f0a0052;

        public static final int Day42 = 0x7f0a0053;

        public static final int Day43 = 0x7f0a0054;

        public static final int Day44 = 0x7f0a0055;

        public static final int Day45 = 0x7f0a0056;

        public static final int Day46 = 0x7f0a0057;

        public static final int Day5 = 0x7f0a007c;

        public static final int Day6 = 0x7f0a007d;

        public static final int Day7 = 0x7f0a007e;

        public static final int DayWeek = 0x7f0a0220;

        public static final int Delete = 0x7f0a0071;

        public static final int Description = 0x7f0a002c;

        public static final int Details = 0x7f0a0098;

        public static final int Details1 = 0x7f0a0239;

        public static final int Details2 = 0x7f0a023a;

        public static final int Distance = 0x7f0a008a;

        public static final int DistanceProg = 0x7f0a0097;

        public static final int Do = 0x7f0a0230;

        public static final int DotInspection = 0x7f0a018c;

        public static final int Drive = 0x7f0a006b;

        public static final int Driver = 0x7f0a006c;

        public static final int DriverCarImage = 0x7f0a017d;

        public static final int DriverCarImageAdd = 0x7f0a017c;

        public static final int DriverCarName = 0x7f0a017b;

        public static final int DriverLicense = 0x7f0a0183;

        public static final int DriverLicenseTlc = 0x7f0a0184;

        public static final int DriverName = 0x7f0a0073;

        public static final int DriverProfile = 0x7f0a0182;

        public static final int DriverSelect = 0x7f0a0180;

        public static final int DropOffPoint = 0x7f0a00a5;

        public static final int EarningReport = 0x7f0a0186;

        public static final int Edit = 0x7f0a0070;

        public static final int EmailNotifications = 0x7f0a01b3;

        public static final int ErrorSound = 0x7f0a01b6;

        public static final int EstimatedPayout = 0x7f0a0085;

        public static final int From = 0x7f0a01bb;

        public static final int GoToAll = 0x7f0a005f;

        public static final int GoToDate = 0x7f0a005a;

        public static final int Google = 0x7f0a01e3;

        public static final int Gps = 0x7f0a01fa;

        public static final int HorizontalScrollView1 = 0x7f0a00ad;

        public static final int Icon = 0x7f0a022c;

        public static final int Image = 0x7f0a0203;

        public static final int Info = 0x7f0a01d9;

        public static final int Info1 = 0x7f0a0088;

        public static final int LOS = 0x7f0a01ba;

        public static final int Language = 0x7f0a01ad;

        public static final int LanguageText = 0x7f0a01ae;

        public static final int Line = 0x7f0a0076;

        public static final int List = 0x7f0a0072;

        public static final int ListMap = 0x7f0a01f9;

        public static final int Login = 0x7f0a006d;

        public static final int MainInfo = 0x7f0a0093;

        public static final int MapsMe = 0x7f0a01e5;

        public static final int MarkAsRead = 0x7f0a006f;

        public static final int Menu2 = 0x7f0a01ef;

        public static final int MenuCar = 0x7f0a0187;

        public static final int MenuDriver = 0x7f0a0068;

        public static final int MesNewCnt = 0x7f0a0226;

        public static final int Message = 0x7f0a0075;

        public static final int MessageItem = 0x7f0a0219;

        public static final int MessageSound = 0x7f0a01b5;

        public static final int Mi = 0x7f0a01da;

        public static final int MileageFare = 0x7f0a01d0;

        public static final int Miles = 0x7f0a0084;

        public static final int Month = 0x7f0a0034;

        public static final int Navitel = 0x7f0a01e6;

        public static final int NewTrip = 0x7f0a0232;

        public static final int NewTrips = 0x7f0a0179;

        public static final int NotAttestedCnt = 0x7f0a01fd;

        public static final int Notes = 0x7f0a00aa;

        public static final int NumTrips = 0x7f0a005b;

        public static final int OK = 0x7f0a01e1;

        public static final int OnOff = 0x7f0a0201;

        public static final int OsmAnd = 0x7f0a01e8;

        public static final int Overtime = 0x7f0a0082;

        public static final int PUT = 0x7f0a01dc;

        public static final int Padding = 0x7f0a00ac;

        public static final int PatientCellPhone = 0x7f0a00a8;

        public static final int PatientName = 0x7f0a00a6;

        public static final int PatientPhone = 0x7f0a00a9;

        public static final int PatientSexAge = 0x7f0a00a7;

        public static final int PeriodPastTwoWeeks = 0x7f0a0063;

        public static final int PeriodThisWeek = 0x7f0a0062;

        public static final int Photo = 0x7f0a002e;

        public static final int PickUpPoint = 0x7f0a0096;

        public static final int Price = 0x7f0a008b;

        public static final int Price1 = 0x7f0a009c;

        public static final int ProviderTripNum = 0x7f0a0094;

        public static final int Pu = 0x7f0a022f;

        public static final int PushNotifications = 0x7f0a01b2;

        public static final int Rate = 0x7f0a01cc;

        public static final int ReasonCode = 0x7f0a0067;

        public static final int RegularTime = 0x7f0a0081;

        public static final int Reject = 0x7f0a01de;

        public static final int Save = 0x7f0a018d;

        public static final int ScheduleDropOffTime = 0x7f0a009b;

        public static final int ScheduleLatePickUpTime = 0x7f0a009a;

        public static final int SchedulePickUpTime = 0x7f0a0099;

        public static final int Search = 0x7f0a01c7;

        public static final int Sep0 = 0x7f0a006a;

        public static final int Sep1 = 0x7f0a0198;

        public static final int Sep2 = 0x7f0a019d;

        public static final int Sep3 = 0x7f0a01a3;

        public static final int Sep4 = 0x7f0a01a8;

        public static final int SetTime = 0x7f0a01ec;

        public static final int Sign = 0x7f0a018f;

        public static final int SignatureMenu = 0x7f0a01be;

        public static final int SignedBy = 0x7f0a01b9;

        public static final int Status = 0x7f0a021a;

        public static final int Summary = 0x7f0a01ce;

        public static final int Surcharge = 0x7f0a01d2;

        public static final int TabBar = 0x7f0a0222;

        public static final int Tax = 0x7f0a01d4;

        public static final int Time = 0x7f0a0089;

        public static final int Time0 = 0x7f0a00b0;

        public static final int Time1 = 0x7f0a00b2;

        public static final int Time10 = 0x7f0a00c4;

        public static final int Time11 = 0x7f0a00c6;

        public static final int Time12 = 0x7f0a00c8;

        public static final int Time13 = 0x7f0a00ca;

        public static final int Time14 = 0x7f0a00cc;

        public static final int Time15 = 0x7f0a00ce;

        public static final int Time16 = 0x7f0a00d0;

        public static final int Time17 = 0x7f0a00d2;

        public static final int Time18 = 0x7f0a00d4;

        public static final int Time19 = 0x7f0a00d6;

        public static final int Time2 = 0x7f0a00b4;

        public static final int Time20 = 0x7f0a00d8;

        public static final int Time21 = 0x7f0a00da;

        public static final int Time22 = 0x7f0a00dc;

        public static final int Time23 = 0x7f0a00de;

        public static final int Time24 = 0x7f0a00e0;

        public static final int Time25 = 0x7f0a00e2;

        public static final int Time26 = 0x7f0a00e4;

        public static final int Time27 = 0x7f0a00e6;

        public static final int Time28 = 0x7f0a00e8;

        public static final int Time29 = 0x7f0a00ea;

        public static final int Time3 = 0x7f0a00b6;

        public static final int Time30 = 0x7f0a00ec;

        public static final int Time31 = 0x7f0a00ee;

        public static final int Time32 = 0x7f0a00f0;

        public static final int Time33 = 0x7f0a00f2;

        public static final int Time34 = 0x7f0a00f4;

        public static final int Time35 = 0x7f0a00f6;

        public static final int Time36 = 0x7f0a00f8;

        public static final int Time37 = 0x7f0a00fa;

        public static final int Time38 = 0x7f0a00fc;

        public static final int Time39 = 0x7f0a00fe;

        public static final int Time4 = 0x7f0a00b8;

        public static final int Time40 = 0x7f0a0100;

        public static final int Time41 = 0x7f0a0102;

        public static final int Time42 = 0x7f0a0104;

        public static final int Time43 = 0x7f0a0106;

        public static final int Time44 = 0x7f0a0108;

        public static final int Time45 = 0x7f0a010a;

        public static final int Time46 = 0x7f0a010c;

        public static final int Time47 = 0x7f0a010e;

        public static final int Time48 = 0x7f0a0110;

        public static final int Time49 = 0x7f0a0112;

        public static final int Time5 = 0x7f0a00ba;

        public static final int Time50 = 0x7f0a0114;

        public static final int Time51 = 0x7f0a0116;

        public static final int Time52 = 0x7f0a0118;

        public static final int Time53 = 0x7f0a011a;

        public static final int Time54 = 0x7f0a011c;

        public static final int Time55 = 0x7f0a011e;

        public static final int Time56 = 0x7f0a0120;

        public static final int Time57 = 0x7f0a0122;

        public static final int Time58 = 0x7f0a0124;

        public static final int Time59 = 0x7f0a0126;

        public static final int Time6 = 0x7f0a00bc;

        public static final int Time60 = 0x7f0a0128;

        public static final int Time61 = 0x7f0a012a;

        public static final int Time62 = 0x7f0a012c;

        public static final int Time63 = 0x7f0a012e;

        public static final int Time64 = 0x7f0a0130;

        public static final int Time65 = 0x7f0a0132;

        public static final int Time66 = 0x7f0a0134;

        public static final int Time67 = 0x7f0a0136;

        public static final int Time68 = 0x7f0a0138;

        public static final int Time69 = 0x7f0a013a;

        public static final int Time7 = 0x7f0a00be;

        public static final int Time70 = 0x7f0a013c;

        public static final int Time71 = 0x7f0a013e;

        public static final int Time72 = 0x7f0a0140;

        public static final int Time73 = 0x7f0a0142;

        public static final int Time74 = 0x7f0a0144;

        public static final int Time75 = 0x7f0a0146;

        public static final int Time76 = 0x7f0a0148;

        public static final int Time77 = 0x7f0a014a;

        public static final int Time78 = 0x7f0a014c;

        public static final int Time79 = 0x7f0a014e;

        public static final int Time8 = 0x7f0a00c0;

        public static final int Time80 = 0x7f0a0150;

        public static final int Time81 = 0x7f0a0152;

        public static final int Time82 = 0x7f0a0154;

        public static final int Time83 = 0x7f0a0156;

        public static final int Time84 = 0x7f0a0158;

        public static final int Time85 = 0x7f0a015a;

        public static final int Time86 = 0x7f0a015c;

        public static final int Time87 = 0x7f0a015e;

        public static final int Time88 = 0x7f0a0160;

        public static final int Time89 = 0x7f0a0162;

        public static final int Time9 = 0x7f0a00c2;

        public static final int Time90 = 0x7f0a0164;

        public static final int Time91 = 0x7f0a0166;

        public static final int Time92 = 0x7f0a0168;

        public static final int Time93 = 0x7f0a016a;

        public static final int Time94 = 0x7f0a016c;

        public static final int Time95 = 0x7f0a016e;

        public static final int Time96 = 0x7f0a0170;

        public static final int Time97 = 0x7f0a0172;

        public static final int Time98 = 0x7f0a0174;

        public static final int Time99 = 0x7f0a0176;

        public static final int TimeFare = 0x7f0a01cf;

        public static final int TimePicker = 0x7f0a01ea;

        public static final int TimeProg = 0x7f0a0095;

        public static final int Title = 0x7f0a01ca;

        public static final int To = 0x7f0a01bc;

        public static final int Toll = 0x7f0a01d1;

        public static final int Total = 0x7f0a01d6;

        public static final int TotalCost = 0x7f0a01d3;

        public static final int TotalTime = 0x7f0a0080;

        public static final int Trip = 0x7f0a023b;

        public static final int Trip0 = 0x7f0a00af;

        public static final int Trip1 = 0x7f0a00b1;

        public static final int Trip10 = 0x7f0a00c3;

        public static final int Trip11 = 0x7f0a00c5;

        public static final int Trip12 = 0x7f0a00c7;

        public static final int Trip13 = 0x7f0a00c9;

        public static final int Trip14 = 0x7f0a00cb;

        public static final int Trip15 = 0x7f0a00cd;

        public static final int Trip16 = 0x7f0a00cf;

        public static final int Trip17 = 0x7f0a00d1;

        public static final int Trip18 = 0x7f0a00d3;

        public static final int Trip19 = 0x7f0a00d5;

        public static final int Trip2 = 0x7f0a00b3;

        public static final int Trip20 = 0x7f0a00d7;

        public static final int Trip21 = 0x7f0a00d9;

        public static final int Trip22 = 0x7f0a00db;

        public static final int Trip23 = 0x7f0a00dd;

        public static final int Trip24 = 0x7f0a00df;

        public static final int Trip25 = 0x7f0a00e1;

        public static final int Trip26 = 0x7f0a00e3;

        public static final int Trip27 = 0x7f0a00e5;

        public static final int Trip28 = 0x7f0a00e7;

        public static final int Trip29 = 0x7f0a00e9;

        public static final int Trip3 = 0x7f0a00b5;

        public static final int Trip30 = 0x7f0a00eb;

        public static final int Trip31 = 0x7f0a00ed;

        public static final int Trip32 = 0x7f0a00ef;

        public static final int Trip33 = 0x7f0a00f1;

        public static final int Trip34 = 0x7f0a00f3;

        public static final int Trip35 = 0x7f0a00f5;

        public static final int Trip36 = 0x7f0a00f7;

        public static final int Trip37 = 0x7f0a00f9;

        public static final int Trip38 = 0x7f0a00fb;

        public static final int Trip39 = 0x7f0a00fd;

        public static final int Trip4 = 0x7f0a00b7;

        public static final int Trip40 = 0x7f0a00ff;

        public static final int Trip41 = 0x7f0a0101;

        public static final int Trip42 = 0x7f0a0103;

        public static final int Trip43 = 0x7f0a0105;

        public static final int Trip44 = 0x7f0a0107;

        public static final int Trip45 = 0x7f0a0109;

        public static final int Trip46 = 0x7f0a010b;

        public static final int Trip47 = 0x7f0a010d;

        public static final int Trip48 = 0x7f0a010f;

        public static final int Trip49 = 0x7f0a0111;

        public static final int Trip5 = 0x7f0a00b9;

        public static final int Trip50 = 0x7f0a0113;

        public static final int Trip51 = 0x7f0a0115;

        public static final int Trip52 = 0x7f0a0117;

        public static final int Trip53 = 0x7f0a0119;

        public static final int Trip54 = 0x7f0a011b;

        public static final int Trip55 = 0x7f0a011d;

        public static final int Trip56 = 0x7f0a011f;

        public static final int Trip57 = 0x7f0a0121;

        public static final int Trip58 = 0x7f0a0123;

        public static final int Trip59 = 0x7f0a0125;

        public static final int Trip6 = 0x7f0a00bb;

        public static final int Trip60 = 0x7f0a0127;

        public static final int Trip61 = 0x7f0a0129;

        public static final int Trip62 = 0x7f0a012b;

        public static final int Trip63 = 0x7f0a012d;

        public static final int Trip64 = 0x7f0a012f;

        public static final int Trip65 = 0x7f0a0131;

        public static final int Trip66 = 0x7f0a0133;

        public static final int Trip67 = 0x7f0a0135;

        public static final int Trip68 = 0x7f0a0137;

        public static final int Trip69 = 0x7f0a0139;

        public static final int Trip7 = 0x7f0a00bd;

        public static final int Trip70 = 0x7f0a013b;

        public static final int Trip71 = 0x7f0a013d;

        public static final int Trip72 = 0x7f0a013f;

        public static final int Trip73 = 0x7f0a0141;

        public static final int Trip74 = 0x7f0a0143;

        public static final int Trip75 = 0x7f0a0145;

        public static final int Trip76 = 0x7f0a0147;

        public static final int Trip77 = 0x7f0a0149;

        public static final int Trip78 = 0x7f0a014b;

        public static final int Trip79 = 0x7f0a014d;

        public static final int Trip8 = 0x7f0a00bf;

        public static final int Trip80 = 0x7f0a014f;

        public static final int Trip81 = 0x7f0a0151;

        public static final int Trip82 = 0x7f0a0153;

        public static final int Trip83 = 0x7f0a0155;

        public static final int Trip84 = 0x7f0a0157;

        public static final int Trip85 = 0x7f0a0159;

        public static final int Trip86 = 0x7f0a015b;

        public static final int Trip87 = 0x7f0a015d;

        public static final int Trip88 = 0x7f0a015f;

        public static final int Trip89 = 0x7f0a0161;

        public static final int Trip9 = 0x7f0a00c1;

        public static final int Trip90 = 0x7f0a0163;

        public static final int Trip91 = 0x7f0a0165;

        public static final int Trip92 = 0x7f0a0167;

        public static final int Trip93 = 0x7f0a0169;

        public static final int Trip94 = 0x7f0a016b;

        public static final int Trip95 = 0x7f0a016d;

        public static final int Trip96 = 0x7f0a016f;

        public static final int Trip97 = 0x7f0a0171;

        public static final int Trip98 = 0x7f0a0173;

        public static final int Trip99 = 0x7f0a0175;

        public static final int TripHistory = 0x7f0a022b;

        public static final int TripInfo = 0x7f0a0090;

        public static final int TripNum = 0x7f0a022d;

        public static final int TripView = 0x7f0a0237;

        public static final int Trips = 0x7f0a0083;

        public static final int Trips0 = 0x7f0a008c;

        public static final int Trips1 = 0x7f0a0178;

        public static final int TripsAll = 0x7f0a0060;

        public static final int TripsDate = 0x7f0a005e;

        public static final int TripsHistory = 0x7f0a0185;

        public static final int TripsSound = 0x7f0a01b4;

        public static final int Type0 = 0x7f0a0058;

        public static final int Type01 = 0x7f0a005c;

        public static final int Type1 = 0x7f0a0061;

        public static final int Type2 = 0x7f0a0065;

        public static final int Units = 0x7f0a01cd;

        public static final int Var1 = 0x7f0a01f0;

        public static final int Var2 = 0x7f0a01f2;

        public static final int VehicleDvmRegistration = 0x7f0a0189;

        public static final int VehicleInspection = 0x7f0a018a;

        public static final int VehicleInsurance = 0x7f0a018b;

        public static final int VehicleTlcRegistration = 0x7f0a0188;

        public static final int Version = 0x7f0a006e;

        public static final int View = 0x7f0a01af;

        public static final int ViewText = 0x7f0a01b0;

        public static final int Volume = 0x7f0a021f;

        public static final int VolumePadding = 0x7f0a021c;

        public static final int VolumeText = 0x7f0a021d;

        public static final int Waze = 0x7f0a01e4;

        public static final int WorkerData = 0x7f0a007f;

        public static final int Yandex = 0x7f0a01e9;

        public static final int accept = 0x7f0a0032;

        public static final int action_set_about = 0x7f0a020e;

        public static final int action_set_bid_now = 0x7f0a0206;

        public static final int action_set_close = 0x7f0a020a;

        public static final int action_set_document = 0x7f0a0211;

        public static final int action_set_earning_report = 0x7f0a020d;

        public static final int action_set_exit = 0x7f0a01ff;

        public static final int action_set_help = 0x7f0a020f;

        public static final int action_set_new_trips = 0x7f0a0205;

        public static final int action_set_report = 0x7f0a0208;

        public static final int action_set_settings = 0x7f0a017e;

        public static final int action_set_signout = 0x7f0a0209;

        public static final int action_set_skin_0 = 0x7f0a0215;

        public static final int action_set_skin_1 = 0x7f0a0216;

        public static final int action_set_skin_2 = 0x7f0a0217;

        public static final int action_set_skin_3 = 0x7f0a0218;

        public static final int action_set_sound_error = 0x7f0a0214;

        public static final int action_set_sound_new_messages = 0x7f0a0213;

        public static final int action_set_sound_new_trips = 0x7f0a0212;

        public static final int action_set_trip_history = 0x7f0a020b;

        public static final int action_set_waybill = 0x7f0a0210;

        public static final int adjust_height = 0x7f0a0007;

        public static final int adjust_width = 0x7f0a0008;

        public static final int android_pay = 0x7f0a0028;

        public static final int android_pay_dark = 0x7f0a001f;

        public static final int android_pay_light = 0x7f0a0020;

        public static final int android_pay_light_with_border = 0x7f0a0021;

        public static final int auto = 0x7f0a0004;

        public static final int b = 0x7f0a01b7;

        public static final int book_now = 0x7f0a0018;

        public static final int button_alarm = 0x7f0a0207;

        public static final int button_bid = 0x7f0a0224;

        public static final int button_home = 0x7f0a0223;

        public static final int buyButton = 0x7f0a0014;

        public static final int buy_now = 0x7f0a0019;

        public static final int buy_with = 0x7f0a001a;

        public static final int buy_with_google = 0x7f0a001b;

        public static final int cast_notification_id = 0x7f0a0000;

        public static final int classic = 0x7f0a0022;

        public static final int dark = 0x7f0a0005;

        public static final int donate_with = 0x7f0a001c;

        public static final int donate_with_google = 0x7f0a001d;

        public static final int et02 = 0x7f0a0193;

        public static final int et12 = 0x7f0a0197;

        public static final int et22 = 0x7f0a019c;

        public static final int et32 = 0x7f0a01a1;

        public static final int et32a = 0x7f0a01a2;

        public static final int et42 = 0x7f0a01a7;

        public static final int et52 = 0x7f0a01ac;

        public static final int google_wallet_classic = 0x7f0a0023;

        public static final int google_wallet_grayscale = 0x7f0a0024;

        public static final int google_wallet_monochrome = 0x7f0a0025;

        public static final int grab = 0x7f0a0221;

        public static final int grayscale = 0x7f0a0026;

        public static final int holo_dark = 0x7f0a000e;

        public static final int holo_light = 0x7f0a000f;

        public static final int hybrid = 0x7f0a000a;

        public static final int icon_carseats = 0x7f0a00a2;

        public static final int icon_cash = 0x7f0a009e;

        public static final int icon_copay = 0x7f0a00a3;

        public static final int icon_copay_text = 0x7f0a00a4;

        public static final int icon_livery = 0x7f0a00a1;

        public static final int icon_only = 0x7f0a0001;

        public static final int icon_riders = 0x7f0a009f;

        public static final int icon_vaucher = 0x7f0a009d;

        public static final int icon_wheelchair = 0x7f0a00a0;

        public static final int light = 0x7f0a0006;

        public static final int ll = 0x7f0a01f7;

        public static final int llBlack = 0x7f0a017a;

        public static final int llBlackHeader = 0x7f0a0200;

        public static final int llBlackMap = 0x7f0a0087;

        public static final int llTrips = 0x7f0a00ae;

        public static final int ll_0 = 0x7f0a0190;

        public static final int ll_1 = 0x7f0a0194;

        public static final int ll_2 = 0x7f0a0199;

        public static final int ll_3 = 0x7f0a019e;

        public static final int ll_4 = 0x7f0a01a4;

        public static final int ll_5 = 0x7f0a01a9;

        public static final int lldt = 0x7f0a0235;

        public static final int logo_only = 0x7f0a001e;

        public static final int maps = 0x7f0a0086;

        public static final int match_parent = 0x7f0a0016;

        public static final int menu = 0x7f0a0202;

        public static final int monochrome = 0x7f0a0027;

        public static final int none = 0x7f0a0009;

        public static final int normal = 0x7f0a000b;

        public static final int not_accept = 0x7f0a0033;

        public static final int production = 0x7f0a0010;

        public static final int sandbox = 0x7f0a0011;

        public static final int satellite = 0x7f0a000c;

        public static final int scrollView1 = 0x7f0a002a;

        public static final int selectionDetails = 0x7f0a0015;

        public static final int separator = 0x7f0a01ee;

        public static final int signature = 0x7f0a01bd;

        public static final int slide = 0x7f0a0029;

        public static final int standard = 0x7f0a0002;

        public static final int strict_sandbox = 0x7f0a0012;

        public static final int terrain = 0x7f0a000d;

        public static final int test = 0x7f0a0013;

        public static final int trip_history = 0x7f0a020c;

        public static final int tv0 = 0x7f0a0069;

        public static final int tv00 = 0x7f0a0191;

        public static final int tv01 = 0x7f0a0192;

        public static final int tv1 = 0x7f0a01ed;

        public static final int tv10 = 0x7f0a0195;

        public static final int tv11 = 0x7f0a0196;

        public static final int tv2 = 0x7f0a0204;

        public static final int tv20 = 0x7f0a019a;

        public static final int tv21 = 0x7f0a019b;

        public static final int tv30 = 0x7f0a019f;

        public static final int tv31 = 0x7f0a01a0;

        public static final int tv40 = 0x7f0a01a5;

        public static final int tv41 = 0x7f0a01a6;

        public static final int tv50 = 0x7f0a01aa;

        public static final int tv51 = 0x7f0a01ab;

        public static final int tvdt = 0x7f0a0236;

        public static final int urlContainer = 0x7f0a01c8;

        public static final int webView = 0x7f0a01c9;

        public static final int wide = 0x7f0a0003;

        public static final int wrap_content = 0x7f0a0017;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0000;
    }

    public static final class layout {

        public static final int activity_alarm2 = 0x7f030000;

        public static final int activity_attestartion2 = 0x7f030001;

        public static final int activity_calendar2 = 0x7f030002;

        public static final int activity_cancel2 = 0x7f030003;

        public static final int activity_driver_profile2 = 0x7f030004;

        public static final int activity_login2 = 0x7f030005;

        public static final int activity_messages2 = 0x7f030006;

        public static final int activity_messages_details2 = 0x7f030007;

        public static final int activity_money2 = 0x7f030008;

        public static final int activity_new_trips2 = 0x7f030009;

        public static final int activity_not_attested2 = 0x7f03000a;

        public static final int activity_profile2 = 0x7f03000b;

        public static final int activity_profile_data2 = 0x7f03000c;

        public static final int activity_settings2 = 0x7f03000d;

        public static final int activity_signature2 = 0x7f03000e;

        public static final int activity_signature_driver2 = 0x7f03000f;

        public static final int activity_trip_history2 = 0x7f030010;

        public static final int activity_webview = 0x7f030011;

        public static final int cost = 0x7f030012;

        public static final int dialog_attest_confirm = 0x7f030013;

        public static final int dialog_not_attested2 = 0x7f030014;

        public static final int dialog_not_completed_info = 0x7f030015;

        public static final int dialog_profile_edit = 0x7f030016;

        public static final int dialog_routers_app = 0x7f030017;

        public static final int dialog_time2 = 0x7f030018;

        public static final int dropdawn_login2 = 0x7f030019;

        public static final int dropdawn_reason = 0x7f03001a;

        public static final int footer2 = 0x7f03001b;

        public static final int header2 = 0x7f03001c;

        public static final int menu = 0x7f03001d;

        public static final int menu2 = 0x7f03001e;

        public static final int menu_settings2 = 0x7f03001f;

        public static final int message2 = 0x7f030020;

        public static final int money_day = 0x7f030021;

        public static final int service_layout = 0x7f030022;

        public static final int tab_bar2 = 0x7f030023;

        public static final int trip_accept2 = 0x7f030024;

        public static final int trip_history2 = 0x7f030025;

        public static final int trip_view2 = 0x7f030026;

        public static final int trip_view_cell2 = 0x7f030027;

        public static final int trip_view_na_cell2 = 0x7f030028;
    }

    public static final class raw {
        public static final int error = 0x7f060000;

        public static final int gtm_analytics = 0x7f060001;

        public static final int new_messages = 0x7f060002;

        public static final int new_trips = 0x7f060003;
    }

    public static final class string {

        public static final int API_KEY = 0x7f08002d;

        public static final int Accept = 0x7f08003d;

        public static final int Attestation1 = 0x7f08003a;

        public static final int Attestation2 = 0x7f08003b;

        public static final int Attestation3 = 0x7f08003c;

        public static final int Deny = 0x7f08003e;

        public static final int accept = 0x7f080002;

        public static final int action_back = 0x7f080034;

        public static final int action_end_shift = 0x7f080037;

        public static final int action_map = 0x7f080035;

        public static final int action_next = 0x7f080033;

        public static final int action_set_sound_error = 0x7f080030;

        public static final int action_set_sound_new_messages = 0x7f080032;

        public static final int action_set_sound_new_trips = 0x7f080031;

        public static final int action_settings = 0x7f08002e;

        public static final int action_update_soft = 0x7f08002f;

        public static final int action_start_shift = 0x7f080036;

        public static final int action_wait = 0x7f080038;

        public static final int app_name = 0x7f08002c;

        public static final int auth_google_play_services_client_facebook_display_name = 0x7f080007;

        public static final int auth_google_play_services_client_google_display_name = 0x7f080006;

        public static final int cast_notification_connected_message = 0x7f08000b;

        public static final int cast_notification_connecting_message = 0x7f08000a;

        public static final int cast_notification_disconnect = 0x7f08000c;

        public static final int common_android_wear_notification_needs_update_text = 0x7f08000f;

        public static final int common_android_wear_update_text = 0x7f08001c;

        public static final int common_android_wear_update_title = 0x7f08001a;

        public static final int common_google_play_services_api_unavailable_text = 0x7f080028;

        public static final int common_google_play_services_enable_button = 0x7f080018;

        public static final int common_google_play_services_enable_text = 0x7f080017;

        public static final int common_google_play_services_enable_title = 0x7f080016;

        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f080011;

        public static final int common_google_play_services_install_button = 0x7f080015;

        public static final int common_google_play_services_install_text_phone = 0x7f080013;

        public static final int common_google_play_services_install_text_tablet = 0x7f080014;

        public static final int common_google_play_services_install_title = 0x7f080012;

        public static final int common_google_play_services_invalid_account_text = 0x7f080022;

        public static final int common_google_play_services_invalid_account_title = 0x7f080021;

        public static final int common_google_play_services_needs_enabling_title = 0x7f080010;

        public static final int common_google_play_services_network_error_text = 0x7f080020;

        public static final int common_google_play_services_network_error_title = 0x7f08001f;

        public static final int common_google_play_services_notification_needs_update_title = 0x7f08000e;

        public static final int common_google_play_services_notification_ticker = 0x7f08000d;

        public static final int common_google_play_services_sign_in_failed_text = 0x7f08002a;

        public static final int common_google_play_services_sign_in_failed_title = 0x7f080029;

        public static final int common_google_play_services_unknown_issue = 0x7f080023;

        public static final int common_google_play_services_unsupported_text = 0x7f080025;

        public static final int common_google_play_services_unsupported_title = 0x7f080024;

        public static final int common_google_play_services_update_button = 0x7f080026;

        public static final int common_google_play_services_update_text = 0x7f08001b;

        public static final int common_google_play_services_update_title = 0x7f080019;

        public static final int common_google_play_services_updating_text = 0x7f08001e;

        public static final int common_google_play_services_updating_title = 0x7f08001d;

        public static final int common_open_on_phone = 0x7f080027;

        public static final int common_signin_button_text = 0x7f080008;

        public static final int common_signin_button_text_long = 0x7f080009;

        public static final int create_calendar_message = 0x7f080005;

        public static final int create_calendar_title = 0x7f080004;

        public static final int decline = 0x7f080003;

        public static final int external_dir = 0x7f080039;

        public static final int store_picture_message = 0x7f080001;

        public static final int store_picture_title = 0x7f080000;

        public static final int wallet_buy_button_place_holder = 0x7f08002b;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f070005;

        public static final int AppTheme = 0x7f070006;

        public static final int PopupAnimationLR = 0x7f070008;

        public static final int PopupAnimationRL = 0x7f070007;

        public static final int PopupAnimationTB = 0x7f070009;

        public static final int Theme_IAPTheme = 0x7f070000;

        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f070003;

        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f070002;

        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f070001;

        public static final int WalletFragmentDefaultStyle = 0x7f070004;
    }

    public static final class styleable {

        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] CustomWalletTheme = { 0x7f010029 };

        public static final int CustomWalletTheme_windowTransitionStyle = 0;

        public static final int[] LoadingImageView = { 0x7f010006, 0x7f010007, 0x7f010008 };

        public static final int LoadingImageView_circleCrop = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] MapAttrs = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019 };

        public static final int MapAttrs_ambientEnabled = 16;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraTargetLat = 2;

        public static final int MapAttrs_cameraTargetLng = 3;

        public static final int MapAttrs_cameraTilt = 4;

        public static final int MapAttrs_cameraZoom = 5;

        public static final int MapAttrs_liteMode = 6;

        public static final int MapAttrs_mapType = 0;

        public static final int MapAttrs_uiCompass = 7;

        public static final int MapAttrs_uiMapToolbar = 15;

        public static final int MapAttrs_uiRotateGestures = 8;

        public static final int MapAttrs_uiScrollGestures = 9;

        public static final int MapAttrs_uiTiltGestures = 10;

        public static final int MapAttrs_uiZoomControls = 11;

        public static final int MapAttrs_uiZoomGestures = 12;

        public static final int MapAttrs_useViewLifecycle = 13;

        public static final int MapAttrs_zOrderOnTop = 14;

        public static final int[] SignInButton = { 0x7f010003, 0x7f010004, 0x7f010005 };

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        public static final int[] WalletFragmentOptions = { 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d };

        public static final int WalletFragmentOptions_appTheme = 0;

        public static final int WalletFragmentOptions_environment = 1;

        public static final int WalletFragmentOptions_fragmentMode = 3;

        public static final int WalletFragmentOptions_fragmentStyle = 2;

        public static final int[] WalletFragmentStyle = { 0x7f01001e,
                0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
                0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };

        public static final int WalletFragmentStyle_buyButtonAppearance = 3;

        public static final int WalletFragmentStyle_buyButtonHeight = 0;

        public static final int WalletFragmentStyle_buyButtonText = 2;

        public static final int WalletFragmentStyle_buyButtonWidth = 1;

        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;

        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;

        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;

        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;

        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;

        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;

        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    }

    public static final class xml {
        public static final int network_security_config = 0x7f050000;
        public static final int provider_paths = 0x7f050001;
    }
}
