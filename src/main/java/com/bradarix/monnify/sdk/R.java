package com.bradarix.monnify.sdk;

/**
 * Class containing the application resources.
 */
public final class R {

    private R() {
    }

    /**
     * Application resource ids for anim.
     */
    public static final class anim {
        public static int com_monnify_sdk_fade_in = 2130771992;
        public static int com_monnify_sdk_fade_out = 2130771993;
        public static int com_monnify_sdk_slide_in_from_left = 2130771994;
        public static int com_monnify_sdk_slide_in_from_right = 2130771995;
        public static int com_monnify_sdk_slide_out_to_left = 2130771996;
        public static int com_monnify_sdk_slide_out_to_right = 2130771997;

        private anim() {
        }
    }

    /**
     * Application resource ids for attr.
     */
    public static final class attr {
        public static int cradleDotColor = 2130968976;
        public static int cradleDotRadius = 2130968977;
        public static int dropDownListItemView = 2130969058;
        public static int dropDownSelectedItemView = 2130969060;
        public static int dropDownShowLabel = 2130969061;
        public static int fontFamily = 2130969177;
        public static int headerActionBarBottomPadding = 2130969251;
        public static int headerActionBarCancelIcon = 2130969252;
        public static int headerActionBarCancelIconSize = 2130969253;
        public static int headerActionBarCancelText = 2130969254;
        public static int headerActionBarEndPadding = 2130969255;
        public static int headerActionBarStartPadding = 2130969256;
        public static int headerActionBarTextColor = 2130969257;
        public static int headerActionBarTextSize = 2130969258;
        public static int headerActionBarTopPadding = 2130969259;
        public static int headerAmountAndFeeTextColor = 2130969260;
        public static int headerAmountAndFeeTextSize = 2130969261;
        public static int headerAmountLabelText = 2130969262;
        public static int headerAmountText = 2130969263;
        public static int headerBackground = 2130969264;
        public static int headerBottomPadding = 2130969265;
        public static int headerContentBackgroundColor = 2130969266;
        public static int headerContentBackgroundCornerRadius = 2130969267;
        public static int headerContentBottomPadding = 2130969268;
        public static int headerContentEndPadding = 2130969269;
        public static int headerContentStartPadding = 2130969270;
        public static int headerContentTopPadding = 2130969271;
        public static int headerCornerRadius = 2130969272;
        public static int headerEmailAddressText = 2130969273;
        public static int headerEmailAddressTextColor = 2130969274;
        public static int headerEmailAddressTextSize = 2130969275;
        public static int headerEndPadding = 2130969276;
        public static int headerFeeLayoutText = 2130969277;
        public static int headerFeeText = 2130969278;
        public static int headerGapSize = 2130969279;
        public static int headerMerchantLogoBackground = 2130969281;
        public static int headerMerchantLogoBorderColor = 2130969282;
        public static int headerMerchantLogoBorderWidth = 2130969283;
        public static int headerMerchantLogoRadius = 2130969284;
        public static int headerMerchantNameText = 2130969285;
        public static int headerMerchantNameTextColor = 2130969286;
        public static int headerMerchantNameTextSize = 2130969287;
        public static int headerStartPadding = 2130969288;
        public static int headerTopPadding = 2130969290;
        public static int headerTotalAmountLabelText = 2130969291;
        public static int headerTotalAmountLabelTextColor = 2130969292;
        public static int headerTotalAmountLabelTextSize = 2130969293;
        public static int headerTotalAmountText = 2130969294;
        public static int headerTotalAmountTextColor = 2130969295;
        public static int headerTotalAmountTextSize = 2130969296;
        public static int headerViewActionBarBottomPadding = 2130969297;
        public static int headerViewActionBarCancelIcon = 2130969298;
        public static int headerViewActionBarCancelIconSize = 2130969299;
        public static int headerViewActionBarCancelText = 2130969300;
        public static int headerViewActionBarEndPadding = 2130969301;
        public static int headerViewActionBarStartPadding = 2130969302;
        public static int headerViewActionBarTextColor = 2130969303;
        public static int headerViewActionBarTextSize = 2130969304;
        public static int headerViewActionBarTopPadding = 2130969305;
        public static int headerViewActionBarUsernameText = 2130969306;
        public static int headerViewAmountText = 2130969307;
        public static int headerViewAmountTextColor = 2130969308;
        public static int headerViewAmountTextSize = 2130969309;
        public static int headerViewBackground = 2130969310;
        public static int headerViewCornerRadius = 2130969311;
        public static int headerViewGapSize = 2130969312;
        public static int headerViewLabelText = 2130969313;
        public static int headerViewLabelTextColor = 2130969314;
        public static int headerViewLabelTextSize = 2130969315;
        public static int headerViewMerchantLogoBackground = 2130969316;
        public static int headerViewMerchantLogoBorderColor = 2130969317;
        public static int headerViewMerchantLogoBorderWidth = 2130969318;
        public static int headerViewMerchantLogoRadius = 2130969319;
        public static int headerViewMerchantNameText = 2130969320;
        public static int headerViewMerchantNameTextColor = 2130969321;
        public static int headerViewMerchantNameTextSize = 2130969322;
        public static int headerViewNotchColor = 2130969323;
        public static int headerViewNotchWidth = 2130969324;
        public static int headerViewOverlay = 2130969325;
        public static int indicatorColor = 2130969377;
        public static int indicatorCornerRadius = 2130969378;
        public static int indicatorHeight = 2130969381;
        public static int indicatorShowText = 2130969383;
        public static int indicatorText = 2130969385;
        public static int indicatorTextColor = 2130969386;
        public static int indicatorTextSize = 2130969387;
        public static int indicatorTrackColor = 2130969388;
        public static int indicatorTrackPattern = 2130969390;
        public static int indicatorType = 2130969391;
        public static int monnifyAllowIconBorder = 2130969646;
        public static int monnifyAmountPatternCornerRadius = 2130969647;
        public static int monnifyBackgroundColor = 2130969648;
        public static int monnifyBackgroundStrokeWidth = 2130969649;
        public static int monnifyBorderColor = 2130969650;
        public static int monnifyBorderSize = 2130969651;
        public static int monnifyBumpIcon = 2130969652;
        public static int monnifyBumpLapRadius = 2130969653;
        public static int monnifyButtonState = 2130969654;
        public static int monnifyCornerRadius = 2130969655;
        public static int monnifyDiameter = 2130969656;
        public static int monnifyEditTextClickable = 2130969657;
        public static int monnifyEditTextErrorMessage = 2130969658;
        public static int monnifyEditTextHintText = 2130969659;
        public static int monnifyEditTextIcon = 2130969660;
        public static int monnifyEditTextLabelText = 2130969661;
        public static int monnifyEditTextLiveValidation = 2130969662;
        public static int monnifyEditTextMaxLength = 2130969663;
        public static int monnifyEditTextShowError = 2130969664;
        public static int monnifyExpandToParentWidth = 2130969665;
        public static int monnifyIconPadding = 2130969666;
        public static int monnifyIconRadius = 2130969667;
        public static int monnifyMax = 2130969668;
        public static int monnifyPinViewCursorColor = 2130969669;
        public static int monnifyPinViewCursorWidth = 2130969670;
        public static int monnifyPinViewHideLineWhenFilled = 2130969671;
        public static int monnifyPinViewIsExtensible = 2130969672;
        public static int monnifyPinViewItemCount = 2130969673;
        public static int monnifyPinViewItemHeight = 2130969674;
        public static int monnifyPinViewItemRadius = 2130969675;
        public static int monnifyPinViewItemSpacing = 2130969676;
        public static int monnifyPinViewItemWidth = 2130969677;
        public static int monnifyPinViewLineColor = 2130969678;
        public static int monnifyPinViewLineWidth = 2130969679;
        public static int monnifyPinViewMaxItemCount = 2130969680;
        public static int monnifyPinViewStyle = 2130969681;
        public static int monnifyPinViewType = 2130969682;
        public static int monnifyProgressColor = 2130969683;
        public static int monnifyProgressStrokeWidth = 2130969684;
        public static int monnifyShowText = 2130969685;
        public static int paymentMethodButtonText = 2130969791;
        public static int paymentMethodHorizontalMargin = 2130969792;
        public static int paymentMethodIcon = 2130969793;
        public static int paymentMethodTitle = 2130969794;
        public static int processingIndicatorSize = 2130969858;
        public static int processingIndicatorStrokeColor = 2130969859;
        public static int processingIndicatorStrokeWidth = 2130969860;

        private attr() {
        }
    }

    /**
     * Application resource ids for color.
     */
    public static final class color {
        public static int colorAccent = 2131099703;
        public static int colorPrimary = 2131099705;
        public static int colorPrimaryDark = 2131099706;
        public static int com_monnify_sdk_button_text_color = 2131099707;
        public static int deepGray = 2131099719;
        public static int inputTextColorBlack = 2131099779;
        public static int lightGray = 2131099840;
        public static int monnifyActivityBackground = 2131100440;
        public static int monnifyAmountAndFeeText = 2131100441;
        public static int monnifyAmountLabel = 2131100442;
        public static int monnifyBackground = 2131100443;
        public static int monnifyBackgroundSym = 2131100444;
        public static int monnifyBackgroundText = 2131100445;
        public static int monnifyBlack = 2131100446;
        public static int monnifyDarkGreen = 2131100447;
        public static int monnifyDisableGrey = 2131100448;
        public static int monnifyDotIndicatorColor = 2131100449;
        public static int monnifyErrorBackground = 2131100450;
        public static int monnifyFeeBackground = 2131100451;
        public static int monnifyGray = 2131100452;
        public static int monnifyIconGrey = 2131100453;
        public static int monnifyIndicatorColor = 2131100454;
        public static int monnifyIndicatorTrackColor = 2131100455;
        public static int monnifyIndicatorTrackPatternColor = 2131100456;
        public static int monnifyInfoDetailsText = 2131100457;
        public static int monnifyInfoTitleText = 2131100458;
        public static int monnifyInputBorderColor = 2131100459;
        public static int monnifyInputHintColor = 2131100460;
        public static int monnifyInputTextColorBlack = 2131100461;
        public static int monnifyLightBlue = 2131100462;
        public static int monnifyLineColor = 2131100463;
        public static int monnifyLoadingText = 2131100464;
        public static int monnifyMerchantHeaderContentDivider = 2131100465;
        public static int monnifyNeutralBlackTrans100 = 2131100466;
        public static int monnifyNeutralBlackTrans30 = 2131100467;
        public static int monnifyNeutralBlackTrans40 = 2131100468;
        public static int monnifyNeutralBlackTrans50 = 2131100469;
        public static int monnifyNotchColor = 2131100470;
        public static int monnifyOrange = 2131100471;
        public static int monnifyPaymentHeaderBackground = 2131100472;
        public static int monnifyPaymentIconBackground = 2131100473;
        public static int monnifyPaymentMethodBorder = 2131100474;
        public static int monnifyPrimaryButtonText = 2131100475;
        public static int monnifyRed = 2131100476;
        public static int monnifyRedColor = 2131100477;
        public static int monnifyRoyalBlue = 2131100478;
        public static int monnifyRoyalGold = 2131100479;
        public static int monnifySecondaryGrey = 2131100480;
        public static int monnifySecondaryGreyTrans40 = 2131100481;
        public static int monnifySecondaryGreyTrans5 = 2131100482;
        public static int monnifySecondaryGreyTrans70 = 2131100483;
        public static int monnifySeeThroughBackground = 2131100484;
        public static int monnifySmallIndicatorTrackColor = 2131100485;
        public static int monnifyStateSuccess = 2131100486;
        public static int monnifyStateSuccessTrans10 = 2131100487;
        public static int monnifySurfaceText = 2131100488;
        public static int monnifyTestIndicator = 2131100489;
        public static int monnifyTestIndicatorBorder = 2131100490;
        public static int monnifyTestIndicatorText = 2131100491;
        public static int monnifyTitleText = 2131100492;
        public static int monnifyTitleTextTrans70 = 2131100493;
        public static int monnifyTooltipBackgroundColor = 2131100494;
        public static int monnifyTransactionStatusText = 2131100495;
        public static int monnifyTransferInfoDetailsText = 2131100496;
        public static int monnifyTransparent = 2131100497;
        public static int monnifyUssdCode = 2131100498;
        public static int monnifyUssdCodeBackground = 2131100499;
        public static int monnifyVividOrange = 2131100500;
        public static int monnifyWarningBackground = 2131100501;
        public static int monnifyWhite = 2131100502;
        public static int popUpBackgroundColor = 2131100561;
        public static int unclearWhite = 2131100588;

        private color() {
        }
    }

    /**
     * Application resource ids for dimen.
     */
    public static final class dimen {
        public static int default_margin = 2131165286;
        public static int default_margin_half = 2131165287;
        public static int default_margin_twice = 2131165288;
        public static int dimen10dp = 2131165337;
        public static int dimen10sp = 2131165338;
        public static int dimen11sp = 2131165339;
        public static int dimen12dp = 2131165340;
        public static int dimen12sp = 2131165341;
        public static int dimen13dp = 2131165342;
        public static int dimen13sp = 2131165343;
        public static int dimen14dp = 2131165344;
        public static int dimen14sp = 2131165345;
        public static int dimen15dp = 2131165346;
        public static int dimen15sp = 2131165347;
        public static int dimen16dp = 2131165348;
        public static int dimen16sp = 2131165349;
        public static int dimen18dp = 2131165350;
        public static int dimen18sp = 2131165351;
        public static int dimen19dp = 2131165352;
        public static int dimen1dp = 2131165353;
        public static int dimen20dp = 2131165354;
        public static int dimen20sp = 2131165355;
        public static int dimen21dp = 2131165356;
        public static int dimen22dp = 2131165357;
        public static int dimen22sp = 2131165358;
        public static int dimen23dp = 2131165359;
        public static int dimen23sp = 2131165360;
        public static int dimen24dp = 2131165361;
        public static int dimen24sp = 2131165362;
        public static int dimen27dp = 2131165363;
        public static int dimen28dp = 2131165364;
        public static int dimen2dp = 2131165365;
        public static int dimen30dp = 2131165366;
        public static int dimen32sp = 2131165367;
        public static int dimen34dp = 2131165368;
        public static int dimen36dp = 2131165369;
        public static int dimen38dp = 2131165370;
        public static int dimen3dp = 2131165371;
        public static int dimen40dp = 2131165372;
        public static int dimen4dp = 2131165373;
        public static int dimen50dp = 2131165374;
        public static int dimen5dp = 2131165375;
        public static int dimen60dp = 2131165376;
        public static int dimen65dp = 2131165377;
        public static int dimen6dp = 2131165378;
        public static int dimen8dp = 2131165379;
        public static int dimen9sp = 2131165380;
        public static int font_large = 2131165424;
        public static int font_normal = 2131165425;
        public static int font_small = 2131165426;
        public static int headline_text_size = 2131165427;
        public static int merchantLogoRadius = 2131166128;
        public static int normal_text_size = 2131166327;
        public static int notchWidth = 2131166328;
        public static int pv_pin_view_cursor_width = 2131166354;
        public static int pv_pin_view_item_line_width = 2131166355;
        public static int pv_pin_view_item_radius = 2131166356;
        public static int pv_pin_view_item_size = 2131166357;
        public static int pv_pin_view_item_spacing = 2131166358;
        public static int regular_text_size = 2131166359;
        public static int rounded_orange_gradient_button_height = 2131166360;

        private dimen() {
        }
    }

    /**
     * Application resource ids for drawable.
     */
    public static final class drawable {
        public static int bg_account_details = 2131230851;
        public static int bg_amount_gradient = 2131230852;
        public static int bg_amount_pattern = 2131230853;
        public static int bg_button_primary_gradient = 2131230854;
        public static int bg_button_text = 2131230855;
        public static int bg_customer_found = 2131230856;
        public static int bg_error = 2131230857;
        public static int bg_error_message = 2131230858;
        public static int bg_grey_rounded_border = 2131230859;
        public static int bg_input = 2131230860;
        public static int bg_input_disabled = 2131230861;
        public static int bg_light_green_circle = 2131230862;
        public static int bg_merchant_logo_gradient = 2131230863;
        public static int bg_monnify_logo = 2131230864;
        public static int bg_monnify_logo_gradient = 2131230865;
        public static int bg_otp_description = 2131230866;
        public static int bg_payment_content = 2131230867;
        public static int bg_payment_method = 2131230868;
        public static int bg_payment_method_header = 2131230869;
        public static int bg_payment_method_header_divider = 2131230870;
        public static int bg_payment_method_icon = 2131230871;
        public static int bg_primary_button = 2131230872;
        public static int bg_progress_drawable = 2131230873;
        public static int bg_progress_indicator_pattern = 2131230874;
        public static int bg_rounded_light_blue_border = 2131230875;
        public static int bg_rounded_white_edit_text = 2131230876;
        public static int bg_small_progress_indicator_pattern = 2131230877;
        public static int bg_test_dropdown = 2131230878;
        public static int bg_test_indicator = 2131230879;
        public static int bg_textview_yellow_rounded_corners = 2131230880;
        public static int bg_transaction_status_button = 2131230881;
        public static int bg_ussd_code = 2131230882;
        public static int bg_warning = 2131230883;
        public static int bg_white_circle = 2131230884;
        public static int bg_white_rounded_border = 2131230885;
        public static int ic_amex = 2131231021;
        public static int ic_card_cvv = 2131231032;
        public static int ic_check_green = 2131231033;
        public static int ic_chevron_down = 2131231034;
        public static int ic_chevron_down_green = 2131231035;
        public static int ic_chevron_left_green = 2131231036;
        public static int ic_chevron_right_orange = 2131231037;
        public static int ic_close = 2131231040;
        public static int ic_copy = 2131231041;
        public static int ic_default_merchant_logo = 2131231042;
        public static int ic_diners = 2131231043;
        public static int ic_discover = 2131231044;
        public static int ic_enter_pin = 2131231046;
        public static int ic_error = 2131231047;
        public static int ic_error_info = 2131231048;
        public static int ic_info = 2131231052;
        public static int ic_jcb = 2131231053;
        public static int ic_lock = 2131231057;
        public static int ic_mastercard_logo = 2131231062;
        public static int ic_monnify_ghost_logo = 2131231065;
        public static int ic_monnify_icon = 2131231066;
        public static int ic_monnify_logo = 2131231067;
        public static int ic_monnify_logo_text = 2131231068;
        public static int ic_otp = 2131231077;
        public static int ic_pay_with_bank = 2131231079;
        public static int ic_pay_with_card = 2131231080;
        public static int ic_pay_with_cash = 2131231081;
        public static int ic_pay_with_nqr = 2131231082;
        public static int ic_pay_with_phone = 2131231083;
        public static int ic_pay_with_transfer = 2131231084;
        public static int ic_pay_with_ussd = 2131231085;
        public static int ic_reload_green = 2131231091;
        public static int ic_secured_by_monnify = 2131231095;
        public static int ic_transaction_status_failed = 2131231099;
        public static int ic_transaction_status_success = 2131231100;
        public static int ic_transaction_status_warning = 2131231101;
        public static int ic_verve = 2131231106;
        public static int ic_visa = 2131231107;
        public static int img_payattitude = 2131231111;

        private drawable() {
        }
    }

    /**
     * Application resource ids for font.
     */
    public static final class font {
        public static int circular_std = 2131296256;
        public static int inter_bold = 2131296257;
        public static int inter_light = 2131296258;
        public static int inter_medium = 2131296259;
        public static int inter_regular = 2131296260;
        public static int oxygen_bold = 2131296261;
        public static int oxygen_light = 2131296262;
        public static int oxygen_regular = 2131296263;
        public static int rubik_bold = 2131296265;
        public static int rubik_light = 2131296266;
        public static int rubik_regular = 2131296267;

        private font() {
        }
    }

    /**
     * Application resource ids for id.
     */
    public static final class id {
        public static int accountInformationLayout = 2131427385;
        public static int accountNumberCopiedTextView = 2131427386;
        public static int accountNumberCopyIcon = 2131427387;
        public static int accountNumberEditText = 2131427388;
        public static int accountNumberTextView = 2131427389;
        public static int additionalInformationLayout = 2131427422;
        public static int bankNameTextView = 2131427453;
        public static int bankUSSDCodeDetailsLayout = 2131427454;
        public static int banksDropDownView = 2131427455;
        public static int bvnEditText = 2131427501;
        public static int cancelButtonTextView = 2131427504;
        public static int cardNumberEditText = 2131427507;
        public static int childFragmentContainer = 2131427550;
        public static int circularProgressIndicator = 2131427553;
        public static int clickToCopyCodeTextView = 2131427555;
        public static int close = 2131427559;
        public static int continueButton = 2131427577;
        public static int customerNameLayout = 2131427597;
        public static int customerNameTextView = 2131427598;
        public static int cvvRightIconImageView = 2131427600;
        public static int cvvStatusMessageTextView = 2131427601;
        public static int cvvTextInputEditText = 2131427602;
        public static int cvvTextInputLayout = 2131427603;
        public static int dateOfBirthEditText = 2131427608;
        public static int dialCodeGroupLayout = 2131427639;
        public static int disabled = 2131427651;
        public static int enabled = 2131427681;
        public static int errorMessageTextView = 2131427697;
        public static int expiryDateAndCVVInputView = 2131427766;
        public static int expiryDateStatusMessageTextView = 2131427767;
        public static int expiryDateTextInputEditText = 2131427768;
        public static int expiryDateTextInputLayout = 2131427769;
        public static int feeBarAmountTextView = 2131427780;
        public static int feeBarFeeTextView = 2131427781;
        public static int fragmentContainer = 2131427799;
        public static int getBankUSSDCode = 2131427803;
        public static int goBackButton = 2131427807;
        public static int guideline = 2131427845;
        public static int iconImageView = 2131427868;
        public static int infoIcon = 2131427881;
        public static int inputBackgroundLayout = 2131427887;
        public static int inputEditText = 2131427888;
        public static int inputImageView = 2131427889;
        public static int large = 2131427900;
        public static int line = 2131427939;
        public static int loading = 2131427948;
        public static int merchantNameTextView = 2131428010;
        public static int monnifyContentHolder = 2131428014;
        public static int monnifyCradleIndicator = 2131428015;
        public static int monnifyEditText = 2131428016;
        public static int monnifyErrorTextView = 2131428017;
        public static int monnifyHeaderView = 2131428018;
        public static int monnifyLoadingIndicatorView = 2131428019;
        public static int monnifyPaymentMethodHeader = 2131428020;
        public static int monnifyTestIndicator = 2131428021;
        public static int monnifyTooltipInstruction = 2131428022;
        public static int monnifyTransactionStatusButton = 2131428023;
        public static int monnifyUssdBankName = 2131428024;
        public static int monnifyWarningTextView = 2131428025;
        public static int none = 2131428086;
        public static int otpDescriptionTextView = 2131428113;
        public static int otpEditText = 2131428114;
        public static int payWithAnotherCardButton = 2131428131;
        public static int payWithBankButton = 2131428132;
        public static int payWithBankLayout = 2131428133;
        public static int payWithCardLayout = 2131428134;
        public static int payWithOtherMethodsButton = 2131428135;
        public static int payWithPhoneNumberButton = 2131428136;
        public static int payWithPhoneNumberLayout = 2131428137;
        public static int payWithSameCardButton = 2131428138;
        public static int payWithTransferButton = 2131428139;
        public static int payWithTransferLayout = 2131428140;
        public static int payWithUssdButton = 2131428141;
        public static int payWithUssdLayout = 2131428142;
        public static int paymentMethodHeaderChangeMethodTextView = 2131428143;
        public static int paymentMethodHeaderIconImageView = 2131428144;
        public static int paymentMethodHeaderLayout = 2131428145;
        public static int paymentMethodHeaderTitleTextView = 2131428146;
        public static int paymentMethodIconImageView = 2131428147;
        public static int paymentMethodListView = 2131428148;
        public static int paymentMethodTitleTextView = 2131428149;
        public static int paymentMethodsSubtitle = 2131428150;
        public static int paymentMethodsTitle = 2131428151;
        public static int pinEntryLayout = 2131428157;
        public static int pinView = 2131428159;
        public static int primaryButton = 2131428188;
        public static int progressIndicator = 2131428195;
        public static int progressTitleTextView = 2131428197;
        public static int rectangle = 2131428203;
        public static int returningToMerchantTextView = 2131428219;
        public static int rightIconImageView = 2131428223;
        public static int rootView = 2131428228;
        public static int selectAnotherBankButton = 2131428266;
        public static int shortCodeTextView = 2131428282;
        public static int small = 2131428291;
        public static int spinner = 2131428304;
        public static int spinnerGroupLayout = 2131428305;
        public static int spinnerLabelText = 2131428306;
        public static int statusMessageTextView = 2131428324;
        public static int tapToCopyLayout = 2131428354;
        public static int testCardsDropDownView = 2131428357;
        public static int testCardsLayout = 2131428358;
        public static int textInputLayout = 2131428363;
        public static int titleTextView = 2131428389;
        public static int transactionCountdownProgressBar = 2131428402;
        public static int transactionStatusIcon = 2131428403;
        public static int transactionStatusMessageTextView = 2131428404;
        public static int transactionStatusTextView = 2131428405;
        public static int viewGroup = 2131428440;
        public static int warningMessageTextView = 2131428450;
        public static int webView = 2131428453;
        public static int webViewProgressBar = 2131428454;

        private id() {
        }
    }

    /**
     * Application resource ids for layout.
     */
    public static final class layout {
        public static int plugin_action_bar = 2131624191;
        public static int plugin_activity = 2131624192;
        public static int plugin_amount_fee_bar = 2131624193;
        public static int plugin_card_number_edit_text = 2131624194;
        public static int plugin_expiry_and_cvv_input_view = 2131624195;
        public static int plugin_fragment_bank_payment = 2131624196;
        public static int plugin_fragment_bank_payment_details = 2131624197;
        public static int plugin_fragment_bank_payment_otp = 2131624198;
        public static int plugin_fragment_bank_payment_select_bank = 2131624199;
        public static int plugin_fragment_card = 2131624200;
        public static int plugin_fragment_card_details = 2131624201;
        public static int plugin_fragment_card_otp = 2131624202;
        public static int plugin_fragment_card_secure_3d_auth = 2131624203;
        public static int plugin_fragment_change_payment_method = 2131624204;
        public static int plugin_fragment_main = 2131624205;
        public static int plugin_fragment_phone_payment = 2131624206;
        public static int plugin_fragment_phone_payment_authorization = 2131624207;
        public static int plugin_fragment_phone_payment_details = 2131624208;
        public static int plugin_fragment_transaction_status_fragment = 2131624209;
        public static int plugin_fragment_transfer_payment = 2131624210;
        public static int plugin_fragment_ussd_payment = 2131624211;
        public static int plugin_fragment_ussd_payment_details = 2131624212;
        public static int plugin_fragment_ussd_payment_select_bank = 2131624213;
        public static int plugin_monnify_brand_text_view = 2131624214;
        public static int plugin_monnify_dropdown_list_item_view = 2131624215;
        public static int plugin_monnify_dropdown_selected_item_view = 2131624216;
        public static int plugin_monnify_dropdown_test_selected_item_view = 2131624217;
        public static int plugin_monnify_dropdown_view = 2131624218;
        public static int plugin_monnify_edit_text = 2131624219;
        public static int plugin_monnify_error_text_view = 2131624220;
        public static int plugin_monnify_loading_indicator = 2131624221;
        public static int plugin_monnify_rounded_orange_gradient_button = 2131624222;
        public static int plugin_monnify_test_indicator = 2131624223;
        public static int plugin_monnify_tooltip = 2131624224;
        public static int plugin_monnify_transaction_status_button = 2131624225;
        public static int plugin_monnify_warning_text_view = 2131624226;
        public static int plugin_payment_method_header = 2131624227;
        public static int plugin_payment_method_list_item = 2131624228;
        public static int plugin_payment_method_view = 2131624229;

        private layout() {
        }
    }

    /**
     * Application resource ids for string.
     */
    public static final class string {
        public static int account_expires_in = 2132017179;
        public static int account_name = 2132017180;
        public static int account_number = 2132017181;
        public static int amount = 2132017183;
        public static int amount_to_be_paid = 2132017184;
        public static int amount_to_pay = 2132017185;
        public static int an_otp_has_been_sent = 2132017186;
        public static int an_otp_has_been_sent_phone_number = 2132017187;
        public static int an_otp_has_been_sent_to_your_phone_number_enter_it_to_complete_this_payment = 2132017188;
        public static int app_name = 2132017190;
        public static int back = 2132017192;
        public static int back_to_merchant = 2132017193;
        public static int bank = 2132017194;
        public static int bank_transfer_message = 2132017195;
        public static int bank_transfer_subtitle = 2132017196;
        public static int bank_transfer_title = 2132017197;
        public static int bvn = 2132017204;
        public static int cancel = 2132017212;
        public static int card_number = 2132017213;
        public static int card_number_placeholder = 2132017214;
        public static int card_subtitle = 2132017215;
        public static int card_title = 2132017216;
        public static int change = 2132017217;
        public static int check_transaction_status = 2132017222;
        public static int checking_for_payment = 2132017223;
        public static int checking_transaction_status = 2132017224;
        public static int click_to_copy_code = 2132017226;
        public static int close = 2132017227;
        public static int close_cap = 2132017228;
        public static int confirm = 2132017247;
        public static int confirming = 2132017248;
        public static int content_placeholder = 2132017249;
        public static int continue_ = 2132017250;
        public static int continue_string = 2132017251;
        public static int copied = 2132017252;
        public static int copy_ussd_code = 2132017253;
        public static int cvv = 2132017254;
        public static int cvv_tool_tip_text = 2132017255;
        public static int dail_the_code = 2132017256;
        public static int date_of_birth = 2132017257;
        public static int default_amount = 2132017258;
        public static int dial_code = 2132017259;
        public static int dial_the_code_below_on_the_your_mobile_phone_to_complete_the_payment = 2132017260;
        public static int dial_this_code = 2132017261;
        public static int e_g_999 = 2132017262;
        public static int empty_string = 2132017263;
        public static int enter_bvn = 2132017264;
        public static int enter_card_pin = 2132017265;
        public static int enter_it_to_complete_this_payment = 2132017266;
        public static int enter_otp = 2132017267;
        public static int enter_phone_number = 2132017268;
        public static int enter_your_card_details = 2132017270;
        public static int enter_your_phone_number_to_begin_payment = 2132017271;
        public static int expiry_date = 2132017329;
        public static int fee = 2132017334;
        public static int get_bank_ussd_code = 2132017336;
        public static int go_back = 2132017337;
        public static int hint_customer_email = 2132017343;
        public static int hint_customer_name = 2132017344;
        public static int hint_merchant_name = 2132017345;
        public static int hint_placeholder = 2132017346;
        public static int i_have_completed_this_payment = 2132017347;
        public static int i_have_made_this_payment = 2132017348;
        public static int indicator_prefix = 2132017350;
        public static int initializing_transaction = 2132017351;
        public static int invalid_card_number = 2132017352;
        public static int invalid_cvv = 2132017353;
        public static int invalid_expiry_date = 2132017354;
        public static int invalid_input = 2132017355;
        public static int kindly_check_your_phone_you_ll_receive_a_prompt_to_complete_payment = 2132017357;
        public static int loading = 2132017396;
        public static int loading_payment_methods = 2132017397;
        public static int mm_yy = 2132017436;
        public static int name = 2132017499;
        public static int not_valid = 2132017501;
        public static int otp = 2132017503;
        public static int otp_has_been_sent = 2132017504;
        public static int otp_message = 2132017505;
        public static int over_payment_description = 2132017506;
        public static int partial_payment_description = 2132017507;
        public static int pay_via_ussd = 2132017513;
        public static int pay_with_bank = 2132017514;
        public static int pay_with_card = 2132017515;
        public static int pay_with_cash = 2132017516;
        public static int pay_with_nqr = 2132017517;
        public static int pay_with_other_methods = 2132017518;
        public static int pay_with_phone = 2132017519;
        public static int pay_with_transfer = 2132017520;
        public static int pay_with_transfer_info = 2132017521;
        public static int pay_with_ussd = 2132017522;
        public static int phone_number = 2132017523;
        public static int placeholder_amount = 2132017524;
        public static int please_do_not_save_this_account_number = 2132017527;
        public static int please_enter_card_pin_to_authorize_this_payment = 2132017528;
        public static int please_wait = 2132017529;
        public static int powered_by = 2132017530;
        public static int powered_by_ = 2132017531;
        public static int proceed = 2132017532;
        public static int proceeding = 2132017533;
        public static int processing_transaction = 2132017534;
        public static int processing_transaction_ellipse = 2132017535;
        public static int provide_the_following_details = 2132017537;
        public static int qr_code_message = 2132017538;
        public static int qr_code_subtitle = 2132017539;
        public static int qr_code_title = 2132017540;
        public static int retry_with_another_payment_method = 2132017541;
        public static int returning_to_merchant_in_some_seconds = 2132017542;
        public static int secure_thread_message = 2132017548;
        public static int secured_by = 2132017549;
        public static int select_a_payment_method = 2132017550;
        public static int select_a_test_card = 2132017551;
        public static int select_another_bank = 2132017552;
        public static int select_bank = 2132017553;
        public static int select_date_of_birth = 2132017554;
        public static int select_payment_method = 2132017555;
        public static int select_your_bank = 2132017556;
        public static int select_your_bank_to_begin_payment = 2132017557;
        public static int start_over = 2132017560;
        public static int stomp_disconnect = 2132017562;
        public static int test = 2132017565;
        public static int test_mode = 2132017566;
        public static int total = 2132017567;
        public static int transaction_failed = 2132017569;
        public static int transaction_failed_description = 2132017570;
        public static int transaction_pending = 2132017571;
        public static int transaction_pending_description = 2132017572;
        public static int transaction_status = 2132017573;
        public static int transaction_status_message = 2132017574;
        public static int transaction_success = 2132017575;
        public static int transaction_successful = 2132017576;
        public static int transaction_successful_description = 2132017577;
        public static int transferred_money = 2132017578;
        public static int try_again_another_card = 2132017579;
        public static int try_again_with_bank = 2132017580;
        public static int try_again_with_phone_number = 2132017581;
        public static int try_again_with_the_same_card = 2132017582;
        public static int try_again_with_transfer = 2132017583;
        public static int try_again_with_ussd = 2132017584;
        public static int ussd_subtitle = 2132017585;
        public static int ussd_title = 2132017586;
        public static int validate_details = 2132017589;
        public static int validating_details = 2132017590;
        public static int verify_account = 2132017591;
        public static int verifying_account = 2132017592;
        public static int verifying_transaction_status = 2132017593;
        public static int waiting_for_authorization = 2132017594;
        public static int waiting_for_otp_auth = 2132017595;
        public static int waiting_for_secure_3d_auth = 2132017596;
        public static int your_cvv_is_the_3_digit_number_on_the_back_of_your_card = 2132017597;

        private string() {
        }
    }

    /**
     * Application resource ids for style.
     */
    public static final class style {
        public static int ButtonStyle = 2132082976;
        public static int ErrorText = 2132082980;
        public static int HeaderText = 2132083013;
        public static int HintText = 2132083014;
        public static int LightTextInputLayoutAppearance = 2132083025;
        public static int Monnify_Button_Primary = 2132083046;
        public static int Monnify_HintText = 2132083047;
        public static int Monnify_InputText = 2132083048;
        public static int Monnify_LightTextInputLayoutAppearance = 2132083049;
        public static int Monnify_TextAppearance_Amount = 2132083050;
        public static int Monnify_TextAppearance_Amount_Label = 2132083051;
        public static int Monnify_TextAppearance_CancelButton = 2132083052;
        public static int Monnify_TextAppearance_CustomerName = 2132083053;
        public static int Monnify_TextAppearance_CustomerName_Title = 2132083054;
        public static int Monnify_TextAppearance_Details = 2132083055;
        public static int Monnify_TextAppearance_ErrorText = 2132083056;
        public static int Monnify_TextAppearance_Fee = 2132083057;
        public static int Monnify_TextAppearance_Fee_Label = 2132083058;
        public static int Monnify_TextAppearance_Input_Dropdown = 2132083059;
        public static int Monnify_TextAppearance_Input_Dropdown_Label = 2132083060;
        public static int Monnify_TextAppearance_Input_Dropdown_Selected = 2132083061;
        public static int Monnify_TextAppearance_ItemTile_AccountNumber = 2132083062;
        public static int Monnify_TextAppearance_ItemTile_BankName = 2132083063;
        public static int Monnify_TextAppearance_ItemTile_Details = 2132083064;
        public static int Monnify_TextAppearance_ItemTile_Title = 2132083065;
        public static int Monnify_TextAppearance_Loading = 2132083066;
        public static int Monnify_TextAppearance_PaymentMethodHeader = 2132083067;
        public static int Monnify_TextAppearance_PaymentMethodHeader_Button = 2132083068;
        public static int Monnify_TextAppearance_PoweredBy = 2132083069;
        public static int Monnify_TextAppearance_SelectPaymentMethod = 2132083070;
        public static int Monnify_TextAppearance_Test = 2132083071;
        public static int Monnify_TextAppearance_TextButton = 2132083072;
        public static int Monnify_TextAppearance_TextButton_GoBack = 2132083073;
        public static int Monnify_TextAppearance_Title = 2132083074;
        public static int Monnify_TextAppearance_Title_TransferCaption = 2132083075;
        public static int Monnify_TextAppearance_TooltipText = 2132083076;
        public static int Monnify_TextAppearance_TransactionStatus = 2132083077;
        public static int Monnify_TextAppearance_TransactionStatusMessage = 2132083078;
        public static int Monnify_TextAppearance_USSDCode = 2132083079;
        public static int Monnify_TextAppearance_USSDCode_Subtext = 2132083080;
        public static int Monnify_TextAppearance_USSDCode_Title = 2132083081;
        public static int Monnify_TextAppearance_WarningText = 2132083082;
        public static int Monnify_TextInputEditText = 2132083083;
        public static int PinWidget_PinView = 2132083084;
        public static int SdkTheme = 2132083152;
        public static int SmallText = 2132083215;
        public static int TooltipTextAppearance = 2132083598;

        private style() {
        }
    }

    /**
     * Application resource ids for styleable.
     */
    public static final class styleable {
        public static int BumpedTopLayout_monnifyAllowIconBorder = 0x00000000;
        public static int BumpedTopLayout_monnifyBorderColor = 0x00000001;
        public static int BumpedTopLayout_monnifyBorderSize = 0x00000002;
        public static int BumpedTopLayout_monnifyBumpIcon = 0x00000003;
        public static int BumpedTopLayout_monnifyBumpLapRadius = 0x00000004;
        public static int BumpedTopLayout_monnifyCornerRadius = 0x00000005;
        public static int BumpedTopLayout_monnifyIconPadding = 0x00000006;
        public static int BumpedTopLayout_monnifyIconRadius = 0x00000007;
        public static int CircularProgressBar_android_layout_margin = 0x00000002;
        public static int CircularProgressBar_android_textColor = 0x00000001;
        public static int CircularProgressBar_android_textSize = 0x00000000;
        public static int CircularProgressBar_monnifyBackgroundColor = 0x00000003;
        public static int CircularProgressBar_monnifyBackgroundStrokeWidth = 0x00000004;
        public static int CircularProgressBar_monnifyDiameter = 0x00000005;
        public static int CircularProgressBar_monnifyMax = 0x00000006;
        public static int CircularProgressBar_monnifyProgressColor = 0x00000007;
        public static int CircularProgressBar_monnifyProgressStrokeWidth = 0x00000008;
        public static int CircularProgressBar_monnifyShowText = 0x00000009;
        public static int MonnifyAmountPatternView_monnifyAmountPatternCornerRadius = 0x00000000;
        public static int MonnifyDropDownView_android_background = 0x00000000;
        public static int MonnifyDropDownView_dropDownListItemView = 0x00000001;
        public static int MonnifyDropDownView_dropDownSelectedItemView = 0x00000002;
        public static int MonnifyDropDownView_dropDownShowLabel = 0x00000003;
        public static int MonnifyEditText_monnifyEditTextClickable = 0x00000000;
        public static int MonnifyEditText_monnifyEditTextErrorMessage = 0x00000001;
        public static int MonnifyEditText_monnifyEditTextHintText = 0x00000002;
        public static int MonnifyEditText_monnifyEditTextIcon = 0x00000003;
        public static int MonnifyEditText_monnifyEditTextLabelText = 0x00000004;
        public static int MonnifyEditText_monnifyEditTextLiveValidation = 0x00000005;
        public static int MonnifyEditText_monnifyEditTextMaxLength = 0x00000006;
        public static int MonnifyEditText_monnifyEditTextShowError = 0x00000007;
        public static int MonnifyHeaderView_headerViewActionBarBottomPadding = 0x00000000;
        public static int MonnifyHeaderView_headerViewActionBarCancelIcon = 0x00000001;
        public static int MonnifyHeaderView_headerViewActionBarCancelIconSize = 0x00000002;
        public static int MonnifyHeaderView_headerViewActionBarCancelText = 0x00000003;
        public static int MonnifyHeaderView_headerViewActionBarEndPadding = 0x00000004;
        public static int MonnifyHeaderView_headerViewActionBarStartPadding = 0x00000005;
        public static int MonnifyHeaderView_headerViewActionBarTextColor = 0x00000006;
        public static int MonnifyHeaderView_headerViewActionBarTextSize = 0x00000007;
        public static int MonnifyHeaderView_headerViewActionBarTopPadding = 0x00000008;
        public static int MonnifyHeaderView_headerViewActionBarUsernameText = 0x00000009;
        public static int MonnifyHeaderView_headerViewAmountText = 0x0000000a;
        public static int MonnifyHeaderView_headerViewAmountTextColor = 0x0000000b;
        public static int MonnifyHeaderView_headerViewAmountTextSize = 0x0000000c;
        public static int MonnifyHeaderView_headerViewBackground = 0x0000000d;
        public static int MonnifyHeaderView_headerViewCornerRadius = 0x0000000e;
        public static int MonnifyHeaderView_headerViewGapSize = 0x0000000f;
        public static int MonnifyHeaderView_headerViewLabelText = 0x00000010;
        public static int MonnifyHeaderView_headerViewLabelTextColor = 0x00000011;
        public static int MonnifyHeaderView_headerViewLabelTextSize = 0x00000012;
        public static int MonnifyHeaderView_headerViewMerchantLogoBackground = 0x00000013;
        public static int MonnifyHeaderView_headerViewMerchantLogoBorderColor = 0x00000014;
        public static int MonnifyHeaderView_headerViewMerchantLogoBorderWidth = 0x00000015;
        public static int MonnifyHeaderView_headerViewMerchantLogoRadius = 0x00000016;
        public static int MonnifyHeaderView_headerViewMerchantNameText = 0x00000017;
        public static int MonnifyHeaderView_headerViewMerchantNameTextColor = 0x00000018;
        public static int MonnifyHeaderView_headerViewMerchantNameTextSize = 0x00000019;
        public static int MonnifyHeaderView_headerViewNotchColor = 0x0000001a;
        public static int MonnifyHeaderView_headerViewNotchWidth = 0x0000001b;
        public static int MonnifyHeaderView_headerViewOverlay = 0x0000001c;
        public static int MonnifyLetterSpacingTextView_android_letterSpacing = 0x00000001;
        public static int MonnifyLetterSpacingTextView_android_text = 0x00000000;
        public static int MonnifyMerchantHeader_headerActionBarBottomPadding = 0x00000000;
        public static int MonnifyMerchantHeader_headerActionBarCancelIcon = 0x00000001;
        public static int MonnifyMerchantHeader_headerActionBarCancelIconSize = 0x00000002;
        public static int MonnifyMerchantHeader_headerActionBarCancelText = 0x00000003;
        public static int MonnifyMerchantHeader_headerActionBarEndPadding = 0x00000004;
        public static int MonnifyMerchantHeader_headerActionBarStartPadding = 0x00000005;
        public static int MonnifyMerchantHeader_headerActionBarTextColor = 0x00000006;
        public static int MonnifyMerchantHeader_headerActionBarTextSize = 0x00000007;
        public static int MonnifyMerchantHeader_headerActionBarTopPadding = 0x00000008;
        public static int MonnifyMerchantHeader_headerAmountAndFeeTextColor = 0x00000009;
        public static int MonnifyMerchantHeader_headerAmountAndFeeTextSize = 0x0000000a;
        public static int MonnifyMerchantHeader_headerAmountLabelText = 0x0000000b;
        public static int MonnifyMerchantHeader_headerAmountText = 0x0000000c;
        public static int MonnifyMerchantHeader_headerBackground = 0x0000000d;
        public static int MonnifyMerchantHeader_headerBottomPadding = 0x0000000e;
        public static int MonnifyMerchantHeader_headerContentBackgroundColor = 0x0000000f;
        public static int MonnifyMerchantHeader_headerContentBackgroundCornerRadius = 0x00000010;
        public static int MonnifyMerchantHeader_headerContentBottomPadding = 0x00000011;
        public static int MonnifyMerchantHeader_headerContentEndPadding = 0x00000012;
        public static int MonnifyMerchantHeader_headerContentStartPadding = 0x00000013;
        public static int MonnifyMerchantHeader_headerContentTopPadding = 0x00000014;
        public static int MonnifyMerchantHeader_headerCornerRadius = 0x00000015;
        public static int MonnifyMerchantHeader_headerEmailAddressText = 0x00000016;
        public static int MonnifyMerchantHeader_headerEmailAddressTextColor = 0x00000017;
        public static int MonnifyMerchantHeader_headerEmailAddressTextSize = 0x00000018;
        public static int MonnifyMerchantHeader_headerEndPadding = 0x00000019;
        public static int MonnifyMerchantHeader_headerFeeLayoutText = 0x0000001a;
        public static int MonnifyMerchantHeader_headerFeeText = 0x0000001b;
        public static int MonnifyMerchantHeader_headerGapSize = 0x0000001c;
        public static int MonnifyMerchantHeader_headerMerchantLogoBackground = 0x0000001d;
        public static int MonnifyMerchantHeader_headerMerchantLogoBorderColor = 0x0000001e;
        public static int MonnifyMerchantHeader_headerMerchantLogoBorderWidth = 0x0000001f;
        public static int MonnifyMerchantHeader_headerMerchantLogoRadius = 0x00000020;
        public static int MonnifyMerchantHeader_headerMerchantNameText = 0x00000021;
        public static int MonnifyMerchantHeader_headerMerchantNameTextColor = 0x00000022;
        public static int MonnifyMerchantHeader_headerMerchantNameTextSize = 0x00000023;
        public static int MonnifyMerchantHeader_headerStartPadding = 0x00000024;
        public static int MonnifyMerchantHeader_headerTopPadding = 0x00000025;
        public static int MonnifyMerchantHeader_headerTotalAmountLabelText = 0x00000026;
        public static int MonnifyMerchantHeader_headerTotalAmountLabelTextColor = 0x00000027;
        public static int MonnifyMerchantHeader_headerTotalAmountLabelTextSize = 0x00000028;
        public static int MonnifyMerchantHeader_headerTotalAmountText = 0x00000029;
        public static int MonnifyMerchantHeader_headerTotalAmountTextColor = 0x0000002a;
        public static int MonnifyMerchantHeader_headerTotalAmountTextSize = 0x0000002b;
        public static int MonnifyNewtonCradleIndicator_cradleDotColor = 0x00000000;
        public static int MonnifyNewtonCradleIndicator_cradleDotRadius = 0x00000001;
        public static int MonnifyPaymentMethodHeaderView_android_background = 0x00000000;
        public static int MonnifyPaymentMethodHeaderView_paymentMethodButtonText = 0x00000001;
        public static int MonnifyPaymentMethodHeaderView_paymentMethodHorizontalMargin = 0x00000002;
        public static int MonnifyPaymentMethodHeaderView_paymentMethodIcon = 0x00000003;
        public static int MonnifyPaymentMethodHeaderView_paymentMethodTitle = 0x00000004;
        public static int MonnifyProcessingIndicatorView_processingIndicatorSize = 0x00000000;
        public static int MonnifyProcessingIndicatorView_processingIndicatorStrokeColor = 0x00000001;
        public static int MonnifyProcessingIndicatorView_processingIndicatorStrokeWidth = 0x00000002;
        public static int MonnifyProgressBar_indicatorColor = 0x00000000;
        public static int MonnifyProgressBar_indicatorCornerRadius = 0x00000001;
        public static int MonnifyProgressBar_indicatorHeight = 0x00000002;
        public static int MonnifyProgressBar_indicatorShowText = 0x00000003;
        public static int MonnifyProgressBar_indicatorText = 0x00000004;
        public static int MonnifyProgressBar_indicatorTextColor = 0x00000005;
        public static int MonnifyProgressBar_indicatorTextSize = 0x00000006;
        public static int MonnifyProgressBar_indicatorTrackColor = 0x00000007;
        public static int MonnifyProgressBar_indicatorTrackPattern = 0x00000008;
        public static int MonnifyProgressBar_indicatorType = 0x00000009;
        public static int MonnifyRoundedOrangeGradientButton_android_text = 0x00000000;
        public static int MonnifyRoundedOrangeGradientButton_monnifyButtonState = 0x00000001;
        public static int PinViewTheme_monnifyPinViewStyle = 0x00000000;
        public static int PinView_android_cursorVisible = 0x00000001;
        public static int PinView_android_itemBackground = 0x00000000;
        public static int PinView_monnifyExpandToParentWidth = 0x00000002;
        public static int PinView_monnifyPinViewCursorColor = 0x00000003;
        public static int PinView_monnifyPinViewCursorWidth = 0x00000004;
        public static int PinView_monnifyPinViewHideLineWhenFilled = 0x00000005;
        public static int PinView_monnifyPinViewIsExtensible = 0x00000006;
        public static int PinView_monnifyPinViewItemCount = 0x00000007;
        public static int PinView_monnifyPinViewItemHeight = 0x00000008;
        public static int PinView_monnifyPinViewItemRadius = 0x00000009;
        public static int PinView_monnifyPinViewItemSpacing = 0x0000000a;
        public static int PinView_monnifyPinViewItemWidth = 0x0000000b;
        public static int PinView_monnifyPinViewLineColor = 0x0000000c;
        public static int PinView_monnifyPinViewLineWidth = 0x0000000d;
        public static int PinView_monnifyPinViewMaxItemCount = 0x0000000e;
        public static int PinView_monnifyPinViewType = 0x0000000f;
        public static int RoundedOrangeGradientButton_android_enabled = 0x00000000;
        public static int RoundedOrangeGradientButton_android_text = 0x00000001;
        public static int fonts_android_textStyle = 0x00000000;
        public static int fonts_fontFamily = 0x00000001;
        public static int[] BumpedTopLayout = {2130969646, 2130969650, 2130969651, 2130969652, 2130969653, 2130969655, 2130969666, 2130969667};
        public static int[] CircularProgressBar = {16842901, 16842904, 16842998, 2130969648, 2130969649, 2130969656, 2130969668, 2130969683, 2130969684, 2130969685};
        public static int[] MonnifyAmountPatternView = {2130969647};
        public static int[] MonnifyDropDownView = {16842964, 2130969058, 2130969060, 2130969061};
        public static int[] MonnifyEditText = {2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664};
        public static int[] MonnifyHeaderView = {2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325};
        public static int[] MonnifyLetterSpacingTextView = {16843087, 16843958};
        public static int[] MonnifyMerchantHeader = {2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296};
        public static int[] MonnifyNewtonCradleIndicator = {2130968976, 2130968977};
        public static int[] MonnifyPaymentMethodHeaderView = {16842964, 2130969791, 2130969792, 2130969793, 2130969794};
        public static int[] MonnifyProcessingIndicatorView = {2130969858, 2130969859, 2130969860};
        public static int[] MonnifyProgressBar = {2130969377, 2130969378, 2130969381, 2130969383, 2130969385, 2130969386, 2130969387, 2130969388, 2130969390, 2130969391};
        public static int[] MonnifyRoundedOrangeGradientButton = {16843087, 2130969654};
        public static int[] PinView = {16843056, 16843090, 2130969665, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969682};
        public static int[] PinViewTheme = {2130969681};
        public static int[] RoundedOrangeGradientButton = {16842766, 16843087};
        public static int[] fonts = {16842903, 2130969177};

        private styleable() {
        }
    }
}
