package pyxis.uzuki.live.richutilskt;

public final class R {

    public static final class attr {
        public static final int font = 2130837643;
        public static final int fontPrimaryText = 2130837645;
        public static final int fontProviderAuthority = 2130837646;
        public static final int fontProviderCerts = 2130837647;
        public static final int fontProviderFetchStrategy = 2130837648;
        public static final int fontProviderFetchTimeout = 2130837649;
        public static final int fontProviderPackage = 2130837650;
        public static final int fontProviderQuery = 2130837651;
        public static final int fontSecondaryText = 2130837652;
        public static final int fontStyle = 2130837653;
        public static final int fontWeight = 2130837654;
        public static final int textExtraSpace = 2130837755;
        public static final int textPrimary = 2130837756;
        public static final int textPrimaryColor = 2130837757;
        public static final int textPrimarySize = 2130837758;
        public static final int textPrimaryStyle = 2130837759;
        public static final int textSecondary = 2130837760;
        public static final int textSecondaryColor = 2130837761;
        public static final int textSecondarySize = 2130837762;
        public static final int textSecondaryStyle = 2130837763;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968663;
        public static final int notification_icon_bg_color = 2130968664;
        public static final int ripple_material_light = 2130968675;
        public static final int secondary_text_default_material_light = 2130968677;
    }

    public static final class dimen {
        public static final int combined_text_view_default_size;
        public static final int compat_button_inset_horizontal_material = 2131034210;
        public static final int compat_button_inset_vertical_material = 2131034211;
        public static final int compat_button_padding_horizontal_material = 2131034212;
        public static final int compat_button_padding_vertical_material = 2131034213;
        public static final int compat_control_corner_material = 2131034214;
        public static final int notification_action_icon_size = 2131034230;
        public static final int notification_action_text_size = 2131034231;
        public static final int notification_big_circle_margin = 2131034232;
        public static final int notification_content_margin_start = 2131034233;
        public static final int notification_large_icon_height = 2131034234;
        public static final int notification_large_icon_width = 2131034235;
        public static final int notification_main_column_padding_top = 2131034236;
        public static final int notification_media_narrow_margin = 2131034237;
        public static final int notification_right_icon_size = 2131034238;
        public static final int notification_right_side_padding_top = 2131034239;
        public static final int notification_small_icon_background_padding = 2131034240;
        public static final int notification_small_icon_size_as_large = 2131034241;
        public static final int notification_subtext_size = 2131034242;
        public static final int notification_top_pad = 2131034243;
        public static final int notification_top_pad_large_text = 2131034244;

        static {
            combined_text_view_default_size = 2131034209;
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099928;
        public static final int notification_bg = 2131099929;
        public static final int notification_bg_low = 2131099930;
        public static final int notification_bg_low_normal = 2131099931;
        public static final int notification_bg_low_pressed = 2131099932;
        public static final int notification_bg_normal = 2131099933;
        public static final int notification_bg_normal_pressed = 2131099934;
        public static final int notification_icon_background = 2131099935;
        public static final int notification_template_icon_bg = 2131099936;
        public static final int notification_template_icon_low_bg = 2131099937;
        public static final int notification_tile_bg = 2131099938;
        public static final int notify_panel_notification_icon_bg = 2131099939;
    }

    public static final class id {
        public static final int action_container = 2131230736;
        public static final int action_divider = 2131230738;
        public static final int action_image = 2131230739;
        public static final int action_text = 2131230745;
        public static final int actions = 2131230746;
        public static final int async = 2131230751;
        public static final int blocking = 2131230754;
        public static final int bold = 2131230755;
        public static final int boldItalic = 2131230756;
        public static final int chronometer = 2131230782;
        public static final int forever = 2131230815;
        public static final int icon = 2131230819;
        public static final int icon_group = 2131230820;
        public static final int info = 2131230830;
        public static final int italic = 2131230833;
        public static final int line1 = 2131230842;
        public static final int line3 = 2131230843;
        public static final int normal = 2131230854;
        public static final int notification_background = 2131230855;
        public static final int notification_main_column = 2131230856;
        public static final int notification_main_column_container = 2131230857;
        public static final int right_icon = 2131230870;
        public static final int right_side = 2131230871;
        public static final int text = 2131230906;
        public static final int text2 = 2131230907;
        public static final int time = 2131230910;
        public static final int title = 2131230911;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296261;
    }

    public static final class layout {
        public static final int notification_action = 2131361835;
        public static final int notification_action_tombstone = 2131361836;
        public static final int notification_template_custom_big = 2131361843;
        public static final int notification_template_icon_group = 2131361844;
        public static final int notification_template_part_chronometer = 2131361848;
        public static final int notification_template_part_time = 2131361849;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558466;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624195;
        public static final int TextAppearance_Compat_Notification_Info = 2131624196;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624198;
        public static final int TextAppearance_Compat_Notification_Time = 2131624201;
        public static final int TextAppearance_Compat_Notification_Title = 2131624203;
        public static final int Widget_Compat_NotificationActionContainer = 2131624308;
        public static final int Widget_Compat_NotificationActionText = 2131624309;
    }

    public static final class styleable {
        public static final int CombinedButton_fontPrimaryText = 0;
        public static final int CombinedButton_fontSecondaryText = 1;
        public static final int CombinedButton_textExtraSpace = 2;
        public static final int CombinedButton_textPrimary = 3;
        public static final int CombinedButton_textPrimaryColor = 4;
        public static final int CombinedButton_textPrimarySize = 5;
        public static final int CombinedButton_textPrimaryStyle = 6;
        public static final int CombinedButton_textSecondary = 7;
        public static final int CombinedButton_textSecondaryColor = 8;
        public static final int CombinedButton_textSecondarySize = 9;
        public static final int CombinedButton_textSecondaryStyle = 10;
        public static final int[] CombinedButton = {2130837645, 2130837652, 2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837760, 2130837761, 2130837762, 2130837763};
        public static final int CombinedCheckBox_fontPrimaryText = 0;
        public static final int CombinedCheckBox_fontSecondaryText = 1;
        public static final int CombinedCheckBox_textExtraSpace = 2;
        public static final int CombinedCheckBox_textPrimary = 3;
        public static final int CombinedCheckBox_textPrimaryColor = 4;
        public static final int CombinedCheckBox_textPrimarySize = 5;
        public static final int CombinedCheckBox_textPrimaryStyle = 6;
        public static final int CombinedCheckBox_textSecondary = 7;
        public static final int CombinedCheckBox_textSecondaryColor = 8;
        public static final int CombinedCheckBox_textSecondarySize = 9;
        public static final int CombinedCheckBox_textSecondaryStyle = 10;
        public static final int[] CombinedCheckBox = {2130837645, 2130837652, 2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837760, 2130837761, 2130837762, 2130837763};
        public static final int CombinedRadioButton_fontPrimaryText = 0;
        public static final int CombinedRadioButton_fontSecondaryText = 1;
        public static final int CombinedRadioButton_textExtraSpace = 2;
        public static final int CombinedRadioButton_textPrimary = 3;
        public static final int CombinedRadioButton_textPrimaryColor = 4;
        public static final int CombinedRadioButton_textPrimarySize = 5;
        public static final int CombinedRadioButton_textPrimaryStyle = 6;
        public static final int CombinedRadioButton_textSecondary = 7;
        public static final int CombinedRadioButton_textSecondaryColor = 8;
        public static final int CombinedRadioButton_textSecondarySize = 9;
        public static final int CombinedRadioButton_textSecondaryStyle = 10;
        public static final int[] CombinedRadioButton = {2130837645, 2130837652, 2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837760, 2130837761, 2130837762, 2130837763};
        public static final int CombinedTextView_fontPrimaryText = 0;
        public static final int CombinedTextView_fontSecondaryText = 1;
        public static final int CombinedTextView_textExtraSpace = 2;
        public static final int CombinedTextView_textPrimary = 3;
        public static final int CombinedTextView_textPrimaryColor = 4;
        public static final int CombinedTextView_textPrimarySize = 5;
        public static final int CombinedTextView_textPrimaryStyle = 6;
        public static final int CombinedTextView_textSecondary = 7;
        public static final int CombinedTextView_textSecondaryColor = 8;
        public static final int CombinedTextView_textSecondarySize = 9;
        public static final int CombinedTextView_textSecondaryStyle = 10;
        public static final int[] CombinedTextView = {2130837645, 2130837652, 2130837755, 2130837756, 2130837757, 2130837758, 2130837759, 2130837760, 2130837761, 2130837762, 2130837763};
        public static final int[] FontFamily = {2130837646, 2130837647, 2130837648, 2130837649, 2130837650, 2130837651};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837643, 2130837653, 2130837654};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
