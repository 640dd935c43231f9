package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296278;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296287;
        public static final int actions = 2131296288;
        public static final int async = 2131296297;
        public static final int blocking = 2131296301;
        public static final int chronometer = 2131296315;
        public static final int dataBinding = 2131296326;
        public static final int forever = 2131296389;
        public static final int icon = 2131296406;
        public static final int icon_group = 2131296407;
        public static final int info = 2131296415;
        public static final int italic = 2131296417;
        public static final int line1 = 2131296425;
        public static final int line3 = 2131296426;
        public static final int normal = 2131296455;
        public static final int notification_background = 2131296456;
        public static final int notification_main_column = 2131296457;
        public static final int notification_main_column_container = 2131296458;
        public static final int right_icon = 2131296488;
        public static final int right_side = 2131296489;
        public static final int text = 2131296545;
        public static final int text2 = 2131296546;
        public static final int time = 2131296557;
        public static final int title = 2131296563;

        private id() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689582;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903268, 2130903276, 2130903277, 2130903278, 2130903608};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492931;
        public static final int notification_action_tombstone = 2131492932;
        public static final int notification_template_custom_big = 2131492939;
        public static final int notification_template_icon_group = 2131492940;
        public static final int notification_template_part_chronometer = 2131492944;
        public static final int notification_template_part_time = 2131492945;

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361806;

        private integer() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131100388;
        public static final int compat_button_inset_vertical_material = 2131100389;
        public static final int compat_button_padding_horizontal_material = 2131100390;
        public static final int compat_button_padding_vertical_material = 2131100391;
        public static final int compat_control_corner_material = 2131100392;
        public static final int notification_action_icon_size = 2131100505;
        public static final int notification_action_text_size = 2131100506;
        public static final int notification_big_circle_margin = 2131100507;
        public static final int notification_content_margin_start = 2131100508;
        public static final int notification_large_icon_height = 2131100509;
        public static final int notification_large_icon_width = 2131100510;
        public static final int notification_main_column_padding_top = 2131100511;
        public static final int notification_media_narrow_margin = 2131100512;
        public static final int notification_right_icon_size = 2131100513;
        public static final int notification_right_side_padding_top = 2131100514;
        public static final int notification_small_icon_background_padding = 2131100515;
        public static final int notification_small_icon_size_as_large = 2131100516;
        public static final int notification_subtext_size = 2131100517;
        public static final int notification_top_pad = 2131100518;
        public static final int notification_top_pad_large_text = 2131100519;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034242;
        public static final int notification_icon_bg_color = 2131034243;
        public static final int ripple_material_light = 2131034257;
        public static final int secondary_text_default_material_light = 2131034259;

        private color() {
        }
    }

    public static final class attr {
        public static final int font = 2130903268;
        public static final int fontProviderAuthority = 2130903270;
        public static final int fontProviderCerts = 2130903271;
        public static final int fontProviderFetchStrategy = 2130903272;
        public static final int fontProviderFetchTimeout = 2130903273;
        public static final int fontProviderPackage = 2130903274;
        public static final int fontProviderQuery = 2130903275;
        public static final int fontStyle = 2130903276;
        public static final int fontWeight = 2130903278;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165368;
        public static final int notification_bg = 2131165369;
        public static final int notification_bg_low = 2131165370;
        public static final int notification_bg_low_normal = 2131165371;
        public static final int notification_bg_low_pressed = 2131165372;
        public static final int notification_bg_normal = 2131165373;
        public static final int notification_bg_normal_pressed = 2131165374;
        public static final int notification_icon_background = 2131165376;
        public static final int notification_template_icon_bg = 2131165377;
        public static final int notification_template_icon_low_bg = 2131165378;
        public static final int notification_tile_bg = 2131165379;
        public static final int notify_panel_notification_icon_bg = 2131165380;

        private drawable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755300;
        public static final int TextAppearance_Compat_Notification_Info = 2131755301;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755303;
        public static final int TextAppearance_Compat_Notification_Time = 2131755306;
        public static final int TextAppearance_Compat_Notification_Title = 2131755308;
        public static final int Widget_Compat_NotificationActionContainer = 2131755475;
        public static final int Widget_Compat_NotificationActionText = 2131755476;

        private style() {
        }
    }
}
