package com.meldatra.android.santoordemo;

public final class R {
    public static final class array {
        public static final int pref_delay_times_names=0x7f060002;
        public static final int pref_delay_times_values=0x7f060003;
        public static final int pref_instruments_names=0x7f060006;
        public static final int pref_instruments_values=0x7f060007;
        public static final int pref_languages_names=0x7f060000;
        public static final int pref_languages_values=0x7f060001;
        public static final int pref_themes_names=0x7f060004;
        public static final int pref_themes_values=0x7f060005;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int gray=0x7f080000;
    }
    public static final class drawable {
        public static final int eject=0x7f020000;
        public static final int file=0x7f020001;
        public static final int flower=0x7f020002;
        public static final int folder=0x7f020003;
        public static final int gold=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int information=0x7f020006;
        public static final int pause=0x7f020007;
        public static final int play=0x7f020008;
        public static final int record=0x7f020009;
        public static final int santoor1=0x7f02000a;
        public static final int santoor2=0x7f02000b;
        public static final int santoor3=0x7f02000c;
        public static final int santoor4=0x7f02000d;
        public static final int santoor5=0x7f02000e;
        public static final int santoor6=0x7f02000f;
        public static final int settings=0x7f020010;
        public static final int silver2=0x7f020011;
        public static final int silver3=0x7f020012;
        public static final int stop=0x7f020013;
    }
    public static final class id {
        public static final int about=0x7f0a003c;
        public static final int fdButtonCancel=0x7f0a0008;
        public static final int fdButtonCreate=0x7f0a0009;
        public static final int fdButtonNew=0x7f0a0003;
        public static final int fdButtonSelect=0x7f0a0004;
        public static final int fdEditTextFile=0x7f0a0007;
        public static final int fdLinearLayoutCreate=0x7f0a0005;
        public static final int fdLinearLayoutList=0x7f0a0001;
        public static final int fdLinearLayoutSelect=0x7f0a0002;
        public static final int fdrowimage=0x7f0a000b;
        public static final int fdrowtext=0x7f0a000c;
        public static final int gold1=0x7f0a0012;
        public static final int gold2=0x7f0a0016;
        public static final int gold3=0x7f0a001a;
        public static final int gold4=0x7f0a001e;
        public static final int gold5=0x7f0a0022;
        public static final int gold6=0x7f0a0026;
        public static final int gold7=0x7f0a002a;
        public static final int gold8=0x7f0a002e;
        public static final int gold9=0x7f0a0032;
        public static final int imageNotes=0x7f0a0036;
        public static final int imageSantoor=0x7f0a000d;
        public static final int linearLayout1=0x7f0a000e;
        public static final int linearLayout10=0x7f0a002f;
        public static final int linearLayout11=0x7f0a0033;
        public static final int linearLayout2=0x7f0a000f;
        public static final int linearLayout3=0x7f0a0013;
        public static final int linearLayout4=0x7f0a0017;
        public static final int linearLayout5=0x7f0a001b;
        public static final int linearLayout6=0x7f0a001f;
        public static final int linearLayout7=0x7f0a0023;
        public static final int linearLayout8=0x7f0a0027;
        public static final int linearLayout9=0x7f0a002b;
        public static final int open=0x7f0a0037;
        public static final int path=0x7f0a000a;
        public static final int play=0x7f0a0038;
        public static final int record=0x7f0a003a;
        public static final int relativeLayout01=0x7f0a0000;
        public static final int settings=0x7f0a003b;
        public static final int silver02=0x7f0a0011;
        public static final int silver03=0x7f0a0010;
        public static final int silver12=0x7f0a0014;
        public static final int silver13=0x7f0a0015;
        public static final int silver22=0x7f0a0018;
        public static final int silver23=0x7f0a0019;
        public static final int silver32=0x7f0a001c;
        public static final int silver33=0x7f0a001d;
        public static final int silver42=0x7f0a0020;
        public static final int silver43=0x7f0a0021;
        public static final int silver52=0x7f0a0024;
        public static final int silver53=0x7f0a0025;
        public static final int silver62=0x7f0a0028;
        public static final int silver63=0x7f0a0029;
        public static final int silver72=0x7f0a002c;
        public static final int silver73=0x7f0a002d;
        public static final int silver82=0x7f0a0030;
        public static final int silver83=0x7f0a0031;
        public static final int silver92=0x7f0a0034;
        public static final int silver93=0x7f0a0035;
        public static final int stop=0x7f0a0039;
        public static final int textViewFilename=0x7f0a0006;
    }
    public static final class layout {
        public static final int file_dialog_main=0x7f030000;
        public static final int file_dialog_row=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
    }
    public static final class raw {
        public static final int l1=0x7f050000;
        public static final int l1hom=0x7f050001;
        public static final int l2=0x7f050002;
        public static final int l3=0x7f050003;
        public static final int l4=0x7f050004;
        public static final int l5=0x7f050005;
        public static final int l5hom=0x7f050006;
        public static final int l6=0x7f050007;
        public static final int l7=0x7f050008;
        public static final int l73gah=0x7f050009;
        public static final int l8=0x7f05000a;
        public static final int l84gah=0x7f05000b;
        public static final int l9=0x7f05000c;
        public static final int m1=0x7f05000d;
        public static final int m1hom=0x7f05000e;
        public static final int m2=0x7f05000f;
        public static final int m3=0x7f050010;
        public static final int m4=0x7f050011;
        public static final int m4mah=0x7f050012;
        public static final int m5=0x7f050013;
        public static final int m5hom=0x7f050014;
        public static final int m6=0x7f050015;
        public static final int m7=0x7f050016;
        public static final int m7mah=0x7f050017;
        public static final int m8=0x7f050018;
        public static final int m84gah=0x7f050019;
        public static final int m9=0x7f05001a;
        public static final int r1=0x7f05001b;
        public static final int r1hom=0x7f05001c;
        public static final int r2=0x7f05001d;
        public static final int r3=0x7f05001e;
        public static final int r4=0x7f05001f;
        public static final int r5=0x7f050020;
        public static final int r5hom=0x7f050021;
        public static final int r6=0x7f050022;
        public static final int r7=0x7f050023;
        public static final int r7hom=0x7f050024;
        public static final int r8=0x7f050025;
        public static final int r9=0x7f050026;
        public static final int r94gah=0x7f050027;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int cancel=0x7f070032;
        public static final int cant_read_folder=0x7f07002e;
        public static final int create=0x7f070033;
        public static final int err=0x7f070035;
        public static final int err_read=0x7f07002b;
        public static final int err_save=0x7f07002c;
        public static final int file_name=0x7f070031;
        public static final int loading=0x7f070036;
        public static final int location=0x7f07002d;
        public static final int menu_about=0x7f070007;
        public static final int menu_about_content=0x7f070038;
        public static final int menu_instruments=0x7f070039;
        public static final int menu_open=0x7f070006;
        public static final int menu_pause=0x7f070005;
        public static final int menu_play=0x7f070004;
        public static final int menu_record=0x7f070002;
        public static final int menu_settings=0x7f070001;
        public static final int menu_stop=0x7f070003;
        public static final int nnew=0x7f07002f;
        public static final int no_data=0x7f070034;
        public static final int note_do=0x7f070024;
        public static final int note_fa=0x7f070027;
        public static final int note_la=0x7f070029;
        public static final int note_mi=0x7f070026;
        public static final int note_re=0x7f070025;
        public static final int note_si=0x7f07002a;
        public static final int note_sol=0x7f070028;
        public static final int pref_ask_recording=0x7f07001e;
        public static final int pref_check_update=0x7f070022;
        public static final int pref_delay_time=0x7f070013;
        public static final int pref_delay_time_default=0x7f070015;
        public static final int pref_enable_multi_touch=0x7f070020;
        public static final int pref_instrument=0x7f070010;
        public static final int pref_instrument_default=0x7f070012;
        public static final int pref_language=0x7f07000a;
        public static final int pref_language_default=0x7f07000c;
        public static final int pref_mute_playing=0x7f07001a;
        public static final int pref_play=0x7f070009;
        public static final int pref_show_lables=0x7f070016;
        public static final int pref_show_on_string=0x7f070018;
        public static final int pref_summary_ask_recording=0x7f07001f;
        public static final int pref_summary_check_update=0x7f070023;
        public static final int pref_summary_delay_time=0x7f070014;
        public static final int pref_summary_enable_multi_touch=0x7f070021;
        public static final int pref_summary_instrument=0x7f070011;
        public static final int pref_summary_language=0x7f07000b;
        public static final int pref_summary_mute_playing_string=0x7f07001b;
        public static final int pref_summary_show_lables=0x7f070017;
        public static final int pref_summary_show_on_string=0x7f070019;
        public static final int pref_summary_theme=0x7f07000e;
        public static final int pref_summary_vibrate=0x7f07001d;
        public static final int pref_theme=0x7f07000d;
        public static final int pref_theme_default=0x7f07000f;
        public static final int pref_vibrate=0x7f07001c;
        public static final int pref_view=0x7f070008;
        public static final int select=0x7f070030;
        public static final int waiting=0x7f070037;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
