package com.ralvolix.sdk;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int alignContent = 2130968623;

    public static int alignItems = 2130968624;

    public static int dividerDrawable = 2130968912;

    public static int dividerDrawableHorizontal = 2130968913;

    public static int dividerDrawableVertical = 2130968914;

    public static int flexDirection = 2130969001;

    public static int flexWrap = 2130969002;

    public static int justifyContent = 2130969128;

    public static int layout_alignSelf = 2130969146;

    public static int layout_flexBasisPercent = 2130969197;

    public static int layout_flexGrow = 2130969198;

    public static int layout_flexShrink = 2130969199;

    public static int layout_maxHeight = 2130969208;

    public static int layout_maxWidth = 2130969209;

    public static int layout_minHeight = 2130969210;

    public static int layout_minWidth = 2130969211;

    public static int layout_order = 2130969213;

    public static int layout_wrapBefore = 2130969217;

    public static int maxLine = 2130969300;

    public static int showDivider = 2130969461;

    public static int showDividerHorizontal = 2130969462;

    public static int showDividerVertical = 2130969463;

    private attr() {
    }
  }

  public static final class color {
    public static int ap_blue = 2131099679;

    public static int ap_orange = 2131099680;

    public static int black = 2131099691;

    public static int blackLightColor = 2131099692;

    public static int blueSelector = 2131099695;

    public static int blueTextColor = 2131099696;

    public static int collapseHeader = 2131099720;

    public static int description = 2131099756;

    public static int dividerColor = 2131099800;

    public static int error_color = 2131099802;

    public static int resendButton = 2131100366;

    public static int resendButtonGreen = 2131100367;

    public static int resendButtonGreenHighlight = 2131100368;

    public static int submitButton = 2131100391;

    public static int white = 2131100423;

    private color() {
    }
  }

  public static final class dimen {
    public static int buttonHeight = 2131165268;

    public static int controlsMargin = 2131165280;

    public static int fontChallengInfo = 2131165337;

    public static int fontChallengInfoHeader = 2131165338;

    public static int fontChallengeInfoLabel = 2131165339;

    public static int fontCollapseHeader = 2131165340;

    public static int fontCollapseInfo = 2131165341;

    public static int fontFieldInput = 2131165342;

    public static int headerImageHeight = 2131165343;

    public static int screenMargin = 2131165762;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int alipay_hk = 2131230809;

    public static int bank_deselct = 2131230859;

    public static int bank_select = 2131230860;

    public static int blue_rectangle = 2131230861;

    public static int card_deselect = 2131230870;

    public static int card_select = 2131230871;

    public static int e_wallet = 2131230896;

    public static int gray_rectangle = 2131230901;

    public static int ic_exclamation_mark = 2131230909;

    public static int ic_mastercard = 2131230914;

    public static int ic_visa = 2131230920;

    public static int round_corner = 2131230970;

    public static int tick_blue = 2131230973;

    public static int tick_gray = 2131230974;

    public static int wallet_deselect = 2131230977;

    public static int wallet_select = 2131230978;

    private drawable() {
    }
  }

  public static final class id {
    public static int BoC_pay = 2131296259;

    public static int alipay_cn = 2131296355;

    public static int alipay_global = 2131296356;

    public static int alipay_hk = 2131296357;

    public static int app_bar = 2131296367;

    public static int auto = 2131296371;

    public static int baseline = 2131296380;

    public static int btnCancel = 2131296387;

    public static int btnCardSubmit = 2131296388;

    public static int btnResendCode = 2131296389;

    public static int btnSubmit = 2131296390;

    public static int btn_card_option = 2131296391;

    public static int btn_internetbanking = 2131296392;

    public static int btn_threeds = 2131296393;

    public static int btn_wallet_option = 2131296394;

    public static int card_cvv_layout = 2131296403;

    public static int card_date_layout = 2131296404;

    public static int card_name_layout = 2131296405;

    public static int card_number_layout = 2131296406;

    public static int center = 2131296408;

    public static int column = 2131296430;

    public static int column_reverse = 2131296431;

    public static int cvCardPayment = 2131296445;

    public static int cvOtherPayment = 2131296446;

    public static int cvWhitelistMerchant = 2131296447;

    public static int cv_netbanking = 2131296448;

    public static int etSearch = 2131296495;

    public static int etTxt001 = 2131296496;

    public static int et_card_cvv = 2131296497;

    public static int et_card_exp_date = 2131296498;

    public static int et_card_name = 2131296499;

    public static int et_card_number = 2131296500;

    public static int expandableListView = 2131296503;

    public static int flex_end = 2131296525;

    public static int flex_start = 2131296526;

    public static int ivIssuer = 2131296570;

    public static int ivPsImage = 2131296571;

    public static int ivWarning = 2131296572;

    public static int llAlipayCN = 2131296586;

    public static int llAlipayGlobal = 2131296587;

    public static int llAlipayHK = 2131296588;

    public static int llBoCPay = 2131296589;

    public static int llCardOtherDetails = 2131296590;

    public static int llCbList = 2131296591;

    public static int llChallengeControls = 2131296592;

    public static int llHeaderImage = 2131296593;

    public static int llLoader = 2131296594;

    public static int llPaymentOption = 2131296595;

    public static int llProgressBar = 2131296596;

    public static int llWechatPay = 2131296597;

    public static int ll_carddetails = 2131296598;

    public static int ll_netbanking = 2131296599;

    public static int ll_walletoptions = 2131296600;

    public static int mainView = 2131296602;

    public static int nowrap = 2131296676;

    public static int pay_by_e_wallet_other = 2131296690;

    public static int pbText = 2131296691;

    public static int progressBar = 2131296701;

    public static int progressBar1 = 2131296702;

    public static int progress_bar = 2131296703;

    public static int rbWhitelistNo = 2131296708;

    public static int rbWhitelistYes = 2131296709;

    public static int rgSingleSelect = 2131296714;

    public static int rgWhitelistMerchant = 2131296715;

    public static int row = 2131296731;

    public static int row_reverse = 2131296733;

    public static int rvBank = 2131296734;

    public static int space_around = 2131296773;

    public static int space_between = 2131296774;

    public static int space_evenly = 2131296775;

    public static int stretch = 2131296794;

    public static int toolbar = 2131296840;

    public static int tvAmount = 2131296854;

    public static int tvBankName = 2131296855;

    public static int tvChallengInfo = 2131296856;

    public static int tvChallengInfoHeader = 2131296857;

    public static int tvChallengeInfoLabel = 2131296858;

    public static int tvItem = 2131296859;

    public static int tvProductInfo = 2131296860;

    public static int tvTitle = 2131296861;

    public static int tvWhitelistingInfoLabel = 2131296862;

    public static int webView = 2131296878;

    public static int webViewLayout = 2131296879;

    public static int webview_paydollar = 2131296881;

    public static int wechat_pay = 2131296882;

    public static int wrap = 2131296887;

    public static int wrap_reverse = 2131296889;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_pay_dollar_web_view = 2131492892;

    public static int chlng_ui_activity = 2131492898;

    public static int chlng_ui_content = 2131492899;

    public static int chlng_ui_content_01_txt = 2131492900;

    public static int chlng_ui_content_01_txt_list_group = 2131492901;

    public static int chlng_ui_content_01_txt_list_item = 2131492902;

    public static int chlng_ui_content_02_ss = 2131492903;

    public static int chlng_ui_content_03_ms = 2131492904;

    public static int chlng_ui_content_04_oob = 2131492905;

    public static int chlng_ui_content_05_html = 2131492906;

    public static int custom_progress_dialog = 2131492908;

    public static int loader = 2131492930;

    public static int net_banking_select_activity = 2131492979;

    public static int net_banking_select_content = 2131492980;

    public static int net_banking_select_rv_item = 2131492981;

    public static int payment_option_activity = 2131492989;

    public static int payment_option_content = 2131492990;

    private layout() {
    }
  }

  public static final class raw {
    public static int test = 2131689472;

    public static int test_paydollar = 2131689473;

    public static int test_pesopay = 2131689474;

    public static int test_siampay = 2131689475;

    public static int www = 2131689476;

    public static int www_paydollar = 2131689477;

    public static int www_pesopay = 2131689478;

    private raw() {
    }
  }

  public static final class string {
    public static int BoC_pay = 2131755012;

    public static int alipay_cn = 2131755056;

    public static int alipay_global = 2131755057;

    public static int alipay_hk = 2131755058;

    public static int app_name = 2131755062;

    public static int cancel = 2131755073;

    public static int close = 2131755105;

    public static int issuer_image = 2131755153;

    public static int lbl_close_webview = 2131755156;

    public static int lbl_common_error = 2131755157;

    public static int lbl_system_api_timeout = 2131755158;

    public static int network_image = 2131755234;

    public static int pay_by_e_wallet_other = 2131755240;

    public static int please_wait = 2131755241;

    public static int powered_by_logo = 2131755242;

    public static int proceed_to_pay = 2131755243;

    public static int resend_code = 2131755247;

    public static int submit = 2131755261;

    public static int warning_image = 2131755267;

    public static int wechat_pay = 2131755268;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2131820554;

    public static int AppTheme_AppBarOverlay = 2131820555;

    public static int AppTheme_NoActionBar = 2131820556;

    public static int AppTheme_PopupOverlay = 2131820557;

    public static int ErrorTypeAppearance = 2131820827;

    public static int ProceedButton = 2131820862;

    public static int RedErrorTextInput = 2131820863;

    public static int ResendButton = 2131820864;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] FlexboxLayout = { 2130968623, 2130968624, 2130968912, 2130968913, 2130968914, 2130969001, 2130969002, 2130969128, 2130969300, 2130969461, 2130969462, 2130969463 };

    public static int FlexboxLayout_Layout_layout_alignSelf = 0;

    public static int[] FlexboxLayout_Layout = { 2130969146, 2130969197, 2130969198, 2130969199, 2130969208, 2130969209, 2130969210, 2130969211, 2130969213, 2130969217 };

    public static int FlexboxLayout_Layout_layout_flexBasisPercent = 1;

    public static int FlexboxLayout_Layout_layout_flexGrow = 2;

    public static int FlexboxLayout_Layout_layout_flexShrink = 3;

    public static int FlexboxLayout_Layout_layout_maxHeight = 4;

    public static int FlexboxLayout_Layout_layout_maxWidth = 5;

    public static int FlexboxLayout_Layout_layout_minHeight = 6;

    public static int FlexboxLayout_Layout_layout_minWidth = 7;

    public static int FlexboxLayout_Layout_layout_order = 8;

    public static int FlexboxLayout_Layout_layout_wrapBefore = 9;

    public static int FlexboxLayout_alignContent = 0;

    public static int FlexboxLayout_alignItems = 1;

    public static int FlexboxLayout_dividerDrawable = 2;

    public static int FlexboxLayout_dividerDrawableHorizontal = 3;

    public static int FlexboxLayout_dividerDrawableVertical = 4;

    public static int FlexboxLayout_flexDirection = 5;

    public static int FlexboxLayout_flexWrap = 6;

    public static int FlexboxLayout_justifyContent = 7;

    public static int FlexboxLayout_maxLine = 8;

    public static int FlexboxLayout_showDivider = 9;

    public static int FlexboxLayout_showDividerHorizontal = 10;

    public static int FlexboxLayout_showDividerVertical = 11;

    private styleable() {
    }
  }
}
