package com.obbetra.activity;

public final class R {
    public static final class array {
        public static final int time = 0x7f040000;
    }
    public static final class attr {
        public static final int isAutoLoadOnBottom = 0x7f010002;
        public static final int isDropDownStyle = 0x7f010000;
        public static final int isOnBottomStyle = 0x7f010001;
    }
    public static final class color {
        public static final int bgGray=0x7f050003;
        //主要字体颜色
        public static final int fontColor=0x7f050002;
        public static final int transparent=0x7f050000;
        public static final int transparent_small=0x7f050001;
        public static final int bg_color = 0x7f050004;
        public static final int darkgray=0x7f050005;
        public static final int black = 0x7f050006;
        public static final int red = 0x7f050007;
        public static final int green = 0x7f050008;
        public static final int lightgray=0x7f050009;
        public static final int white = 0x7f05000a;
        public static final int yellow = 0x7f05000b;
        public static final int blue = 0x7f05000c;
        public static final int gray = 0x7f05000d;
        public static final int magenta=0x7f05000e;
        public static final int cyan=0x7f05000f;
        public static final int current_color = 0x7f050010;
        public static final int drop_down_list_footer_font_color=0x7f050013;
        public static final int drop_down_list_header_font_color=0x7f050011;
        public static final int drop_down_list_header_second_font_color=0x7f050012;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060008;
        public static final int fun_padding_left = 0x7f060000;
        public static final int drop_down_list_header_padding_top = 0x7f060001;
        public static final int drop_down_list_header_padding_bottom = 0x7f060002;
        public static final int drop_down_list_header_release_min_distance = 0x7f060003;
        public static final int drop_down_list_header_progress_bar_height = 0x7f060004;
        public static final int drop_down_list_footer_progress_bar_height = 0x7f060005;
        public static final int drop_down_list_footer_button_margin_left = 0x7f060006;
        public static final int drop_down_list_footer_button_height = 0x7f060007;
    }
    public static final class drawable {
        public static final int arrow_left = 0x7f020000;
        public static final int arrow_right = 0x7f020001;
        public static final int guqing = 0x7f020040;

        public static final int zuo = 0x7f020067;
        public static final int zou = 0x7f020066;

        public static final int you = 0x7f020065;
        public static final int yingyin = 0x7f020064;

        public static final int big_image_box = 0x7f02000a;
        public static final int big_vip = 0x7f02000c;
        public static final int big_sold_out = 0x7f02000b;
        public static final int bg_diancai = 0x7f020003;
        public static final int bg_bottommenu = 0x7f020002;
        public static final int bg_images_show = 0x7f020004;
        public static final int bg_list = 0x7f020005;
        public static final int bg_nomber = 0x7f020006;
        public static final int bg_numberinput = 0x7f020007;
        public static final int border = 0x7f02000d;
        public static final int border_1 = 0x7f02000e;
        public static final int bg_paddm_header = 0x7f020008;
        public static final int bg_selecttable = 0x7f020009;
        public static final int box_attendantlogin = 0x7f02000f;
        public static final int box_dish = 0x7f020010;
        public static final int box_input_number = 0x7f020011;
        public static final int bt_text = 0x7f020012;
        public static final int btn_ = 0x7f020013;
        public static final int btn_0 = 0x7f020014;
        public static final int btn_1 = 0x7f020015;
        public static final int btn_2 = 0x7f020016;
        public static final int btn_3 = 0x7f020017;
        public static final int btn_4 = 0x7f020018;
        public static final int btn_5 = 0x7f020019;
        public static final int btn_6 = 0x7f02001a;
        public static final int btn_7 = 0x7f02001b;
        public static final int btn_8 = 0x7f02001c;
        public static final int btn_9 = 0x7f02001d;
        public static final int btn_add = 0x7f02001e;
        public static final int btn_back = 0x7f02001f;
        public static final int btn_cancel = 0x7f020020;
        public static final int btn_cancel_gold = 0x7f020021;
        public static final int btn_cheir_dis = 0x7f020022;
        public static final int btn_cheir_nor = 0x7f020023;
        public static final int btn_clear = 0x7f020024;
        public static final int btn_continuation = 0x7f020025;
        public static final int btn_delete = 0x7f020026;
        public static final int btn_diancai_dis = 0x7f020027;
        public static final int btn_diancai_nor = 0x7f020028;
        public static final int btn_diancai_yellow_dis = 0x7f020029;
        public static final int btn_diancai_yellow_nor = 0x7f02002a;
        public static final int btn_host = 0x7f02002b;
        public static final int btn_input = 0x7f02002c;
        public static final int btn_login = 0x7f02002d;
        public static final int btn_menu_dish_big = 0x7f02002e;
        public static final int btn_menu_dish_small = 0x7f02002f;
        public static final int btn_more_dis = 0x7f020030;
        public static final int btn_null_input = 0x7f020031;
        public static final int btn_ok = 0x7f020032;
        public static final int btn_recom = 0x7f020033;
        public static final int btn_red = 0x7f020034;
        public static final int btn_reduction = 0x7f020035;
        public static final int btn_sign = 0x7f020036;
        public static final int btn_special = 0x7f020037;
        public static final int btn_submit = 0x7f020038;
        public static final int btn_submt = 0x7f020039;
        public static final int cate_double = 0x7f02003a;
        public static final int cate_selected = 0x7f02003b;
        public static final int cate_single = 0x7f02003c;
        public static final int cate_text = 0x7f02003d;

        public static final int cate_text_content = 0x7f02003e;

        public static final int drop_down_list_arrow = 0x7f02003f;
        public static final int ico_table_1 = 0x7f020041;
        public static final int ico_table_2 = 0x7f020042;
        public static final int ico_table_3 = 0x7f020043;
        public static final int ico_table_a = 0x7f020044;
        public static final int ico_table_c = 0x7f020045;
        public static final int icon_57 = 0x7f020046;

        public static final int icon_remove = 0x7f020047;

        public static final int line_diancai = 0x7f020048;
        public static final int line_white = 0x7f020049;
        public static final int main_bg = 0x7f02004a;

        public static final int menu_search = 0x7f02004b;
        public static final int number_worknum_bg = 0x7f02004c;
        public static final int page_indicator = 0x7f02004d;
        public static final int page_indicator_focused = 0x7f02004e;

        public static final int password_bg = 0x7f02004f;
        public static final int schare = 0x7f020050;
        public static final int service_address = 0x7f020051;
        public static final int service_name = 0x7f020052;
        public static final int service_port = 0x7f020053;
        public static final int shop_cart = 0x7f020054;
        public static final int sign_bg = 0x7f020055;
        public static final int small_image_box = 0x7f020057;
        public static final int small_default = 0x7f020056;
        public static final int small_vip = 0x7f020059;
        public static final int small_sold_out = 0x7f020058;
        public static final int switch_china = 0x7f02005a;
        public static final int switch_off = 0x7f02005b;
        public static final int switch_on = 0x7f02005c;
        public static final int switch_other = 0x7f02005d;
        public static final int switchbluebg = 0x7f02005e;
        public static final int switchoffplain = 0x7f02005f;
        public static final int switchthumb = 0x7f020060;
        public static final int sys_pre_order = 0x7f020061;
        public static final int sys_setup = 0x7f020062;

        public static final int text = 0x7f020063;

    }
    public static final class id {
        public static final int ScrollLayoutTest = 0x7f070069;
        public static final int big_menu_main_parent = 0x7f070008;
        public static final int big_menu_main_iv_name = 0x7f07000a;
        public static final int big_menu_main_tv_desc = 0x7f070010;
        public static final int big_menu_main_iv_vip = 0x7f07000b;
        public static final int big_menu_main_tv_vip = 0x7f07000c;
        public static final int big_menu_main_tv_name = 0x7f07000e;
        public static final int big_menu_main_tv_unit = 0x7f07000f;
        public static final int big_menu_main_iv_close = 0x7f07000d;

        public static final int cart_menu_body_iv_remove = 0x7f070016;
        public static final int cart_menu_body_ll_bottom = 0x7f07001a;
        public static final int cart_menu_body_ll_title = 0x7f070019;
        public static final int cart_menu_body_tv_menuId = 0x7f070011;
        public static final int cart_menu_body_tv_menuName = 0x7f070012;
        public static final int cart_menu_body_tv_menuUnit = 0x7f070014;
        public static final int cart_menu_body_tv_menuNum = 0x7f070015;
        public static final int cart_menu_body_tv_menuTask = 0x7f070013;
        public static final int cart_menu_header_tv_title = 0x7f070017;
        public static final int cart_menu_parent = 0x7f070018;
        public static final int cart_menu_main_iv_back = 0x7f07001b;
        public static final int cart_menu_main_iv_sure = 0x7f07001d;
        public static final int cart_menu_main_lv_content = 0x7f07001e;
        public static final int cart_menu_main_tv_total_price = 0x7f07001c;

        public static final int cate_entity_tag = 0x7f070000;
        public static final int cate_controller_tag = 0x7f070001;

        public static final int cate_main_btn_name = 0x7f070020;
        public static final int cate_main_parent = 0x7f07001f;

        public static final int dish_menu_main_et_peopleMark = 0x7f070040;
        public static final int dish_menu_main_iv_inputnum = 0x7f070026;
        public static final int dish_menu_main_iv_point = 0x7f070032;
        public static final int dish_menu_main_iv_reduction = 0x7f070025;
        public static final int dish_menu_main_iv_add = 0x7f070027;
        public static final int dish_menu_main_iv_num0 = 0x7f070028;
        public static final int dish_menu_main_iv_num1 = 0x7f070029;
        public static final int dish_menu_main_iv_num2 = 0x7f07002a;
        public static final int dish_menu_main_iv_num3 = 0x7f07002b;
        public static final int dish_menu_main_iv_num4 = 0x7f07002c;
        public static final int dish_menu_main_iv_num5 = 0x7f07002d;
        public static final int dish_menu_main_iv_num6 = 0x7f07002e;
        public static final int dish_menu_main_iv_num7 = 0x7f07002f;
        public static final int dish_menu_main_iv_num8 = 0x7f070030;
        public static final int dish_menu_main_iv_num9 = 0x7f070031;

        public static final int dish_menu_main_iv_del = 0x7f070033;

        public static final int dish_menu_main_bt_unit1 = 0x7f070034;
        public static final int dish_menu_main_bt_unit2 = 0x7f070035;
        public static final int dish_menu_main_bt_unit3 = 0x7f070036;

        public static final int dish_menu_main_layout_mlst = 0x7f070037;
        public static final int dish_menu_main_tv_mlst = 0x7f070038;
        public static final int dish_menu_main_lv_mlst = 0x7f070039;
        public static final int dish_menu_main_layout_cook = 0x7f07003a;
        public static final int dish_menu_main_tv_cook = 0x7f07003b;
        public static final int dish_menu_main_ll_cooke = 0x7f07003c;

        public static final int dish_menu_main_layout_tak = 0x7f07003d;
        public static final int dish_menu_main_tv_tak = 0x7f07003e;
        public static final int dish_menu_main_ll_task = 0x7f07003f;

        public static final int dish_menu_main_bt_ok = 0x7f070042;
        public static final int dish_menu_main_bt_cancle = 0x7f070041;

        public static final int dish_menu_parent = 0x7f070021;

        public static final int dish_menu_main_tv_menuid = 0x7f070022;
        public static final int dish_menu_main_tv_menuname = 0x7f070023;
        public static final int dish_menu_main_tv_menuunit = 0x7f070024;

        public static final int login_et_password = 0x7f070044;
        public static final int login_main_et_code = 0x7f070043;
        public static final int login_main_iv_cancel = 0x7f070045;
        public static final int login_main_iv_login = 0x7f070046;

        public static final int menu_box_big_tag = 0x7f070003;
        public static final int menu_box_small_tag = 0x7f070002;
        public static final int menu_box_small_controller = 0x7f070004;
        public static final int menu_box_big_controller = 0x7f070005;
        public static final int menu_content_item_iv_vip = 0x7f07004b;
        public static final int menu_content_item_tv_vip = 0x7f070051;
        public static final int menu_content_item_iv_box = 0x7f070049;
        public static final int menu_content_item_iv_img = 0x7f07004a;
        public static final int menu_content_parent = 0x7f070047;
        public static final int menu_content_item_parent = 0x7f070048;
        public static final int menu_content_item_tv_menu = 0x7f07004f;
        public static final int menu_content_item_tv_unit = 0x7f070050;
        public static final int menu_content_item_iv_line = 0x7f07004c;
        public static final int menu_content_item_iv_none = 0x7f07004d;
        public static final int menu_content_item_iv_dish = 0x7f07004e;

        public static final int menu_main_iv_title_bar = 0x7f070053;
        public static final int menu_main_parent = 0x7f070052;
        public static final int menu_main_iv_recom = 0x7f070054;
        public static final int menu_main_iv_host = 0x7f070055;
        public static final int menu_main_iv_special = 0x7f070056;
        public static final int menu_main_iv_sign = 0x7f070057;
        public static final int menu_main_lv_cate = 0x7f070058;
        public static final int menu_main_iv_more = 0x7f07005b;
        public static final int menu_main_iv_setup = 0x7f07005c;
        public static final int menu_main_iv_cart = 0x7f07005d;
        public static final int menu_main_btn_pre_orders = 0x7f070061;
        public static final int menu_main_btn_num = 0x7f070060;
        public static final int menu_main_horizontal_scroll_view = 0x7F070059;
        public static final int menu_main_gv_menu = 0x7f07005a;
        public static final int menu_main_et_search = 0x7f07005e;
        public static final int menu_main_iv_switch = 0x7f07005f;

        public static final int menu_scroll_main_iv_title_bar = 0x7f070063;
        public static final int menu_scroll_main_parent = 0x7f070062;
        public static final int menu_scroll_main_iv_recom = 0x7f070064;
        public static final int menu_scroll_main_iv_host = 0x7f070065;
        public static final int menu_scroll_main_iv_special = 0x7f070066;
        public static final int menu_scroll_main_iv_sign = 0x7f070067;
        public static final int menu_scroll_main_lv_cate = 0x7f070068;
        public static final int menu_scroll_main_iv_more = 0x7f07006b;
        public static final int menu_scroll_main_iv_setup = 0x7f07006c;
        public static final int menu_scroll_main_iv_cart = 0x7f07006d;
        public static final int menu_scroll_main_btn_pre_orders = 0x7f070071;
        public static final int menu_scroll_main_btn_num = 0x7f070070;
        public static final int pageControl = 0x7f07006a;
        public static final int menu_scroll_main_et_search = 0x7f07006e;
        public static final int menu_scroll_main_iv_switch = 0x7f07006f;

        public static final int tag_index_first = 0x7f070006;

        public static final int tag_index_second = 0x7f070007;

        public static final int vpager = 0x7f070009;

        public static final int tv_unit = 0x7f070074;
        public static final int tv_name = 0x7f070073;

        public static final int textView1 = 2131165302;

        public static final int orders_main_parent=0x7f070075;
        public static final int orders_main_et_search=0x7f070077;
        public static final int orders_main_iv_close=0x7f070078;
        public static final int orders_main_tv_null_orders=0x7f070079;
        public static final int orders_main_lv_pre_orders=0x7f07007a;

        public static final int screen_scroll_main_iv_title_bar=0x7f070089;
        public static final int screen_scroll_main_parent=0x7f070088;
        public static final int screen_scroll_main_iv_recom=0x7f07008a;
        public static final int screen_scroll_main_iv_host=0x7f07008b;
        public static final int screen_scroll_main_iv_special=0x7f07008c;
        public static final int screen_scroll_main_iv_sign=0x7f07008d;
        public static final int screen_scroll_main_lv_cate=0x7f07008e;
        public static final int screen_scroll_main_iv_more=0x7f070091;
        public static final int screen_scroll_main_iv_setup=0x7f070092;
        public static final int screen_scroll_main_iv_cart=0x7F070093;
        public static final int screen_scroll_main_btn_pre_orders=0x7F070097;
        public static final int screen_scroll_main_btn_num=0x7f070096;
        public static final int screen_scroll_main_gv_menu=0x7F070090;
        public static final int screen_scroll_main_flipper_scroll_view=0x7f07008f;
        public static final int screen_scroll_main_et_search=0x7f070094;
        public static final int screen_scroll_main_iv_switch=0x7f070095;
        public static final int paddm_main_parent=0x7f07007b;
        public static final int paddm_main_lv_content=0x7f07007c;
        public static final int paddm_main_tv_total_price=0x7f07007d;
        public static final int paddm_main_tv_total_vprice=0x7f07007e;
        public static final int paddm_main_et_workNum=0x7f07007f;
        public static final int paddm_main_et_pwd=0x7f070080;
        public static final int paddm_main_et_peopleNum=0x7f070081;
        public static final int paddm_main_btn_table=0x7f070082;
        public static final int paddm_main_et_task=0x7f070083;
        public static final int paddm_main_gv_task=0x7f070084;
        public static final int paddm_main_btn_save_order=0x7f070085;
        public static final int paddm_main_btn_back=0x7f070086;
        public static final int paddm_main_btn_sure=0x7f070087;

        public static final int mlst_main_parent=0x7f070072;

        public static final int setup_main_parent=0x7f070098;
        public static final int setup_main_et_service_address=0x7f070099;
        public static final int setup_main_et_service_port=0x7f07009a;
        public static final int setup_main_et_service_name=0x7f07009b;
        public static final int setup_main_tv_recom=0x7f07009c;
        public static final int setup_main_tv_host=0x7f07009d;
        public static final int setup_main_tv_special=0x7f07009e;
        public static final int setup_main_tv_sign=0x7f07009f;
        public static final int setup_main_tv_vip=0x7f0700a0;
        public static final int setup_main_iv_bigimage=0x7f0700a2;
        public static final int setup_main_tv_order=0x7f0700a1;
        public static final int setup_main_tv_scroll=0x7f0700a3;
        public static final int setup_main_iv_scroll=0x7f0700a4;
        public static final int setup_main_et_spinner=0x7f0700a5;
        public static final int setup_main_btn_download=0x7f0700a6;
        public static final int setup_main_btn_cancel=0x7f0700a7;

        public static final int table_mains_parent=0x7f0700a8;
        public static final int table_main_halls=0x7f0700a9;
        public static final int table_main_tables=0x7f0700aa;

        public static final int tab1=0x7f0700ab;

        public static final int web_shich_wv=0x7f0700ac;
        public static final int web_shich_ibtn=0x7f0700ad;
    }
    public static final class layout {
        public static final int big_menu_main = 0x7f030001;

        public static final int big_main = 0x7f030000;

        public static final int cart_menu_body = 0x7f030002;
        public static final int cart_menu_main = 0x7f030004;
        public static final int cart_menu_header = 0x7F030003;

        public static final int menu_content=0x7f030008;
        public static final int menu_content_item=0x7f030009;

        public static final int cate_main=0x7F030005;
        public static final int dish_menu_main=0x7f030006;
        public static final int menu_main=0x7f03000a;
        public static final int menu_scroll_main=0x7f03000b;
        public static final int screen_scroll_main=0x7f03000f;
        public static final int orders_main=0x7f03000d;
        public static final int paddm_main=0x7f03000e;
        public static final int mlst_main=0x7f03000c;
        public static final int setup_main=0x7f030010;
        public static final int table_main=0x7f030011;
        public static final int web_shich=0x7f030012;
        public static final int login_main = 0x7f030007;
    }
    public static final class string {

        public static final int drop_down_list_footer_default_text = 0x7f080033;
        public static final int drop_down_list_footer_loading_text = 0x7f080034;
        public static final int drop_down_list_footer_no_more_text = 0x7f080035;
        public static final int drop_down_list_header_default_text = 0x7f08002f;
        public static final int drop_down_list_header_loading_text = 0x7f080032;
        public static final int drop_down_list_header_pull_text = 0x7f080030;
        public static final int drop_down_list_header_release_text = 0x7f080031;
        public static final int image_content = 0x7f080036;

        public static final int current_null_orders=0x7f08002c;
        public static final int orders_hint=0x7f08002d;
        public static final int pre_orders=0x7f08002b;
        public static final int setup_stak_hint=0x7f08002e;
        public static final int current_people_pwd_hint = 0x7f08002a;
        public static final int current_people_workNum_hint = 0x7f080027;
        public static final int paddm_main_workNum=0x7f080028;
        public static final int paddm_main_pwd=0x7f080029;
        public static final int paddm_title_menuId = 0x7f08001a;
        public static final int paddm_title_menuName = 0x7f08001b;
        public static final int paddm_title_menuPrice=0x7f08001c;
        public static final int dialog_initData_title=0x7f08000b;
        public static final int dialog_ok=0x7f08000c;
        public static final int dialog_cancel=0x7f08000d;
        public static final int step_url=0x7f08000e;
        public static final int step_port=0x7f08000f;
        public static final int step_service=0x7f080010;
        public static final int tv_url=0x7f080011;
        public static final int tv_port=0x7f080012;
        public static final int tv_service=0x7f080013;
        public static final int menu_hint_search=0x7f080014;
        public static final int current_people_num=0x7f080020;
        public static final int current_table_num=0x7f080021;
        public static final int current_total_task=0x7f080022;
        public static final int current_table_hint=0x7f080023;
        public static final int setup_ip_hint=0x7f080024;
        public static final int setup_port_hint=0x7f080025;
        public static final int setup_name_hint=0x7f080026;
        public static final int action_settings = 0x7f080001;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f080002;
        public static final int login_tv_workNum = 0x7f080003;
        public static final int login_tv_pwd = 0x7f080004;
        public static final int login_code = 0x7f080005;
        public static final int login_password = 0x7f080006;
        public static final int login_table = 0x7f080007;
        public static final int people_num = 0x7f080008;
        public static final int login_dialog_msg = 0x7f080009;
        public static final int login_dialog_error = 0x7f08000a;
        public static final int check_menu_num = 0x7f080015;
        public static final int check_menu_unit = 0x7f080016;
        public static final int check_menu_task = 0x7f080017;
        public static final int check_menu_taste = 0x7f080018;
        public static final int check_menu_only = 0x7f080019;

        public static final int paddm_title_menuNum = 0x7f08001d;
        public static final int paddm_title_menuCook = 0x7f08001e;
        public static final int paddm_title_menuTask=0x7f08001f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090001;
        public static final int login_dialog_style = 0x7f090002;
        public static final int dis_dialog_style = 0x7f090003;
        public static final int dis_menu_tv_style = 0x7f090004;
        public static final int style_tv_text = 0x7f090005;
        public static final int style_et_border = 0x7f090006;

        public static final int style_tv_border=0x7f090008;
        public static final int style_et_border_input=0x7f090007;
        public static final int style_tv_font=0x7f090009;
        public static final int style_setup_tv=0x7f09000a;
        public static final int style_menu_tv=0x7f09000b;


        public static final int drop_down_list_footer_font_style = 0x7f090010;
        public static final int drop_down_list_footer_progress_bar_style = 0x7f09000d;

        public static final int drop_down_list_header_font_style = 0x7f09000e;
        public static final int drop_down_list_header_progress_bar_style = 0x7f09000c;
        public static final int drop_down_list_header_second_font_style = 0x7f09000f;

    }
    public static final class styleable {
        public static final int[] drop_down_list_attr = {0x7f010000, 0x7f010001, 0x7f010002};
        public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
        public static final int drop_down_list_attr_isDropDownStyle = 0;
        public static final int drop_down_list_attr_isOnBottomStyle = 1;
    }
}
