package com.calbevik.common;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int base_dp_20 = 2131099769;
        public static final int base_dp_56 = 2131099770;
        public static final int base_dp_8 = 2131099771;

        private dimen() {
        }
    }

    public static final class color {
        public static final int teal_200 = 2131034774;

        private color() {
        }
    }

    public static final class animator {
        public static final int bottom_sheet_dialog_animation = 2130837504;
        public static final int press_zoom = 2130837537;

        private animator() {
        }
    }

    public static final class drawable {
        public static final int btn_buy_vip_bg = 2131165706;
        public static final int btn_open_vip_dialog_bg = 2131165714;
        public static final int btn_pricacy_policy_enter_bg = 2131165715;
        public static final int btn_public_bg = 2131165716;
        public static final int btn_set_bg = 2131165724;
        public static final int btn_update_cancle = 2131165725;
        public static final int btn_vip_ali_check_bg = 2131165726;
        public static final int btn_vip_ali_normal_bg = 2131165727;
        public static final int btn_vip_notice_bg = 2131165728;
        public static final int btn_vip_wechart_check_bg = 2131165729;
        public static final int btn_vip_wechart_normal_bg = 2131165730;
        public static final int dialog_edit_bg = 2131165743;
        public static final int dialog_upate_bg = 2131165745;
        public static final int edt_feedback_bg = 2131165746;
        public static final int item_vip_check_bg = 2131165775;
        public static final int item_vip_normal_bg = 2131165776;
        public static final int login_bg = 2131165998;
        public static final int pg = 2131166046;
        public static final int pricacy_policy_title_bg = 2131166054;
        public static final int public_fff_fff_10_bg = 2131166056;
        public static final int public_fff_fff_16_bg = 2131166057;
        public static final int select_pay_type_bg = 2131166060;
        public static final int shape_card = 2131166063;
        public static final int shape_login_1 = 2131166068;
        public static final int splash_bg_custom_skip_view = 2131166272;
        public static final int unlock_ad_bg = 2131166309;
        public static final int vip_pay_type_bg = 2131166311;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_login = 2131427358;
        public static final int activity_rtext_web = 2131427361;
        public static final int activity_splash_ad_show = 2131427363;
        public static final int activity_vip = 2131427364;
        public static final int activity_web = 2131427365;
        public static final int dialog_eidt_layout = 2131427507;
        public static final int dialog_login_layout = 2131427508;
        public static final int dialog_open_vip_layout = 2131427509;
        public static final int dialog_password_layout = 2131427510;
        public static final int dialog_privacy_policy_layout = 2131427511;
        public static final int dialog_public_text_layout = 2131427512;
        public static final int dialog_select_pay_type_layout = 2131427513;
        public static final int dialog_unlock_ad_layout = 2131427514;
        public static final int dialog_update_layout = 2131427515;
        public static final int dialog_vip_notice_layout = 2131427516;
        public static final int dialog_welcome_layout = 2131427517;
        public static final int en_floating_view = 2131427518;
        public static final int item_vip_layout = 2131427522;
        public static final int layout_native_self_mix = 2131427688;
        public static final int public_title = 2131427774;
        public static final int title_layout = 2131428035;
        public static final int top_notice_layout = 2131428036;

        private layout() {
        }
    }

    public static final class id {
        public static final int app_logo = 2131231100;
        public static final int btn_buy_vip = 2131231128;
        public static final int btn_cancel = 2131231129;
        public static final int btn_open_reward = 2131231131;
        public static final int btn_open_vip = 2131231132;
        public static final int btn_submit = 2131231133;
        public static final int btn_update = 2131231134;
        public static final int developer_test = 2131231206;
        public static final int edt_content = 2131231229;
        public static final int edt_password = 2131231233;
        public static final int function_test = 2131231265;
        public static final int icon = 2131231282;
        public static final int img_back = 2131231296;
        public static final int img_close = 2131231299;
        public static final int img_close_dialog = 2131231300;
        public static final int img_privacy = 2131231303;
        public static final int ll_ali_pay = 2131231965;
        public static final int ll_back = 2131231966;
        public static final int ll_item_bg = 2131231972;
        public static final int ll_login = 2131231973;
        public static final int ll_login_qq = 2131231974;
        public static final int ll_seconds = 2131231976;
        public static final int ll_title_bg = 2131231984;
        public static final int ll_wx_pay = 2131231992;
        public static final int logo_area = 2131232000;
        public static final int native_ad_close = 2131232065;
        public static final int native_ad_content_image_area = 2131232066;
        public static final int native_ad_desc = 2131232067;
        public static final int native_ad_from = 2131232068;
        public static final int native_ad_image = 2131232069;
        public static final int native_ad_install_btn = 2131232070;
        public static final int native_ad_logo = 2131232071;
        public static final int native_ad_logo_container = 2131232072;
        public static final int native_ad_shake_view_container = 2131232073;
        public static final int native_ad_slide_view_container = 2131232074;
        public static final int native_ad_title = 2131232075;
        public static final int native_self_adlogo = 2131232076;
        public static final int permission_test = 2131232118;
        public static final int privacy_test = 2131232135;
        public static final int progressBar1 = 2131232138;
        public static final int rl_ad_root = 2131232152;
        public static final int rv_list = 2131232165;
        public static final int scroll = 2131232175;
        public static final int six_info = 2131232202;
        public static final int splash_ad_container = 2131232213;
        public static final int splash_ad_skip = 2131232214;
        public static final int tv_agree = 2131232319;
        public static final int tv_cancle = 2131232326;
        public static final int tv_content = 2131232328;
        public static final int tv_dialog_cancle = 2131232329;
        public static final int tv_dialog_content = 2131232330;
        public static final int tv_dialog_enter = 2131232331;
        public static final int tv_dialog_title = 2131232332;
        public static final int tv_disagree = 2131232333;
        public static final int tv_enter = 2131232336;
        public static final int tv_message = 2131232343;
        public static final int tv_old_price = 2131232349;
        public static final int tv_price = 2131232352;
        public static final int tv_qq_login = 2131232354;
        public static final int tv_right = 2131232355;
        public static final int tv_seconds = 2131232356;
        public static final int tv_title = 2131232600;
        public static final int tv_tourist_login = 2131232602;
        public static final int tv_vip_name = 2131232607;
        public static final int tv_vip_time = 2131232608;
        public static final int tv_wechart_login = 2131232610;
        public static final int version_test = 2131232620;
        public static final int view = 2131232625;
        public static final int webview1 = 2131232640;
        public static final int wv_goods_content = 2131232651;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int ad_close = 2131558400;
        public static final int dialog_upate_bg = 2131558402;
        public static final int icon_check_privacy_bg = 2131558406;
        public static final int icon_check_vip_bg = 2131558407;
        public static final int icon_close_login_bg = 2131558409;
        public static final int icon_close_vip_dialog = 2131558410;
        public static final int icon_dialog_1 = 2131558411;
        public static final int icon_item_normal_vip_bg = 2131558417;
        public static final int icon_logo_bg = 2131558419;
        public static final int icon_normal_privacy_bg = 2131558422;
        public static final int icon_open_vip_bg = 2131558424;
        public static final int icon_qq_bg = 2131558425;
        public static final int icon_tiem_chech_vip_bg = 2131558437;
        public static final int icon_to_vip_bg = 2131558439;
        public static final int icon_unlock_bg = 2131558441;
        public static final int icon_update_bg = 2131558442;
        public static final int icon_vip_ali_pay_bg = 2131558444;
        public static final int icon_vip_notice_bg = 2131558446;
        public static final int icon_vip_pay_select_bg = 2131558447;
        public static final int icon_vip_right_bg = 2131558448;
        public static final int icon_vip_title_bg = 2131558449;
        public static final int icon_vip_wx_pay_bg = 2131558450;
        public static final int icon_wehcart_pay_bg = 2131558451;
        public static final int icon_weichart_bg = 2131558452;
        public static final int icon_welcome_bg = 2131558453;
        public static final int img_back_black_bg = 2131558454;
        public static final int img_back_white_bg = 2131558455;
        public static final int iocn_normal_vip_bg = 2131558456;
        public static final int login_bg = 2131558459;
        public static final int main_title_bg = 2131558460;
        public static final int public_bg = 2131558461;
        public static final int vip_bg = 2131558463;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_id = 2131755183;
        public static final int my_app_name = 2131755328;
        public static final int taku_app_id = 2131755476;
        public static final int taku_app_key = 2131755477;
        public static final int umeng_key = 2131755532;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_NewBrain = 2131821154;
        public static final int mydialog = 2131821628;

        private style() {
        }
    }
}
