package net.alnoRen.api;

public final class R {
    public static final class drawable {
        public static final int alipay = 0x7f020000;
        public static final int bankcard = 0x7f020001;
        public static final int border = 0x7f020003;
        public static final int button_bg = 0x7f020004;
        public static final int button_bg_disable = 0x7f020005;
        public static final int button_bg_normal = 0x7f020006;
        public static final int button_bg_press = 0x7f020007;
        public static final int chongzhika = 0x7f020008;
        public static final int ic_action_search = 0x7f020009;
        public static final int ic_launcher = 0x7f02000a;
        public static final int img_return_down = 0x7f02000d;
        public static final int img_return_up = 0x7f02000e;
        public static final int pay21 = 0x7f02000f;
        public static final int pay22 = 0x7f020010;
        public static final int pay31 = 0x7f020011;
        public static final int pay32 = 0x7f020012;
        public static final int pay33 = 0x7f020013;
        public static final int pay34 = 0x7f020014;
        public static final int pay35 = 0x7f020015;
        public static final int pay36 = 0x7f020016;
        public static final int pay37 = 0x7f020017;
        public static final int title = 0x7f020018;
        public static final int user_edit_bg = 0x7f020019;
    }
    public static final class id {
        public static final int bankcard = 0x7f09002d;
        public static final int btback = 0x7f090035;
        public static final int btpay = 0x7f090034;
        public static final int chongzhika = 0x7f090029;
        public static final int chongzhika2 = 0x7f09001d;
        public static final int chongzhikacancel = 0x7f090027;
        public static final int chongzhikasubmit = 0x7f090026;
        public static final int czkresult = 0x7f090028;
        public static final int imageView1 = 0x7f09003a;
        public static final int menu_settings = 0x7f0900be;
        public static final int pay31 = 0x7f09002b;
        public static final int pay32 = 0x7f09002a;
        public static final int pay33 = 0x7f09002c;
        public static final int pay3_amount = 0x7f090025;
        public static final int pay3_amount_text = 0x7f090024;
        public static final int pay3_cardid = 0x7f090021;
        public static final int pay3_cardid_text = 0x7f090020;
        public static final int pay3_cardpwd = 0x7f090023;
        public static final int pay3_cardpwd_text = 0x7f090022;
        public static final int pay3_price = 0x7f09001f;
        public static final int pay3_product = 0x7f09001e;
        public static final int payamountinput = 0x7f090032;
        public static final int payamountlabel = 0x7f090031;
        public static final int payindex = 0x7f090033;
        public static final int paynote = 0x7f090030;
        public static final int paystep1 = 0x7f09002f;
        public static final int paytitle = 0x7f09001c;
        public static final int paytype1 = 0x7f090037;
        public static final int paytype2 = 0x7f090038;
        public static final int paytype3 = 0x7f090039;
        public static final int paytype31 = 0x7f09003b;
        public static final int paytype32 = 0x7f09003c;
        public static final int paytype33 = 0x7f09003d;
        public static final int paytype34 = 0x7f09003e;
        public static final int paytype35 = 0x7f09003f;
        public static final int paytype36 = 0x7f090040;
        public static final int paytype37 = 0x7f090041;
        public static final int paytypes = 0x7f090036;
        public static final int paytypestop = 0x7f09001b;
        public static final int ucentertitle = 0x7f090008;
        public static final int user_account = 0x7f09000b;
        public static final int user_login_button = 0x7f090010;
        public static final int user_login_button2 = 0x7f09001a;
        public static final int user_login_form = 0x7f090009;
        public static final int user_pass = 0x7f09000e;
        public static final int user_rec_account = 0x7f090014;
        public static final int user_rec_form = 0x7f090012;
        public static final int user_rec_name = 0x7f090015;
        public static final int user_rec_name_rel = 0x7f090013;
        public static final int user_rec_pass = 0x7f090017;
        public static final int user_rec_pass_rel = 0x7f090016;
        public static final int user_rec_rec_pass = 0x7f090018;
        public static final int user_register_button = 0x7f090011;
        public static final int user_register_button2 = 0x7f090019;
        public static final int user_user_name = 0x7f09000c;
        public static final int user_user_name_rel = 0x7f09000a;
        public static final int user_user_pass = 0x7f09000f;
        public static final int user_user_pass_rel = 0x7f09000d;
        public static final int yibaoview = 0x7f09002e;
    }
    public static final class layout {
        public static final int leapiusercenter = 0x7f030003;
        public static final int paytypes = 0x7f030004;
        public static final int paytypes2 = 0x7f030005;
        public static final int paytypes3 = 0x7f030006;
    }
    public static final class menu {
        public static final int activity_demo = 0x7f080000;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
        public static final int hello_world = 0x7f050001;
        public static final int menu_settings = 0x7f050002;
        public static final int title_activity_demo = 0x7f050003;
    }
    public static final class style {
        public static final int AppTheme = 0x7f060000;
        public static final int dialog = 0x7f060001;
    }
}
