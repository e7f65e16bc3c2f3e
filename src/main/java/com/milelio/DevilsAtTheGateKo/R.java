package com.milelio.DevilsAtTheGateKo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int banner_ad_button_bg=0x7f020001;
        public static final int banner_ad_dialog_bg=0x7f020002;
        public static final int banner_ad_icon=0x7f020003;
        public static final int banner_ad_item_bg=0x7f020004;
        public static final int banner_ad_msg_dialog=0x7f020005;
        public static final int banner_ad_title=0x7f020006;
        public static final int banner_firstpage_download_btn=0x7f020007;
        public static final int banner_firstpage_download_btn_normal=0x7f020008;
        public static final int banner_firstpage_download_btn_pressed=0x7f020009;
        public static final int facebook=0x7f02000a;
        public static final int first_page_word=0x7f02000b;
        public static final int twitter=0x7f02000c;
    }
    public static final class id {
        public static final int LineOne=0x7f060014;
        public static final int ads_loading=0x7f060005;
        public static final int button1=0x7f060016;
        public static final int button_layout=0x7f060006;
        public static final int download=0x7f06000d;
        public static final int facebook=0x7f060011;
        public static final int first_page=0x7f06000f;
        public static final int first_page_image=0x7f060010;
        public static final int game_desc=0x7f06000e;
        public static final int game_download=0x7f060013;
        public static final int game_icon=0x7f06000b;
        public static final int game_list=0x7f060004;
        public static final int game_name=0x7f06000c;
        public static final int layout=0x7f06000a;
        public static final int layout_msg_root=0x7f060017;
        public static final int layout_root=0x7f060000;
        public static final int msg_action=0x7f06001c;
        public static final int msg_notice_title=0x7f060019;
        public static final int msg_text=0x7f06001b;
        public static final int msg_title=0x7f06001a;
        public static final int msgtitle_layout=0x7f060018;
        public static final int no=0x7f060009;
        public static final int notice_title=0x7f060002;
        public static final int ok=0x7f060003;
        public static final int quit_question=0x7f060007;
        public static final int textView1=0x7f060015;
        public static final int title_layout=0x7f060001;
        public static final int twitter=0x7f060012;
        public static final int yes=0x7f060008;
    }
    public static final class layout {
        public static final int banner_dialog=0x7f030000;
        public static final int banner_exit_dialog=0x7f030001;
        public static final int banner_exit_list_item=0x7f030002;
        public static final int banner_first_page=0x7f030003;
        public static final int banner_list_item=0x7f030004;
        public static final int dialog=0x7f030005;
        public static final int main=0x7f030006;
        public static final int msg_dialog=0x7f030007;
    }
    public static final class string {
        public static final int app_name=0x7f04000c;
        public static final int banner_app_name=0x7f040000;
        public static final int banner_download=0x7f040001;
        public static final int banner_install=0x7f040002;
        public static final int banner_message=0x7f040006;
        public static final int banner_msg_ok=0x7f040008;
        public static final int banner_no=0x7f04000b;
        public static final int banner_ok=0x7f040005;
        public static final int banner_open=0x7f040003;
        public static final int banner_quit_question=0x7f040009;
        public static final int banner_title=0x7f040004;
        public static final int banner_upgrade=0x7f040007;
        public static final int banner_yes=0x7f04000a;
        public static final int payfail=0x7f04000d;
        public static final int paysuccess=0x7f04000e;
    }
    public static final class style {
        public static final int customized_dialog=0x7f050000;
    }
}
