/*
 * Defines app-wide constants: a crop request code, timer steps, overlay shape ids, swipe and focus
 * sizes, link and tracking strings, and a set of parallel filter tables. The five filter arrays
 * share one layout of 28 slots. A single position therefore picks a filter's config string, tag,
 * label image, thumbnail and center image together. The TIMER values all fall inside the index
 * range of countTimer.
 */
package com.calledor.danjicam;

public class Constants {
    /**
     * Request code AlbumActivity passes to startActivityForResult when it opens PhotoCropActivity.
     * Its onActivityResult does not check this code and branches on the result code alone.
     */
    public final static int REQUEST_CROP = 72;
    /**
     * Every timer value lies between 0 and 10, so each one is also a valid index into countTimer.
     * TIMER_OFF lands on that array's 0 entry, which names no drawable.
     */
    public static final int TIMER_OFF = 0;
    public static final int TIMER_TWO = 2;
    public static final int TIMER_THREE = 3;
    public static final int TIMER_FIVE = 5;
    public static final int TIMER_SEVEN = 7;
    public static final int TIMER_TEN = 10;
    /**
     * Shape overlay choices of the camera, album and crop screens.
     */
    public static final int INSTAGRAM_OFF = 0;
    /**
     * AlbumActivity cycles OFF, then BANANA, then HEART, then back to OFF, and maps each value to
     * a banana or heart drawable.
     */
    public static final int INSTAGRAM_BANANA = 1;
    public static final int INSTAGRAM_HEART = 2;
    /**
     * MIN_SWIPE is the horizontal move, in px, beyond which a swipe steps one filter.
     */
    public static final int MIN_SWIPE = 250;
    public static final float FOCUS_AREA_SIZE = 75f;
    public static final String LINK_FACEBOOK = "http://link.example/facebook";
    public static final String LINK_INSTAGRAM = "http://link.example/instagram";
    /**
     * Fixed string keys; each value is spelled exactly like its constant's name.
     */
    public static final String FB_BTN_AND = "FB_BTN_AND";
    public static final String INSTA_BTN_AND = "INSTA_BTN_AND";
    public static final String SETTING_AND = "SETTING_AND";
    public static final String REVIEW_AND = "REVIEW_AND";
    public static final String GALLERY_AND = "GALLERY_AND";
    public static final String CANCEL_AND = "CANCEL_AND";
    public static final String TIME_AND = "TIME_AND";
    public static final String RATIO_AND = "RATIO_AND";
    public static final String FLASH_AND = "FLASH_AND";
    public static final String SAVE_AND = "SAVE_AND";
    public static final String ROTATE_AND = "ROTATE_AND";
    public static final String SHAPE_AND = "SHAPE_AND";
    public static final String SHAPE2_AND = "SHAPE2_AND";
    public static final String UV_PV_AND = "UV_PV_AND";
    public static final String WTRMK_AND = "WTRMK_AND";
    /**
     * The string ends with an open id query parameter, so a caller must append the value before
     * using it.
     */
    public static final String LINK_MARKET = "https://play.google.com/store/apps/details?id=";
    public static final String LINK_BANNER = "http://link.example/banner";
    /**
     * Preference key that AlbumActivity reads as a boolean defaulting to true, so the watermark is
     * added unless false was stored.
     */
    public static final String WATERMARK_ENABLE = "watermark";

    /**
     * Filter configs indexed by list position, 28 entries in all. Indices 0 to 2 and 25 to 27 are
     * empty, and 3 to 24 each name one lookup-table image. valueFilter, filterName, filterResList
     * and filterCenterName follow the same slot layout. Adding or moving a filter means changing
     * the same index in all five arrays, or positions stop matching.
     */
    public static String[] ruleString = {
            "", "", "",
            "@adjust lut 1974A.png",        //a1
            "@adjust lut 1974B.png",        //a1
            "@adjust lut 1974C.png",        //a1
            "@adjust lut BrownA.png",       //b1
            "@adjust lut BrownB.png",       //b1
            "@adjust lut BrownC.png",       //b1
            "@adjust lut PinkA.png",        //c1
            "@adjust lut PinkB.png",        //c1
            "@adjust lut PinkC.png",        //c1
            "@adjust lut purpleA.png",      //d1
            "@adjust lut purpleB.png",      //d1
            "@adjust lut purpleC.png",      //d1
            "@adjust lut lookup_original.png",
            "@adjust lut YellowA.png",      //e1
            "@adjust lut YellowB.png",      //e1
            "@adjust lut YellowC.png",      //e1
            "@adjust lut BlueA.png",        //f1
            "@adjust lut BlueB.png",        //f1
            "@adjust lut BlueC.png",        //f1
            "@adjust lut GreenA.png",       //g1
            "@adjust lut GreenB.png",       //g1
            "@adjust lut GreenC.png",       //g1
            "", "", ""
    };

    /**
     * String tags in the same order as ruleString. For example, position 4 gives 1974_B_AND here
     * and the 1974B.png config in ruleString.
     */
    public static String[] valueFilter = {
            "", "", "",
            "1974_A_AND",
            "1974_B_AND",
            "1974_C_AND",
            "BRWN_A_AND",
            "BRWN_B_AND",
            "BRWN_C_AND",
            "PINK_A_AND",
            "PINK_B_AND",
            "PINK_C_AND",
            "PURPLE_A_AND",
            "PURPLE_B_AND",
            "PURPLE_C_AND",
            "ORIGIN_AND",
            "YELL_A_AND",
            "YELL_B_AND",
            "YELL_C_AND",
            "BLUE_A_AND",
            "BLUE_B_AND",
            "BLUE_C_AND",
            "GREN_A_AND",
            "GREN_B_AND",
            "GREN_C_AND",
            "", "",""
    };

    /**
     * Label drawables per position. Padding slots hold 0, which is not a valid resource id, so
     * only indices 3 to 24 name an image.
     */
    public static int[] filterName = {
            0, 0, 0,
            R.drawable.img_filter_name_1974_a,
            R.drawable.img_filter_name_1974_b,
            R.drawable.img_filter_name_1974_c,
            R.drawable.img_filter_name_br_a,
            R.drawable.img_filter_name_br_b,
            R.drawable.img_filter_name_br_c,
            R.drawable.img_filter_name_p_a,
            R.drawable.img_filter_name_p_b,
            R.drawable.img_filter_name_p_c,
            R.drawable.img_filter_name_v_a,
            R.drawable.img_filter_name_v_b,
            R.drawable.img_filter_name_v_c,
            R.drawable.img_filter_name_normal,
            R.drawable.img_filter_name_y_a,
            R.drawable.img_filter_name_y_b,
            R.drawable.img_filter_name_y_c,
            R.drawable.img_filter_name_b_a,
            R.drawable.img_filter_name_b_b,
            R.drawable.img_filter_name_b_c,
            R.drawable.img_filter_name_g_a,
            R.drawable.img_filter_name_g_b,
            R.drawable.img_filter_name_g_c,
            0, 0,0
    };

    public static String[] specialModel = {
            "SHV-E300K",
            "LG-F200K",
            "LG-F800S"
    };

    /**
     * Thumbnail drawables per position. Unlike the int arrays, the padding slots point at a
     * transparent drawable instead of 0, and the array holds boxed Integer values.
     */
    public static Integer[] filterResList = {
            R.drawable.transparent,
            R.drawable.transparent,
            R.drawable.transparent,
            R.drawable.thumb_1974_a,
            R.drawable.thumb_1974_b,
            R.drawable.thumb_1974_c,
            R.drawable.thumb_braun_a,
            R.drawable.thumb_braun_b,
            R.drawable.thumb_braun_c,
            R.drawable.thumb_red_a,
            R.drawable.thumb_red_b,
            R.drawable.thumb_red_c,
            R.drawable.thumb_violet_a,
            R.drawable.thumb_violet_b,
            R.drawable.thumb_violet_c,
            R.drawable.thumb_original,
            R.drawable.thumb_yellow_a,
            R.drawable.thumb_yellow_b,
            R.drawable.thumb_yellow_c,
            R.drawable.thumb_blue_a,
            R.drawable.thumb_blue_b,
            R.drawable.thumb_blue_c,
            R.drawable.thumb_green_a,
            R.drawable.thumb_green_b,
            R.drawable.thumb_green_c,
            R.drawable.transparent,
            R.drawable.transparent,
            R.drawable.transparent
    };


    /**
     * Large center images per position, padded with 0 like filterName; position 15 gives
     * img_view_filter_normal.
     */
    public static int[] filterCenterName = {
            0, 0, 0,
            R.drawable.img_view_filter_1974_a,
            R.drawable.img_view_filter_1974_b,
            R.drawable.img_view_filter_1974_c,
            R.drawable.img_view_filter_br_a,
            R.drawable.img_view_filter_br_b,
            R.drawable.img_view_filter_br_c,
            R.drawable.img_view_filter_p_a,
            R.drawable.img_view_filter_p_b,
            R.drawable.img_view_filter_p_c,
            R.drawable.img_view_filter_v_a,
            R.drawable.img_view_filter_v_b,
            R.drawable.img_view_filter_v_c,
            R.drawable.img_view_filter_normal,
            R.drawable.img_view_filter_y_a,
            R.drawable.img_view_filter_y_b,
            R.drawable.img_view_filter_y_c,
            R.drawable.img_view_filter_b_a,
            R.drawable.img_view_filter_b_b,
            R.drawable.img_view_filter_b_c,
            R.drawable.img_view_filter_g_a,
            R.drawable.img_view_filter_g_b,
            R.drawable.img_view_filter_g_c,
            0, 0, 0
    };

    /**
     * Index n from 1 to 10 gives the matching numbered timer image, for example 3 gives
     * img_view_timer_03. Index 0 holds 0 and names no drawable.
     */
    public static int[] countTimer = {
            0,
            R.drawable.img_view_timer_01,
            R.drawable.img_view_timer_02,
            R.drawable.img_view_timer_03,
            R.drawable.img_view_timer_04,
            R.drawable.img_view_timer_05,
            R.drawable.img_view_timer_06,
            R.drawable.img_view_timer_07,
            R.drawable.img_view_timer_08,
            R.drawable.img_view_timer_09,
            R.drawable.img_view_timer_10
    };

    /**
     * Position 15 selects the lookup_original config, ORIGIN_AND, and the normal label, original
     * thumbnail and normal center image. AlbumActivity applies this filter when a picture loads
     * and while a finger is held on the picture.
     */
    public static final int FIRST_VISIBLE_FILTER = 15;          //기본 값 필터

}
