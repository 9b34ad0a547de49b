package com.mopub.mobileads.ads_adapter_mintegral_foreign;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 2131623989;

    public static final int mintegral_reward_appdesc = 2131624074;

    public static final int mintegral_reward_apptitle = 2131624075;

    public static final int mintegral_reward_clickable_cta_btntext = 2131624076;

    public static final int mintegral_reward_endcard_ad = 2131624077;

    public static final int mintegral_reward_endcard_vast_notice = 2131624078;

    public static final int mintegral_reward_install = 2131624079;
  }

  public static final class layout {
    private layout() {}

    public static final int loading_alert = 2131492919;

    public static final int mintegral_bt_container = 2131492932;

    public static final int mintegral_jscommon_authoritylayout = 2131492933;

    public static final int mintegral_more_offer_activity = 2131492934;

    public static final int mintegral_playercommon_player_view = 2131492935;

    public static final int mintegral_reward_activity_video_templete = 2131492936;

    public static final int mintegral_reward_activity_video_templete_transparent = 2131492937;

    public static final int mintegral_reward_clickable_cta = 2131492938;

    public static final int mintegral_reward_endcard_h5 = 2131492939;

    public static final int mintegral_reward_endcard_native_hor = 2131492940;

    public static final int mintegral_reward_endcard_native_land = 2131492941;

    public static final int mintegral_reward_endcard_vast = 2131492942;

    public static final int mintegral_reward_videoview_item = 2131492943;

    public static final int mintegral_video_common_alertview = 2131492944;
  }

  public static final class id {
    private id() {}

    public static final int linescroll = 2131296452;

    public static final int mintegral_bt_container = 2131296467;

    public static final int mintegral_bt_container_root = 2131296468;

    public static final int mintegral_center_view = 2131296469;

    public static final int mintegral_cta_layout = 2131296470;

    public static final int mintegral_iv_adbanner = 2131296471;

    public static final int mintegral_iv_adbanner_bg = 2131296472;

    public static final int mintegral_iv_appicon = 2131296473;

    public static final int mintegral_iv_close = 2131296474;

    public static final int mintegral_iv_flag = 2131296475;

    public static final int mintegral_iv_icon = 2131296476;

    public static final int mintegral_iv_iconbg = 2131296477;

    public static final int mintegral_iv_link = 2131296478;

    public static final int mintegral_iv_logo = 2131296479;

    public static final int mintegral_iv_vastclose = 2131296480;

    public static final int mintegral_iv_vastok = 2131296481;

    public static final int mintegral_jscommon_checkBox = 2131296482;

    public static final int mintegral_jscommon_okbutton = 2131296483;

    public static final int mintegral_jscommon_webcontent = 2131296484;

    public static final int mintegral_native_ec_layout = 2131296485;

    public static final int mintegral_playercommon_ll_loading = 2131296486;

    public static final int mintegral_playercommon_ll_sur_container = 2131296487;

    public static final int mintegral_playercommon_rl_root = 2131296488;

    public static final int mintegral_rl_content = 2131296489;

    public static final int mintegral_rl_playing_close = 2131296490;

    public static final int mintegral_sound_switch = 2131296491;

    public static final int mintegral_sv_starlevel = 2131296492;

    public static final int mintegral_temp_container = 2131296493;

    public static final int mintegral_title_layout = 2131296494;

    public static final int mintegral_tv_appdesc = 2131296495;

    public static final int mintegral_tv_apptitle = 2131296496;

    public static final int mintegral_tv_cta = 2131296497;

    public static final int mintegral_tv_desc = 2131296498;

    public static final int mintegral_tv_install = 2131296499;

    public static final int mintegral_tv_number = 2131296500;

    public static final int mintegral_tv_number_layout = 2131296501;

    public static final int mintegral_tv_sound = 2131296502;

    public static final int mintegral_tv_vasttag = 2131296503;

    public static final int mintegral_tv_vasttitle = 2131296504;

    public static final int mintegral_vfpv = 2131296505;

    public static final int mintegral_video_common_alertview_cancel_button = 2131296506;

    public static final int mintegral_video_common_alertview_confirm_button = 2131296507;

    public static final int mintegral_video_common_alertview_contentview = 2131296508;

    public static final int mintegral_video_common_alertview_titleview = 2131296509;

    public static final int mintegral_video_templete_container = 2131296510;

    public static final int mintegral_video_templete_progressbar = 2131296511;

    public static final int mintegral_video_templete_videoview = 2131296512;

    public static final int mintegral_video_templete_webview_parent = 2131296513;

    public static final int mintegral_viewgroup_ctaroot = 2131296514;

    public static final int mintegral_windwv_close = 2131296515;

    public static final int mintegral_windwv_content_rl = 2131296516;

    public static final int progressBar = 2131296553;

    public static final int progressBar1 = 2131296554;

    public static final int textView = 2131296638;
  }

  public static final class drawable {
    private drawable() {}

    public static final int mintegral_banner_close = 2131230952;

    public static final int mintegral_cm_backward = 2131230953;

    public static final int mintegral_cm_backward_disabled = 2131230954;

    public static final int mintegral_cm_backward_nor = 2131230955;

    public static final int mintegral_cm_backward_selected = 2131230956;

    public static final int mintegral_cm_end_animation = 2131230957;

    public static final int mintegral_cm_exits = 2131230958;

    public static final int mintegral_cm_exits_nor = 2131230959;

    public static final int mintegral_cm_exits_selected = 2131230960;

    public static final int mintegral_cm_forward = 2131230961;

    public static final int mintegral_cm_forward_disabled = 2131230962;

    public static final int mintegral_cm_forward_nor = 2131230963;

    public static final int mintegral_cm_forward_selected = 2131230964;

    public static final int mintegral_cm_head = 2131230965;

    public static final int mintegral_cm_highlight = 2131230966;

    public static final int mintegral_cm_progress = 2131230967;

    public static final int mintegral_cm_refresh = 2131230968;

    public static final int mintegral_cm_refresh_nor = 2131230969;

    public static final int mintegral_cm_refresh_selected = 2131230970;

    public static final int mintegral_cm_tail = 2131230971;

    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131230972;

    public static final int mintegral_reward_close = 2131230973;

    public static final int mintegral_reward_close_ec = 2131230974;

    public static final int mintegral_reward_end_close_shape_oval = 2131230975;

    public static final int mintegral_reward_end_land_shape = 2131230976;

    public static final int mintegral_reward_end_pager_logo = 2131230977;

    public static final int mintegral_reward_end_shape_oval = 2131230978;

    public static final int mintegral_reward_flag_cn = 2131230979;

    public static final int mintegral_reward_flag_en = 2131230980;

    public static final int mintegral_reward_notice = 2131230981;

    public static final int mintegral_reward_shape_end_pager = 2131230982;

    public static final int mintegral_reward_shape_progress = 2131230983;

    public static final int mintegral_reward_sound_close = 2131230984;

    public static final int mintegral_reward_sound_open = 2131230985;

    public static final int mintegral_reward_user = 2131230986;

    public static final int mintegral_reward_vast_end_close = 2131230987;

    public static final int mintegral_reward_vast_end_ok = 2131230988;

    public static final int mintegral_video_common_alertview_bg = 2131230989;

    public static final int mintegral_video_common_alertview_cancel_bg = 2131230990;

    public static final int mintegral_video_common_alertview_cancel_bg_nor = 2131230991;

    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 2131230992;

    public static final int mintegral_video_common_alertview_confirm_bg = 2131230993;

    public static final int mintegral_video_common_alertview_confirm_bg_nor = 2131230994;

    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 2131230995;

    public static final int mintegral_video_common_full_star = 2131230996;

    public static final int mintegral_video_common_full_while_star = 2131230997;

    public static final int mintegral_video_common_half_star = 2131230998;
  }

  public static final class dimen {
    private dimen() {}

    public static final int mintegral_video_common_alertview_bg_padding = 2131165385;

    public static final int mintegral_video_common_alertview_button_height = 2131165386;

    public static final int mintegral_video_common_alertview_button_margintop = 2131165387;

    public static final int mintegral_video_common_alertview_button_radius = 2131165388;

    public static final int mintegral_video_common_alertview_button_textsize = 2131165389;

    public static final int mintegral_video_common_alertview_button_width = 2131165390;

    public static final int mintegral_video_common_alertview_content_margintop = 2131165391;

    public static final int mintegral_video_common_alertview_content_size = 2131165392;

    public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131165393;

    public static final int mintegral_video_common_alertview_contentview_minwidth = 2131165394;

    public static final int mintegral_video_common_alertview_title_size = 2131165395;
  }

  public static final class color {
    private color() {}

    public static final int mintegral_reward_black = 2131099797;

    public static final int mintegral_reward_cta_bg = 2131099798;

    public static final int mintegral_reward_desc_textcolor = 2131099799;

    public static final int mintegral_reward_endcard_hor_bg = 2131099800;

    public static final int mintegral_reward_endcard_land_bg = 2131099801;

    public static final int mintegral_reward_endcard_line_bg = 2131099802;

    public static final int mintegral_reward_endcard_vast_bg = 2131099803;

    public static final int mintegral_reward_kiloo_background = 2131099804;

    public static final int mintegral_reward_minicard_bg = 2131099805;

    public static final int mintegral_reward_six_black_transparent = 2131099806;

    public static final int mintegral_reward_title_textcolor = 2131099807;

    public static final int mintegral_reward_white = 2131099808;

    public static final int mintegral_video_common_alertview_bg = 2131099809;

    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131099810;

    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131099811;

    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131099812;

    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131099813;

    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131099814;

    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131099815;

    public static final int mintegral_video_common_alertview_content_textcolor = 2131099816;

    public static final int mintegral_video_common_alertview_title_textcolor = 2131099817;
  }

  public static final class style {
    private style() {}

    public static final int AppBaseTheme = 2131689478;

    public static final int MintegralAppTheme = 2131689692;

    public static final int mintegral_reward_theme = 2131690029;

    public static final int mintegral_transparent_theme = 2131690030;
  }

  public static final class anim {
    private anim() {}

    public static final int mintegral_reward_activity_open = 2130771996;

    public static final int mintegral_reward_activity_stay = 2130771997;
  }

  public static final class xml {
    private xml() {}

    public static final int mtg_provider_paths = 2131820545;

    public static final int network_security_config = 2131820546;
  }
}
