package cn.telrinex.coach.main;

public final class R {
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    }
    public static final class array {
        public static final int UMageList=0x7f080002;
        public static final int UMgenderList=0x7f080003;
        public static final int alarm_ringtones=0x7f080000;
        public static final int alarm_wakedistance=0x7f080001;
    }
    public static final class attr {
        public static final int acDefaultText=0x7f010007;
        public static final int acEditType=0x7f01000c;
        public static final int acImeOptions=0x7f01000b;
        public static final int acLeaveText=0x7f010008;
        public static final int acTextArea=0x7f010009;
        public static final int matchParent=0x7f01000a;
        public static final int btnstyle=0x7f010001;
        public static final int defaultText=0x7f010002;
        public static final int imeOptions=0x7f010005;
        public static final int leaveText=0x7f010003;
        public static final int showIcon=0x7f010000;
        public static final int showPormpt=0x7f010006;
        public static final int textArea=0x7f010004;
    }
    public static final class color {
        public static final int _black=0x7f060012;
        public static final int _while=0x7f060013;
        public static final int alpha=0x7f06000f;
        public static final int black=0x7f060002;
        public static final int black_main=0x7f060009;
        public static final int blue=0x7f060003;
        public static final int buttom_color=0x7f06000c;
        public static final int comm_menu_textcolor=0x7f060018;
        public static final int edit_color=0x7f06000d;
        public static final int gray=0x7f060004;
        public static final int gray_time=0x7f060008;
        public static final int graybg=0x7f060005;
        public static final int many_list_item_d=0x7f060016;
        public static final int many_list_item_f=0x7f060017;
        public static final int map_text_bg=0x7f060011;
        public static final int menutext=0x7f060010;
        public static final int navibg=0x7f060007;
        public static final int pink=0x7f06000a;
        public static final int tab_lable=0x7f060019;
        public static final int tag_color=0x7f06000e;
        public static final int train_list_item_n=0x7f060015;
        public static final int train_list_item_s=0x7f060014;
        public static final int transferoddbg=0x7f060006;
        public static final int transparent=0x7f060001;
        public static final int wenba_topic=0x7f06000b;
        public static final int white=0x7f060000;
    }
    public static final class drawable {
        public static final int ad_train_button_bg_s=0x7f020000;
        public static final int ad_train_icon=0x7f020001;
        public static final int baseactivity_bg_title_button=0x7f020002;
        public static final int baseactivity_bg_title_button_1=0x7f020003;
        public static final int baseactivity_bg_title_button_2=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int btn_ad_close=0x7f020006;
        public static final int btn_ad_close_n=0x7f020007;
        public static final int btn_ad_close_s=0x7f020008;
        public static final int bus_line_bottom=0x7f020009;
        public static final int bus_line_header_sort=0x7f02000a;
        public static final int bus_line_top_button_bg_s=0x7f02000b;
        public static final int bus_line_top_split=0x7f02000c;
        public static final int bus_list_top_bg=0x7f02000d;
        public static final int bus_main_radiobutton_bg=0x7f02000e;
        public static final int bus_main_radiobutton_bg_n=0x7f02000f;
        public static final int bus_main_radiobutton_bg_s=0x7f020010;
        public static final int bus_main_radiobutton_textcolor=0x7f020011;
        public static final int bus_main_split=0x7f020012;
        public static final int bus_station_select_list_line=0x7f020013;
        public static final int bus_stationlist_top_button_bg=0x7f020014;
        public static final int bus_transfer_return_n=0x7f020015;
        public static final int bus_transfer_return_s=0x7f020016;
        public static final int bus_transferlist_return=0x7f020017;
        public static final int checkin_button_confirm=0x7f020018;
        public static final int checkin_button_confirm_s=0x7f020019;
        public static final int checkin_sel_confirm=0x7f02001a;
        public static final int zaltador_share_bg_gridview=0x7f02001b;
        public static final int zaltador_share_gridview_item=0x7f02001c;
        public static final int zaltador_share_gridview_item_sel=0x7f02001d;
        public static final int zaltador_share_send=0x7f02001e;
        public static final int zaltador_share_send_button_nor=0x7f02001f;
        public static final int zaltador_share_send_button_sel=0x7f020020;
        public static final int zaltador_share_shareto_title=0x7f020021;
        public static final int zaltador_share_update_bottom=0x7f020022;
        public static final int zaltador_share_update_button=0x7f020023;
        public static final int zaltador_share_update_button_nor=0x7f020024;
        public static final int zaltador_share_update_button_sel=0x7f020025;
        public static final int zaltador_share_update_main=0x7f020026;
        public static final int close_normal=0x7f020027;
        public static final int close_press=0x7f020028;
        public static final int coach_button_textcolor=0x7f020029;
        public static final int coach_content_bottom_bg=0x7f02002a;
        public static final int coach_content_copy=0x7f02002b;
        public static final int coach_content_copy_off=0x7f02002c;
        public static final int coach_content_copy_on=0x7f02002d;
        public static final int coach_content_correct=0x7f02002e;
        public static final int coach_content_correct_off=0x7f02002f;
        public static final int coach_content_correct_on=0x7f020030;
        public static final int coach_content_share=0x7f020031;
        public static final int coach_content_share_off=0x7f020032;
        public static final int coach_content_share_on=0x7f020033;
        public static final int coach_line_btn_bg=0x7f020034;
        public static final int coach_line_btn_bg_off=0x7f020035;
        public static final int coach_line_btn_bg_on=0x7f020036;
        public static final int coach_main_radiobutton_textcolor=0x7f020037;
        public static final int coach_trip_bg=0x7f020038;
        public static final int coach_trip_bg_n=0x7f020039;
        public static final int coach_trip_head_direction=0x7f02003a;
        public static final int coach_trip_header_bg=0x7f02003b;
        public static final int color_shape_pink=0x7f02003c;
        public static final int com_edittext_end_station=0x7f02003d;
        public static final int com_edittext_single_station=0x7f02003e;
        public static final int com_edittext_start_station=0x7f02003f;
        public static final int comm_btn_bg2_n=0x7f020040;
        public static final int comm_btn_bg2_s=0x7f020041;
        public static final int comm_btn_bg_n=0x7f020042;
        public static final int comm_btn_bg_s=0x7f020043;
        public static final int comm_button_bg=0x7f020044;
        public static final int comm_button_bg2=0x7f020045;
        public static final int comm_button_bg_n=0x7f020046;
        public static final int comm_button_bg_s=0x7f020047;
        public static final int comm_button_search=0x7f020048;
        public static final int comm_edittext_bg=0x7f020049;
        public static final int comm_edittext_bg_n=0x7f02004a;
        public static final int comm_edittext_bg_s=0x7f02004b;
        public static final int comm_edittext_button_bg_nn=0x7f02004c;
        public static final int comm_edittext_button_bg_ns=0x7f02004d;
        public static final int comm_edittext_button_bg_sn=0x7f02004e;
        public static final int comm_edittext_button_bg_ss=0x7f02004f;
        public static final int comm_eidttext_button_n=0x7f020050;
        public static final int comm_eidttext_button_s=0x7f020051;
        public static final int comm_notification_icon=0x7f020052;
        public static final int comm_setting_button_off=0x7f020053;
        public static final int comm_setting_button_on=0x7f020054;
        public static final int dialog_bg=0x7f020055;
        public static final int icon=0x7f020056;
        public static final int main_menu_bg=0x7f020057;
        public static final int main_menu_bus=0x7f020058;
        public static final int main_menu_coach_n=0x7f020059;
        public static final int main_menu_coach_s=0x7f02005a;
        public static final int main_menu_more=0x7f02005b;
        public static final int main_menu_more_n=0x7f02005c;
        public static final int main_menu_more_s=0x7f02005d;
        public static final int main_menu_tool=0x7f02005e;
        public static final int main_menu_tool_n=0x7f02005f;
        public static final int main_menu_tool_s=0x7f020060;
        public static final int main_splash=0x7f020061;
        public static final int main_splash_bottom=0x7f020062;
        public static final int main_splash_logo=0x7f020063;
        public static final int main_top_bg=0x7f020064;
        public static final int main_top_bg1=0x7f020065;
        public static final int main_top_logo=0x7f020066;
        public static final int map_arrow=0x7f020067;
        public static final int map_loca=0x7f020068;
        public static final int map_loca_click=0x7f020069;
        public static final int map_loca_selector=0x7f02006a;
        public static final int map_marker=0x7f02006b;
        public static final int map_my_position=0x7f02006c;
        public static final int map_my_position_n=0x7f02006d;
        public static final int map_my_position_s=0x7f02006e;
        public static final int map_pop=0x7f02006f;
        public static final int map_text_bg=0x7f020070;
        public static final int map_top_button_bg=0x7f020071;
        public static final int map_top_button_bg_s=0x7f020072;
        public static final int map_top_correction=0x7f020073;
        public static final int map_weizhi=0x7f020074;
        public static final int maptipbg=0x7f020075;
        public static final int marker=0x7f020076;
        public static final int marker2=0x7f020077;
        public static final int menu_back=0x7f020078;
        public static final int menu_correction=0x7f020079;
        public static final int menu_delete=0x7f02007a;
        public static final int menu_map=0x7f02007b;
        public static final int menu_selectmode=0x7f02007c;
        public static final int more_about=0x7f02007d;
        public static final int more_arrow=0x7f02007e;
        public static final int more_bottom_bg=0x7f02007f;
        public static final int more_bottom_bg_n=0x7f020080;
        public static final int more_bottom_bg_s=0x7f020081;
        public static final int more_checkupdate=0x7f020082;
        public static final int more_exit=0x7f020083;
        public static final int more_feedback=0x7f020084;
        public static final int more_middle_bg=0x7f020085;
        public static final int more_middle_bg_n=0x7f020086;
        public static final int more_middle_bg_s=0x7f020087;
        public static final int more_setting=0x7f020088;
        public static final int more_share=0x7f020089;
        public static final int more_single_bg=0x7f02008a;
        public static final int more_single_bg_n=0x7f02008b;
        public static final int more_single_bg_s=0x7f02008c;
        public static final int more_top_bg=0x7f02008d;
        public static final int more_top_bg_n=0x7f02008e;
        public static final int more_top_bg_s=0x7f02008f;
        public static final int more_weibo=0x7f020090;
        public static final int mtr_icon=0x7f020091;
        public static final int navi_left_bg=0x7f020092;
        public static final int navi_left_bg_n=0x7f020093;
        public static final int navi_left_bg_s=0x7f020094;
        public static final int navi_middle_bg=0x7f020095;
        public static final int navi_middle_bg_n=0x7f020096;
        public static final int navi_middle_bg_s=0x7f020097;
        public static final int navi_right_bg=0x7f020098;
        public static final int navi_right_bg_n=0x7f020099;
        public static final int navi_right_bg_s=0x7f02009a;
        public static final int no=0x7f02009b;
        public static final int off=0x7f02009c;
        public static final int on=0x7f02009d;
        public static final int selectcity_bg=0x7f02009e;
        public static final int selectcity_icon=0x7f02009f;
        public static final int selectcity_title_bg=0x7f0200a0;
        public static final int selectcity_wheel_left_bg=0x7f0200a1;
        public static final int selectcity_wheel_right_bg=0x7f0200a2;
        public static final int selectcity_wheelvar_bg=0x7f0200a3;
        public static final int syncicon=0x7f0200a4;
        public static final int tab_lable=0x7f0200a5;
        public static final int telephone_btn=0x7f0200a6;
        public static final int telephone_btn_down=0x7f0200a7;
        public static final int telephone_btn_on=0x7f0200a8;
        public static final int temp_color_shape=0x7f0200a9;
        public static final int temp_item_bg=0x7f0200aa;
        public static final int temp_item_bg2=0x7f0200ab;
        public static final int toolbox_bus_icon=0x7f0200ac;
        public static final int toolbox_metro_icon=0x7f0200ad;
        public static final int toolbox_pic_nearby_station=0x7f0200ae;
        public static final int toolbox_searchonline_s=0x7f0200af;
        public static final int toolbox_single_bg=0x7f0200b0;
        public static final int toolbox_takeout_icon=0x7f0200b1;
        public static final int toolbox_train_icon=0x7f0200b2;
        public static final int train_item_button_bg=0x7f0200b3;
        public static final int train_item_line=0x7f0200b4;
        public static final int train_line_bottom_bg_n=0x7f0200b5;
        public static final int train_line_bottom_bg_s=0x7f0200b6;
        public static final int train_main_radiobutton_bg=0x7f0200b7;
        public static final int train_main_radiobutton_bg_n=0x7f0200b8;
        public static final int train_main_radiobutton_bg_s=0x7f0200b9;
        public static final int train_not_res=0x7f0200ba;
        public static final int train_recommend=0x7f0200bb;
        public static final int transparent=0x7f0200bc;
        public static final int trips_list_bg_down=0x7f0200bd;
        public static final int trips_list_bg_normal1=0x7f0200be;
        public static final int trips_list_bg_normal2=0x7f0200bf;
        public static final int trips_listview_bg1=0x7f0200c0;
        public static final int trips_listview_bg2=0x7f0200c1;
        public static final int umeng_analyse_blank_selector=0x7f0200c2;
        public static final int umeng_analyse_bottom_banner=0x7f0200c3;
        public static final int umeng_analyse_dev_bubble=0x7f0200c4;
        public static final int umeng_analyse_feedback_bar_bg=0x7f0200c5;
        public static final int umeng_analyse_feedback_list_item=0x7f0200c6;
        public static final int umeng_analyse_feedback_list_item_pressed=0x7f0200c7;
        public static final int umeng_analyse_feedback_list_item_selector=0x7f0200c8;
        public static final int umeng_analyse_gradient_green=0x7f0200c9;
        public static final int umeng_analyse_gradient_orange=0x7f0200ca;
        public static final int umeng_analyse_gray_frame=0x7f0200cb;
        public static final int umeng_analyse_point_new=0x7f0200cc;
        public static final int umeng_analyse_point_normal=0x7f0200cd;
        public static final int umeng_analyse_see_list_normal=0x7f0200ce;
        public static final int umeng_analyse_see_list_pressed=0x7f0200cf;
        public static final int umeng_analyse_see_list_selector=0x7f0200d0;
        public static final int umeng_analyse_submit_selector=0x7f0200d1;
        public static final int umeng_analyse_top_banner=0x7f0200d2;
        public static final int umeng_analyse_user_bubble=0x7f0200d3;
        public static final int umeng_analyse_write_feedback_normal=0x7f0200d4;
        public static final int umeng_analyse_write_feedback_pressed=0x7f0200d5;
        public static final int umeng_analyse_write_feedback_selector=0x7f0200d6;
        public static final int undertitle_bg=0x7f0200d7;
    }
    public static final class id {
        public static final int TextView01=0x7f0a0072;
        public static final int ViewAddress=0x7f0a0030;
        public static final int ViewBusLine=0x7f0a0032;
        public static final int ViewPhone=0x7f0a002d;
        public static final int about_ver_text=0x7f0a0005;
        public static final int actv_btn=0x7f0a0059;
        public static final int actv_item=0x7f0a005a;
        public static final int actv_tv=0x7f0a0058;
        public static final int ad_MTR_imageView=0x7f0a000d;
        public static final int ad_close=0x7f0a0023;
        public static final int ad_imageView=0x7f0a0010;
        public static final int around=0x7f0a0092;
        public static final int background=0x7f0a003c;
        public static final int baseContent=0x7f0a005d;
        public static final int basetitleButton=0x7f0a0061;
        public static final int basetitleTextView=0x7f0a0062;
        public static final int basetitleTextViewCenter=0x7f0a0064;
        public static final int basetitlebtnCenter=0x7f0a0065;
        public static final int basetitlebtnLeft=0x7f0a0063;
        public static final int bmapView=0x7f0a0093;
        public static final int bottom=0x7f0a0041;
        public static final int btnFrom=0x7f0a0048;
        public static final int btnSend=0x7f0a0049;
        public static final int btnTopic=0x7f0a0047;
        public static final int bus_autoupdate_settingButton=0x7f0a0013;
        public static final int bus_wifiAutoUpdate_settingButton=0x7f0a0015;
        public static final int button1=0x7f0a0069;
        public static final int button3=0x7f0a006a;
        public static final int button4=0x7f0a006b;
        public static final int buttonAutoDetectInterval=0x7f0a0014;
        public static final int buttonBusTransferReturn=0x7f0a0050;
        public static final int buttonExBusMainStation=0x7f0a0025;
        public static final int buttonExBusMainTransfer=0x7f0a0029;
        public static final int buttonMTRCancel=0x7f0a000f;
        public static final int buttonMTRDownload=0x7f0a000e;
        public static final int buttonOffLineMap=0x7f0a0094;
        public static final int buttonTrainCancel=0x7f0a000a;
        public static final int buttonTrainDownload=0x7f0a0009;
        public static final int button_train_main_swap=0x7f0a0027;
        public static final int callPhone=0x7f0a002f;
        public static final int callStationPhone=0x7f0a0079;
        public static final int cbFollow=0x7f0a0046;
        public static final int checkBoxUpdate=0x7f0a00d0;
        public static final int checkBoxUpdateDB=0x7f0a00d6;
        public static final int coach_trip_item=0x7f0a0052;
        public static final int comm_baseactivitylyot=0x7f0a005b;
        public static final int comm_menubar=0x7f0a0068;
        public static final int contcat=0x7f0a0073;
        public static final int content=0x7f0a0071;
        public static final int content_copy=0x7f0a0034;
        public static final int content_correction=0x7f0a0036;
        public static final int content_share=0x7f0a0035;
        public static final int edit=0x7f0a0042;
        public static final int editTextExBusMainStation=0x7f0a0024;
        public static final int editTextExBusMainTransferEnd=0x7f0a0028;
        public static final int editTextExBusMainTransferStart=0x7f0a0026;
        public static final int edittext_button=0x7f0a0067;
        public static final int edittextex_edittext=0x7f0a0066;
        public static final int focusLayout=0x7f0a005c;
        public static final int gridView=0x7f0a0045;
        public static final int help_setting_content=0x7f0a00a1;
        public static final int history_end_city=0x7f0a004c;
        public static final int history_listview_main=0x7f0a0086;
        public static final int history_main_frame1=0x7f0a0085;
        public static final int history_main_frame2=0x7f0a0087;
        public static final int history_start_city=0x7f0a004b;
        public static final int history_top_bar=0x7f0a0082;
        public static final int image=0x7f0a0043;
        public static final int imageView1=0x7f0a0001;
        public static final int imageViewNotification=0x7f0a006c;
        public static final int include1=0x7f0a0091;
        public static final int intervalText=0x7f0a0016;
        public static final int lLBusMainContent=0x7f0a0020;
        public static final int layout_train_recommend=0x7f0a0021;
        public static final int line_busTime=0x7f0a0053;
        public static final int line_busType=0x7f0a0057;
        public static final int line_endStation=0x7f0a0056;
        public static final int line_history=0x7f0a004a;
        public static final int line_price=0x7f0a0054;
        public static final int line_startStation=0x7f0a0055;
        public static final int linearLayout1=0x7f0a0002;
        public static final int linearLayout2=0x7f0a0000;
        public static final int linearLayout3=0x7f0a0007;
        public static final int linearLayoutBusLineBottom=0x7f0a0018;
        public static final int linearLayoutMainMore=0x7f0a0096;
        public static final int linearLayoutNavi=0x7f0a009c;
        public static final int linearLayout_Left=0x7f0a005f;
        public static final int linearLayout_Right=0x7f0a0060;
        public static final int linearLayout_title=0x7f0a004f;
        public static final int linerBusTripTitle=0x7f0a0038;
        public static final int list1=0x7f0a000c;
        public static final int listViewBusLine=0x7f0a0017;
        public static final int listViewBusTransfer=0x7f0a0037;
        public static final int listViewUpdate=0x7f0a00cb;
        public static final int main=0x7f0a0040;
        public static final int mainContent=0x7f0a008e;
        public static final int main_btn_share_qweibo=0x7f0a008a;
        public static final int main_btn_share_qzone=0x7f0a008b;
        public static final int main_btn_share_renr=0x7f0a008c;
        public static final int main_btn_share_sina=0x7f0a0088;
        public static final int main_btn_share_sina_with_pic=0x7f0a0089;
        public static final int mainactivitylyot=0x7f0a008d;
        public static final int map_setting_content=0x7f0a00a4;
        public static final int more_buttonAbout=0x7f0a0006;
        public static final int more_buttonCheckupdate=0x7f0a0097;
        public static final int more_buttonExit=0x7f0a009b;
        public static final int more_buttonFeedback=0x7f0a0099;
        public static final int more_buttonShare=0x7f0a0098;
        public static final int more_buttonWeibo=0x7f0a009a;
        public static final int nickName=0x7f0a0044;
        public static final int progressBarNotification=0x7f0a006f;
        public static final int radioButtonBusMainStation=0x7f0a001f;
        public static final int radioButtonBusMainTransfer=0x7f0a001e;
        public static final int radioGroupBusMainGroup=0x7f0a001d;
        public static final int radio_zhandian_history=0x7f0a0084;
        public static final int radio_zhanzhan_history=0x7f0a0083;
        public static final int relativeLayout3=0x7f0a0011;
        public static final int relativeLayout4=0x7f0a009d;
        public static final int relativeLayout5=0x7f0a00a3;
        public static final int relativeLayoutBusTransferTop=0x7f0a0019;
        public static final int relativeLayoutTitle=0x7f0a005e;
        public static final int scrollView1=0x7f0a0095;
        public static final int setting_content=0x7f0a009e;
        public static final int start_imgview=0x7f0a0090;
        public static final int start_mainimgview=0x7f0a008f;
        public static final int station_linear=0x7f0a002c;
        public static final int string_layout_context=0x7f0a0081;
        public static final int string_layout_station=0x7f0a004d;
        public static final int string_layout_time=0x7f0a004e;
        public static final int submitButtonEx=0x7f0a0075;
        public static final int tab1=0x7f0a000b;
        public static final int textView=0x7f0a0004;
        public static final int textView1=0x7f0a0003;
        public static final int textView2=0x7f0a0008;
        public static final int textView3=0x7f0a009f;
        public static final int textView4=0x7f0a0012;
        public static final int textView5=0x7f0a00a2;
        public static final int textViewAddress=0x7f0a0031;
        public static final int textViewBusLine=0x7f0a0033;
        public static final int textViewBusTransferHint=0x7f0a0051;
        public static final int textViewBusTripHint=0x7f0a003b;
        public static final int textViewEndCity=0x7f0a003a;
        public static final int textViewIsNoStop=0x7f0a007e;
        public static final int textViewLineHint=0x7f0a001a;
        public static final int textViewNote=0x7f0a0080;
        public static final int textViewNotificationPercent=0x7f0a006d;
        public static final int textViewNotificationTitle=0x7f0a006e;
        public static final int textViewPhone=0x7f0a002e;
        public static final int textViewRoad=0x7f0a007c;
        public static final int textViewSite=0x7f0a007d;
        public static final int textViewStartCity=0x7f0a0039;
        public static final int textViewStartStation=0x7f0a0077;
        public static final int textViewStartTime=0x7f0a007a;
        public static final int textViewStation=0x7f0a002b;
        public static final int textViewStationPhone=0x7f0a0078;
        public static final int textViewStationSingleListName=0x7f0a001c;
        public static final int textViewTime=0x7f0a007f;
        public static final int textViewType=0x7f0a007b;
        public static final int textViewUpdateAPPChangelog=0x7f0a00d4;
        public static final int textViewUpdateAPPTitle=0x7f0a00cf;
        public static final int textViewUpdateCurVer=0x7f0a00d1;
        public static final int textViewUpdateDBChangelog=0x7f0a00d9;
        public static final int textViewUpdateDBChangelogStatic=0x7f0a00d8;
        public static final int textViewUpdateDBCity=0x7f0a00d5;
        public static final int textViewUpdateDate=0x7f0a00d7;
        public static final int textViewUpdateSize=0x7f0a00d3;
        public static final int textViewUpdateVer=0x7f0a00d2;
        public static final int title=0x7f0a003e;
        public static final int title_bar=0x7f0a003d;
        public static final int title_line=0x7f0a002a;
        public static final int title_line2=0x7f0a0076;
        public static final int toggleButton1=0x7f0a0070;
        public static final int toolbox_btn_nearby_station=0x7f0a00a8;
        public static final int toolbox_galry_recom=0x7f0a00a7;
        public static final int toolbox_recom_item_icon=0x7f0a00a5;
        public static final int toolbox_recom_item_title=0x7f0a00a6;
        public static final int train_recommend=0x7f0a0022;
        public static final int umeng_analyse_app=0x7f0a00a9;
        public static final int umeng_analyse_appIcon=0x7f0a00aa;
        public static final int umeng_analyse_atomLinearLayout=0x7f0a00b0;
        public static final int umeng_analyse_atom_left_margin=0x7f0a00b1;
        public static final int umeng_analyse_atom_right_margin=0x7f0a00b5;
        public static final int umeng_analyse_atomtxt=0x7f0a00b3;
        public static final int umeng_analyse_bottom_sub=0x7f0a00b7;
        public static final int umeng_analyse_btnSendFb=0x7f0a00b9;
        public static final int umeng_analyse_bubble=0x7f0a00b2;
        public static final int umeng_analyse_description=0x7f0a00ae;
        public static final int umeng_analyse_dev_reply=0x7f0a00be;
        public static final int umeng_analyse_editTxtFb=0x7f0a00b8;
        public static final int umeng_analyse_exitBtn=0x7f0a00c2;
        public static final int umeng_analyse_feedback_age_spinner=0x7f0a00c8;
        public static final int umeng_analyse_feedback_content=0x7f0a00c7;
        public static final int umeng_analyse_feedback_conversation_title=0x7f0a00b6;
        public static final int umeng_analyse_feedback_gender_spinner=0x7f0a00c9;
        public static final int umeng_analyse_feedback_see_list_btn=0x7f0a00c6;
        public static final int umeng_analyse_feedback_submit=0x7f0a00ca;
        public static final int umeng_analyse_feedback_umeng_title=0x7f0a00c5;
        public static final int umeng_analyse_feedbackpreview=0x7f0a00bd;
        public static final int umeng_analyse_imgBtn_submitFb=0x7f0a00bb;
        public static final int umeng_analyse_new_dev_reply_box=0x7f0a00c1;
        public static final int umeng_analyse_new_reply_alert_title=0x7f0a00c0;
        public static final int umeng_analyse_new_reply_notifier=0x7f0a00bc;
        public static final int umeng_analyse_notification=0x7f0a00ac;
        public static final int umeng_analyse_progress_bar=0x7f0a00af;
        public static final int umeng_analyse_progress_text=0x7f0a00ab;
        public static final int umeng_analyse_rootId=0x7f0a00c4;
        public static final int umeng_analyse_see_detail_btn=0x7f0a00c3;
        public static final int umeng_analyse_stateOrTime=0x7f0a00b4;
        public static final int umeng_analyse_state_or_date=0x7f0a00bf;
        public static final int umeng_analyse_title=0x7f0a00ad;
        public static final int umeng_analyse_um_feedbacklist_title=0x7f0a00ba;
        public static final int update_downloading_pb_rate=0x7f0a00ce;
        public static final int update_downloading_txt_app=0x7f0a00cd;
        public static final int update_downloading_txt_data=0x7f0a00cc;
        public static final int uploadButtonEx=0x7f0a0074;
        public static final int viewItem=0x7f0a001b;
        public static final int webview_load_error=0x7f0a00db;
        public static final int weibo_webview=0x7f0a00da;
        public static final int wenba_notify_setting_content=0x7f0a00a0;
        public static final int wordCount=0x7f0a003f;
    }
    public static final class layout {
        public static final int about_aboutactivity=0x7f030000;
        public static final int ad_bus_activity=0x7f030001;
        public static final int ad_exchange=0x7f030002;
        public static final int ad_mtr_activity=0x7f030003;
        public static final int ad_takeout_activity=0x7f030004;
        public static final int ad_train_activity=0x7f030005;
        public static final int bus_bussettingact=0x7f030006;
        public static final int bus_line_activity=0x7f030007;
        public static final int bus_line_header=0x7f030008;
        public static final int bus_line_single=0x7f030009;
        public static final int bus_main_activity=0x7f03000a;
        public static final int bus_main_station=0x7f03000b;
        public static final int bus_main_transfer=0x7f03000c;
        public static final int bus_station_activity=0x7f03000d;
        public static final int bus_transfer_activity=0x7f03000e;
        public static final int bus_transfer_header=0x7f03000f;
        public static final int zaltador_share_update=0x7f030010;
        public static final int coach_history_line_item=0x7f030011;
        public static final int coach_line_header=0x7f030012;
        public static final int coach_station_header=0x7f030013;
        public static final int coach_trips_item=0x7f030014;
        public static final int comm_actextview=0x7f030015;
        public static final int comm_actextview_item=0x7f030016;
        public static final int comm_baseactivity=0x7f030017;
        public static final int comm_baseactivity_title=0x7f030018;
        public static final int comm_edittext=0x7f030019;
        public static final int comm_menu=0x7f03001a;
        public static final int comm_notification_download=0x7f03001b;
        public static final int comm_switch_button=0x7f03001c;
        public static final int feedback_activity=0x7f03001d;
        public static final int longbus_content_activity=0x7f03001e;
        public static final int longbus_history_item=0x7f03001f;
        public static final int longbus_history_main=0x7f030020;
        public static final int main=0x7f030021;
        public static final int main_mainactivity=0x7f030022;
        public static final int main_splashactivity=0x7f030023;
        public static final int map_activity=0x7f030024;
        public static final int map_popview=0x7f030025;
        public static final int map_setting_activity=0x7f030026;
        public static final int more_moreactivity=0x7f030027;
        public static final int setting_settingactivity=0x7f030028;
        public static final int toolbox_recom_item=0x7f030029;
        public static final int toolbox_toolboxactivity=0x7f03002a;
        public static final int umeng_analyse_download_notification=0x7f03002b;
        public static final int umeng_analyse_feedback_atom=0x7f03002c;
        public static final int umeng_analyse_feedback_conversation=0x7f03002d;
        public static final int umeng_analyse_feedback_conversation_item=0x7f03002e;
        public static final int umeng_analyse_feedback_conversations=0x7f03002f;
        public static final int umeng_analyse_feedback_conversations_item=0x7f030030;
        public static final int umeng_analyse_feedback_list_item=0x7f030031;
        public static final int umeng_analyse_new_reply_alert_dialog=0x7f030032;
        public static final int umeng_analyse_send_feedback=0x7f030033;
        public static final int update_activity=0x7f030034;
        public static final int update_downloading=0x7f030035;
        public static final int update_single_app=0x7f030036;
        public static final int update_single_db=0x7f030037;
        public static final int weibo_weiboactivity=0x7f030038;
    }
    public static final class raw {
        public static final int changtucity=0x7f050000;
        public static final int cnbuscity=0x7f050001;
        public static final int coachcity=0x7f050002;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f07002d;
        public static final int UMBreak_Network=0x7f070028;
        public static final int UMContentTooLong=0x7f070012;
        public static final int UMDeleteFeedback=0x7f070022;
        public static final int UMDeleteMsg=0x7f070024;
        public static final int UMDeleteThread=0x7f070020;
        public static final int UMDialog_InstallAPK=0x7f070031;
        public static final int UMEmptyFbNotAllowed=0x7f070011;
        public static final int UMFbList_ListItem_State_Fail=0x7f070015;
        public static final int UMFbList_ListItem_State_ReSend=0x7f070013;
        public static final int UMFbList_ListItem_State_Sending=0x7f070014;
        public static final int UMFb_Atom_State_Resend=0x7f070017;
        public static final int UMFb_Atom_State_Sending=0x7f070016;
        public static final int UMFeedbackContent=0x7f07001c;
        public static final int UMFeedbackConversationTitle=0x7f07001a;
        public static final int UMFeedbackListTitle=0x7f070019;
        public static final int UMFeedbackSummit=0x7f07001d;
        public static final int UMFeedbackTitle=0x7f07001b;
        public static final int UMFeedbackUmengTitle=0x7f070018;
        public static final int UMGprsCondition=0x7f07002b;
        public static final int UMNewReplyAlertTitle=0x7f07001f;
        public static final int UMNewReplyFlick=0x7f070025;
        public static final int UMNewReplyHint=0x7f070027;
        public static final int UMNewReplyTitle=0x7f070026;
        public static final int UMNewVersion=0x7f07002a;
        public static final int UMNotNow=0x7f07002f;
        public static final int UMResendFeedback=0x7f070023;
        public static final int UMToast_IsUpdating=0x7f070030;
        public static final int UMUpdateNow=0x7f07002c;
        public static final int UMUpdateTitle=0x7f070029;
        public static final int UMUpdatingNow=0x7f07002e;
        public static final int UMViewFeedback=0x7f070021;
        public static final int UMViewThread=0x7f07001e;
        public static final int app_name=0x7f070000;
        public static final int comm_networkstatescheckurl=0x7f070006;
        public static final int dialogok=0x7f070003;
        public static final int downloadexsits=0x7f07000a;
        public static final int downloadfailed=0x7f07000b;
        public static final int downloading=0x7f070008;
        public static final int downloadsuccessed=0x7f070009;
        public static final int exitconfirm=0x7f07000c;
        public static final int exitwhitnosdcard=0x7f070004;
        public static final int networkerror=0x7f070005;
        public static final int networkerror_8684=0x7f070007;
        public static final int pull_to_refresh_pull_label=0x7f07000d;
        public static final int pull_to_refresh_refreshing_label=0x7f07000f;
        public static final int pull_to_refresh_release_label=0x7f07000e;
        public static final int pull_to_refresh_tap_label=0x7f070010;
        public static final int yesnodialogno=0x7f070002;
        public static final int yesnodialogyes=0x7f070001;
    }
    public static final class style {
        public static final int Theme_NoTitleBar=0x7f090002;
        public static final int defaultstyle=0x7f090000;
        public static final int coach_content_text=0x7f090008;
        public static final int longbus_base_listView=0x7f090004;
        public static final int longbus_base_listView_item_bg=0x7f090005;
        public static final int longbus_line=0x7f090006;
        public static final int longbus_line_text=0x7f090007;
        public static final int longbus_main_radioButton=0x7f090003;
        public static final int maintab=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a AutoCompleteTextViewEx.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #AutoCompleteTextViewEx_acDefaultText cn.telrinex.coach.main:acDefaultText}</code></td></tr>
           <tr><td><code>{@link #AutoCompleteTextViewEx_acLeaveText cn.telrinex.coach.main:acLeaveText}</code></td></tr>
           <tr><td><code>{@link #AutoCompleteTextViewEx_acTextArea cn.telrinex.coach.main:acTextArea}</code></td></tr>
           <tr><td><code>{@link #AutoCompleteTextViewEx_matchParent cn.telrinex.coach.main:matchParent}</code></td></tr>
           <tr><td><code>{@link #AutoCompleteTextViewEx_acImeOptions cn.telrinex.coach.main:acImeOptions}</code></td></tr>
           <tr><td><code>{@link #AutoCompleteTextViewEx_acEditType cn.telrinex.coach.main:acEditType}</code></td></tr>
           </table>
           @see #AutoCompleteTextViewEx_acDefaultText
           @see #AutoCompleteTextViewEx_acLeaveText
           @see #AutoCompleteTextViewEx_acTextArea
           @see #AutoCompleteTextViewEx_matchParent
           @see #AutoCompleteTextViewEx_acImeOptions
           @see #AutoCompleteTextViewEx_acEditType
         */
        public static final int[] AutoCompleteTextViewEx={
        0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#acDefaultText}
          attribute's value can be found in the {@link #AutoCompleteTextViewEx} array.
        
          @attr name cn.telrinex.coach.main:acDefaultText
        */
        public static final int AutoCompleteTextViewEx_acDefaultText = 0;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#acEditType}
          attribute's value can be found in the {@link #AutoCompleteTextViewEx} array.
        
          @attr name cn.telrinex.coach.main:acEditType
        */
        public static final int AutoCompleteTextViewEx_acEditType = 5;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#acImeOptions}
          attribute's value can be found in the {@link #AutoCompleteTextViewEx} array.
        
          @attr name cn.telrinex.coach.main:acImeOptions
        */
        public static final int AutoCompleteTextViewEx_acImeOptions = 4;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#acLeaveText}
          attribute's value can be found in the {@link #AutoCompleteTextViewEx} array.
        
          @attr name cn.telrinex.coach.main:acLeaveText
        */
        public static final int AutoCompleteTextViewEx_acLeaveText = 1;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#acTextArea}
          attribute's value can be found in the {@link #AutoCompleteTextViewEx} array.
        
          @attr name cn.telrinex.coach.main:acTextArea
        */
        public static final int AutoCompleteTextViewEx_acTextArea = 2;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#matchParent}
          attribute's value can be found in the {@link #AutoCompleteTextViewEx} array.
        
          @attr name cn.telrinex.coach.main:matchParent
        */
        public static final int AutoCompleteTextViewEx_matchParent = 3;
        /** Attributes that can be used with a ButtonEx.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #ButtonEx_showIcon cn.telrinex.coach.main:showIcon}</code></td></tr>
           <tr><td><code>{@link #ButtonEx_btnstyle cn.telrinex.coach.main:btnstyle}</code></td></tr>
           </table>
           @see #ButtonEx_showIcon
           @see #ButtonEx_btnstyle
         */
        public static final int[] ButtonEx={
        0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#btnstyle}
          attribute's value can be found in the {@link #ButtonEx} array.
        
          @attr name cn.telrinex.coach.main:btnstyle
        */
        public static final int ButtonEx_btnstyle = 1;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#showIcon}
          attribute's value can be found in the {@link #ButtonEx} array.
        
          @attr name cn.telrinex.coach.main:showIcon
        */
        public static final int ButtonEx_showIcon = 0;
        /** Attributes that can be used with a EditTextEx.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #EditTextEx_defaultText cn.telrinex.coach.main:defaultText}</code></td></tr>
           <tr><td><code>{@link #EditTextEx_leaveText cn.telrinex.coach.main:leaveText}</code></td></tr>
           <tr><td><code>{@link #EditTextEx_textArea cn.telrinex.coach.main:textArea}</code></td></tr>
           <tr><td><code>{@link #EditTextEx_imeOptions cn.telrinex.coach.main:imeOptions}</code></td></tr>
           </table>
           @see #EditTextEx_defaultText
           @see #EditTextEx_leaveText
           @see #EditTextEx_textArea
           @see #EditTextEx_imeOptions
         */
        public static final int[] EditTextEx={
        0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#defaultText}
          attribute's value can be found in the {@link #EditTextEx} array.
        
          @attr name cn.telrinex.coach.main:defaultText
        */
        public static final int EditTextEx_defaultText = 0;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#imeOptions}
          attribute's value can be found in the {@link #EditTextEx} array.
        
          @attr name cn.telrinex.coach.main:imeOptions
        */
        public static final int EditTextEx_imeOptions = 3;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#leaveText}
          attribute's value can be found in the {@link #EditTextEx} array.
        
          @attr name cn.telrinex.coach.main:leaveText
        */
        public static final int EditTextEx_leaveText = 1;
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#textArea}
          attribute's value can be found in the {@link #EditTextEx} array.
        
          @attr name cn.telrinex.coach.main:textArea
        */
        public static final int EditTextEx_textArea = 2;
        /** Attributes that can be used with a RadioButtonEx.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <tr><th>Attribute</th></tr>
           <tr><td><code>{@link #RadioButtonEx_showPormpt cn.telrinex.coach.main:showPormpt}</code></td></tr>
           </table>
           @see #RadioButtonEx_showPormpt
         */
        public static final int[] RadioButtonEx={
        0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link cn.telrinex.coach.main.R.attr#showPormpt}
          attribute's value can be found in the {@link #RadioButtonEx} array.
        
          @attr name cn.telrinex.coach.main:showPormpt
        */
        public static final int RadioButtonEx_showPormpt = 0;
    };
}
