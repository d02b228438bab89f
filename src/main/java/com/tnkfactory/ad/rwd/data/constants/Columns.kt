package com.tnkfactory.ad.rwd.data.constants

/**
 * The values are wire names, not labels. Changing a value changes the key read from or written to
 * the server, while renaming a constant only touches callers.
 */
object Columns {
    /**
     * Every value in this object must stay unique, or two fields would map to the same key.
     */
    const val ERROR_MESSAGE = "err_msg"
    const val RETURN_CODE = "ret_cd"
    const val RETURN_MSG = "ret_msg"

    // 광고 목록
    const val PUB_APP_ID = "pub_app_id"
    const val ADV_APP_ID = "adv_app_id"
    const val VIEW_URL = "view_url"
    const val CLICK_URL = "clck_url"
    const val ORG_PRICE = "org_price"
    const val PAY_POINT = "pay_pnt"

    /**
     * Keys ending in "_yn" hold yes/no flags.
     */
    const val ROLL_YN = "roll_yn" // 애플리케이션 인앱 롤링 여부
    const val CATEGORY_ID = "cat_id" // 카테고리id
    const val APP_NAME = "app_nm" // 애플리케이션명

    // 캠페인
    const val CAMPAIGN_ID = "cmpn_id" // 광고 아이디
    const val CAMPAIGN_TYPE = "cmpn_type" // 상품 유형
    const val APP_KEY = "app_key" // app key

    const val CN_YN = "cn_yn"
    const val ROOT_YN = "root_yn" //root 사용여부

    const val FRAME_UPDATE_DATE = "fimg_dt"
    const val SSP_SHOW_URL = "sshow_url" // ssp show tracking
    const val SSP_CLICK_URL = "sclck_url" // ssp click tracking

    // 광고 아이디
    const val ID1 = "id1"
    const val ID2 = "id2"
    // 애플리케이션
    const val APP_ID = "app_id" // 애플리케이션ID
    const val APP_VERSION = "app_ver" // 애플리케이션Ver
    // 상품
    const val PRODUCT_ID = "prd_id" // 상품 ID
    const val PRODUCT_TITLE = "prd_title"
    const val PRODUCT_DESC = "prd_desc"
    const val CORP_DESC = "corp_desc"
    const val PRD_PRICE = "prd_price"
    const val PRODUCT_TYPE = "prd_type"
    // 상품 추가 행동
    const val ACTION_ID = "actn_id"
    const val ACTION_NAME = "actn_nm"
    const val ACTION_DESC = "actn_desc" // 액션설명

    // 리스트 아이템
    const val APP_PACKAGE = "app_pkg"
    const val APP_IMAGE = "app_img"
    const val ICON_IMAGE = "icon_img" // 광고 아이콘 이미지
    const val ICON_URL = "icon_url"
    const val FEATURED_IMAGE = "fad_img" // 피처드 이미지
    const val COMMISSION_RATE = "cms_rate" // 수수료
    const val APP_STATE = "app_stat"
    const val AD_TYPE = "ad_type"
    const val ANIMATION_TYPE = "ani_type"
    /**
     * The value is used exactly as written wherever this key is read or written.
     */
    const val VALID_HOUR = "valid_hour"
    const val AD_FORM = "ad_form"

    const val OS_TYPE = "os_type"

    // 광고 연동 결과
    const val INSTALL_DATE = "inst_dt" // 인스톨 시간
    const val ACTION_DATE = "actn_dt" // 인 앱 액션 시간
    const val ACTION_AMOUNT = "actn_amt" // 인 앱 액션 금액
    const val INSTALL_AMOUNT = "inst_amt" // 인 스톨 시 발생 금액
    const val ACTION_PAYED = "actn_payed" // 레벨2 정산 금액
    const val INST_PAYED = "inst_payed" // 레벨1 정산 금액
    const val DAY_RUNS = "day_runs" //일자별
    const val TOTAL_RUNS = "tot_runs" //전체기간
    const val ATTEND_DATE = "attnd_dt" //출석일
    const val CLICK_DATE = "clck_dt" //클릭일시
    const val INSTALL_MARKET = "inst_mkt" //설치 마켓 정보
    const val OS_VERSION = "os_ver"
    const val BUILD_OS_VERSION = "bld_osv"
    const val BUILD_PRODUCT = "bld_prd"
    const val ADID_LIMITED = "adid_limit" //광고추적 제한 여부
    const val ACCOUNT_NAME = "acc_nm"


    // 권장정보
    const val USER_ID = "user_id"
    const val USER_CAT = "user_cat" // 키워드 선택 (인밴)
    const val USER_CAT_EXT = "user_cat_ext" // 키워드 선택 (인밴) 3rd Party
    const val USER_SEX = "user_sex"
    const val USER_AGE = "user_brth"
    const val USER_JOB = "user_job"
    const val USER_LOC = "user_loc" // 지역

    // 매체 연동
    const val API_KEY = "apk_key"


    // 추천:
    const val ORG_PNT_AMT = "org_pnt_amt" // 기존 지급 포인트
    const val IMAGE_ID = "img_id"
    const val CURRENT_POINT = "cur_pnt" // 현재 포인트
    const val LOGIC_TYPE = "logic_type" // 로직
    const val AD_URL = "ad_url"

    const val SEQUENCE_ID = "seq_id" // 사용자 순번
    const val CLICK_DELAY = "clck_dly"
    const val JOIN_DESC = "join_desc" // 참여하기
    const val ICON_TYPE = "ic_type"

    /**
     * DISP_RANK and DISP_RANK2 are distinct keys, "rank" and "rank2", and are not interchangeable.
     */
    const val DISP_RANK = "rank" // 순위
    const val WEIGHT = "weight"
    const val NATIVE_CLICK_DELAY = "ntv_clck_dly"
    const val LEFT_HOUR = "left_hour" //잔여 시간
    const val HTML_URL = "html_url" // 프로모션 광고 HTML URL
    const val ORIENTATION = "orientation" //광고 slot에 따른 orientation

    const val POINT_AMOUNT = "pnt_amt"
    const val POINT_UNIT = "pnt_unit" // 공급사 적립 단위
    const val ADID = "adid"

    // 애드 PPI
    const val APP_HEX = "app_hex"
    const val DEVICE_USER_NAME = "dev_user_nm"
    const val PAY_STAT_CD = "pay_statcd"
    const val VM_YN = "vm_yn"
    const val PACKAGE_RECEIVER_YN = "pkgr_yn"
    const val CPM_YN = "cpm_yn"
    const val INSTALLED_APPS_OR1 = "inst_apps_or1"
    /**
     * The "_cnt" keys are separate fields from the list keys they sit beside. Each list and its
     * count are sent or read under their own names.
     */
    const val INSTALLED_APPS_OR1_CNT = "ia_or1_cnt"
    const val INSTALLED_APPS_OR2_CNT = "ia_or2_cnt"
    const val INSTALLED_APPS_AND = "inst_apps_and"
    const val INSTALLED_APPS_OR2 = "inst_apps_or2"
    const val INSTALLED_APPS_NOT = "inst_apps_not"
    const val NO_INST = "no_inst"
    const val HAVE_REFERRER = "have_ref"
    const val RUN_RUN_DAYS = "rr_days"
    const val RUN_DAYS = "run_days"
    const val RUN_AMOUNT = "run_amt"
    const val RUN_PAYED = "run_payed"
    const val ALL_EXTRA_MARKET = "all_ext_mkt"
    const val VIDEO_URL = "vdo_url"
    const val VIDEO_MIN_URL = "vdm_url"
    const val VIDEO_ID = "vdo_id"
    const val CPC_URL = "cpc_url"
    const val CLOSE_IMAGE = "close_img"
    const val AD_LIST_TYPE = "ad_list_type" // 광고리스트 종류
    const val MARKET_APP_ID = "mkt_app_id" // 마켓 애플리케이션 ID
    const val PHONE_MODEL = "ph_mdl"
    const val PHONE_OS = "ph_os"
    const val PHONE_TIMEZONE = "ph_tz"
    const val PHONE_LANG = "ph_lang"
    const val STATE_CODE = "stat_cd"

    // 애드 PPI
    const val JAVA_CLASSPATH = "jcp"
    const val WEBVIEW_YN = "webview_yn"
    const val FEATURED_URL = "fad_url"
    const val CLOSE_IMAGE_URL = "cimg_url"
    const val BANNER_URL = "bnr_url"
    const val FRAME_IMAGE_URL = "fimg_url"
    const val VIDEO_WIFI_ONLY = "vdo_wifi"

    // 애드 PPI //view
    const val PAY_YN = "pay_yn"
    const val SCREEN_YN = "scn_yn"
    const val DETAIL_YN = "detail_yn"
    const val VIDEO_YN = "vdo_yn"
    const val BANNER_ABUSING_YN = "bnr_abz_yn"
    const val VIDEO_SIZE = "vdo_size"
    const val VIDEO_MIN_SIZE = "vdm_size"
    const val MULTI_YN = "multi_yn"
    // 애드 PPI //fad
    const val FAD_IN_EFFECT = "fad_in_eff"
    const val FAD_OUT_EFFECT = "fad_out_eff"
    const val FAD_INTERVAL_SEC = "fad_nsec"
    const val FAD_BACK_YN = "fad_backyn"
    const val FAD_SCALE_FACTOR = "scale_factor"
    const val FAD_CROSS_APPID = "cross_app_id"
    const val FAD_CROSS_ONLY = "cross_only"

    const val DISP_RANK2 = "rank2"

    // 애드 PPI //banner
    const val BANNER_ID = "bnr_id"
    const val BANNER_IMAGE = "bnr_img"
    const val BANNER_IN_EFFECT = "bnr_in_eff"
    const val BANNER_INTERVAL_SEC = "bnr_nsec"
    const val BANNER_RELOAD_SEC = "bnr_rsec"
    const val BANNER_AD_TYPE = "bnr_ad_type"
    const val BANNER_REQUEST_SEC = "bnr_isec"
    const val BANNER_CLICK_DELAY = "bnr_clck_dly"
    /**
     * This is a nullable non-const val, unlike its neighbours. It cannot appear where a
     * compile-time constant is required, such as an annotation argument or a const initializer.
     */
    val LOGIC_NAME: String? = "logic_nm"
    // 애드 PPI //interstitial
    const val INTERSTITIAL_VIDEO_AD_YN = "iv_yn"
    // 애드 PPI //video
    const val VIDEO_START = "vdo_start"
    const val VIDEO_SKIP = "vdo_skip"
    const val VIDEO_MUTE = "vdo_mute"
    const val VIDEO_AMOUNT = "vdo_amt"
    const val VIDEO_RECT = "vdo_rect"
    const val VIDEO_PAYED = "vdo_payed"
    const val VIDEO_INTERVAL_SEC = "vdo_nsec"

    // for special filtering
    const val FILTER_ID = "filter_id"
    // for 광고 인식 추적
    const val DO_TRACE = "do_trace"
    const val TNK_REFERRER = "tnk_ref"
    const val TNK_INSTALL_DATE_REFERRER = "ref_inst_dt"
    const val TNK_CLICK_DATE_REFERRER = "ref_clck_dt"
    const val TNK_SNSID_REFERRER = "tnk_sid"

    // for GDPR
    const val COPPA = "coppa"
    const val GDPR = "gdpr"


    const val LOGACTION_YN = "log_yn"
    const val MULTI_DESC = "multi_desc" // 광고 읽기 설명
    const val DETAIL_CONFIRM_TEXT = "btn_lbl"

    // for 중복추적방지
    const val ADID_YN = "adid_yn"
    const val IMAGE_URL = "img_url"
    const val IMAGE_TYPE = "img_type"
    const val LAYOUT_ID = "layout_id"
    const val FRAME_IMAGE = "frame_img"
    const val FRAME_ID = "frame_id"

    const val SSP_AD_TAG = "adv_adm"
    const val TR_TYPE = "tr_type"
    const val MARKET_ID = "mkt_id"
    const val PREV_APP_ID = "prev_app_id"
    const val SUB_APP_ID = "sub_app_id"
    const val LOG_AMOUNT = "log_amt"
    const val LOGIC_ID = "logic_id"
    const val TRANSACTION_ID = "tr_id"

    // WIDEVINE 보안레벨정보 (WV1 : widevine security level1, WV3: widevine security level3)
    const val WIDEVINE_LEVEL = "w_lvl"
    /**
     * Compared as exact strings, so case matters.
     */
    const val WIDEVINE_SECURITY_LEVEL_1 = "L1"
    const val WIDEVINE_SECURITY_LEVEL_3 = "L3"
    const val YOTUBUE_ID = "youtube_id"

    const val RESOLUTION_CODE = "res_cd"

    const val TABLET_YN = "tblt_yn"
    const val PHONE_NATION = "ph_ntn"
    const val PHONE_TELCO = "ph_telco"
    const val RETENTION_DAYS = "ret_days"
    const val DSP_YN = "dsp_yn"

}
