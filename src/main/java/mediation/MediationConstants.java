/*
 * Holds only constants: integer codes, string keys and labels, and a nested Gender holder, with no
 * methods or state. Every field is static final and set from a literal, so javac inlines the value
 * into each class that reads it, and a changed value takes effect there only after that class is
 * recompiled. Several names share one value, such as CODE_1010 and CODE_1010_ALT, so comparing the
 * number cannot show which name a caller used.
 */
package mediation;

/**
 * Declares no constructor, so it can still be instantiated and subclassed; every member is reached
 * statically.
 */
public class MediationConstants {
    /**
     * Nine consecutive values, 5001 through 5009, where each name spells out its own number.
     */
    public static final int ERROR_CODE_5001 = 5001;
    public static final int ERROR_CODE_5002 = 5002;
    public static final int ERROR_CODE_5003 = 5003;
    public static final int ERROR_CODE_5004 = 5004;
    public static final int ERROR_CODE_5005 = 5005;
    public static final int ERROR_CODE_5006 = 5006;
    public static final int ERROR_CODE_5007 = 5007;
    public static final int ERROR_CODE_5008 = 5008;
    public static final int ERROR_CODE_5009 = 5009;

    /**
     * Case matters when these are matched with String.equals: "IronSource" and "ironsource" are
     * different strings.
     */
    public static final String PROVIDER_SUPERSONIC_ADS = "SupersonicAds";
    public static final String PROVIDER_IRON_SOURCE = "IronSource";

    public static final String KEY_REQUEST_URL = "requestUrl";
    public static final String KEY_START_ADAPTER = "startAdapter";

    /**
     * MEDIATION_TYPE and MEDIATION_TYPE_ALT both hold "Mediation", so either name gives an equal
     * string, and as literals they are the same interned instance.
     */
    public static final String MEDIATION_TYPE = "Mediation";
    /**
     * These long labels contain spaces and capitals, unlike the lower-case AD_UNIT_REWARDED_VIDEO
     * and AD_UNIT_INTERSTITIAL further down, so the two sets do not compare equal.
     */
    public static final String AD_TYPE_REWARDED_VIDEO = "Rewarded Video";
    public static final String AD_TYPE_INTERSTITIAL = "Interstitial";
    public static final String AD_TYPE_OFFERWALL = "Offerwall";
    public static final String AD_TYPE_BANNER = "Banner";
    public static final String MEDIATION_TYPE_ALT = "Mediation";

    /**
     * Short forms exist only for these two types; Offerwall and Banner have none here.
     */
    public static final String AD_TYPE_RV_SHORT = "RV";
    public static final String AD_TYPE_IS_SHORT = "IS";

    public static final String KEY_USER_GENERATED = "userGenerated";
    public static final String KEY_GAID = "GAID";
    public static final String KEY_UUID = "UUID";

    public static final int CODE_14 = 14;
    /**
     * Equals the literal event code that AesCrypto.decode passes to EventMessage. That method
     * writes the number directly rather than reading this constant, so changing one leaves the
     * other as it is.
     */
    public static final int CODE_114 = 114;
    public static final int CODE_514 = 514;
    public static final int CODE_140 = 140;

    /**
     * 3301 to 3307 form an unbroken run, unlike most groups here, which skip values, as 3001,
     * 3002, 3005 do.
     */
    public static final int CODE_3301 = 3301;
    public static final int CODE_3302 = 3302;
    public static final int CODE_3303 = 3303;
    public static final int CODE_3304 = 3304;
    public static final int CODE_3305 = 3305;
    public static final int CODE_3306 = 3306;
    public static final int CODE_3307 = 3307;

    public static final int CODE_3400 = 3400;

    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_INSTANCE_TYPE = "instanceType";
    public static final String KEY_AUCTION_ID = "auctionId";

    public static final String KEY_RESULT = "result";
    /**
     * KEY_STATUS and KEY_ERROR_CODE hold the same strings that AesCrypto.decode writes into its
     * failure report as literals; there too the constants are not referenced.
     */
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_REASON = "reason";
    public static final String KEY_REWARD_NAME = "rewardName";
    public static final String KEY_REWARD_AMOUNT = "rewardAmount";
    public static final String KEY_TRANS_ID = "transId";
    public static final String KEY_DYNAMIC_USER_ID = "dynamicUserId";

    public static final String KEY_PROGRAMMATIC = "programmatic";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_STATUS = "status";
    public static final String KEY_EXT1 = "ext1";
    public static final String KEY_IS_DEMAND_ONLY = "isDemandOnly";

    public static final String KEY_AUCTION_TRIALS = "auctionTrials";
    public static final String KEY_AUCTION_FALLBACK = "auctionFallback";

    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_302 = 302;
    public static final int CODE_305 = 305;
    public static final int CODE_150 = 150;
    public static final int CODE_250 = 250;
    public static final int CODE_102 = 102;

    /**
     * This run skips 3003, 3004 and others. Nothing in the class stops two names from sharing a
     * number, as CODE_1010_ALT shows.
     */
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3008 = 3008;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3012 = 3012;
    public static final int CODE_3015 = 3015;

    public static final int CODE_3100 = 3100;
    public static final int CODE_3110 = 3110;
    public static final int CODE_3111 = 3111;
    public static final int CODE_3112 = 3112;
    public static final int CODE_3113 = 3113;
    public static final int CODE_3114 = 3114;
    public static final int CODE_3115 = 3115;

    public static final int CODE_3200 = 3200;
    public static final int CODE_3201 = 3201;

    public static final int CODE_3300 = 3300;
    public static final int CODE_1210 = 1210;
    public static final int CODE_1211 = 1211;
    public static final int CODE_1212 = 1212;

    public static final int CODE_1300 = 1300;
    public static final int CODE_1301 = 1301;
    public static final int CODE_1302 = 1302;
    public static final int CODE_1310 = 1310;
    public static final int CODE_1311 = 1311;

    public static final int CODE_1400 = 1400;
    public static final int CODE_1401 = 1401;

    public static final int CODE_1500 = 1500;

    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2100 = 2100;
    public static final int CODE_2101 = 2101;
    public static final int CODE_2102 = 2102;
    public static final int CODE_2103 = 2103;
    public static final int CODE_2110 = 2110;
    public static final int CODE_2111 = 2111;
    public static final int CODE_2200 = 2200;
    public static final int CODE_2201 = 2201;
    public static final int CODE_2202 = 2202;
    /**
     * These two string keys sit inside the integer 2xxx run rather than with the other KEY_
     * strings.
     */
    public static final String KEY_SESSION_DEPTH = "sessionDepth";
    public static final String KEY_DYNAMIC_DEMAND_SOURCE = "dynamicDemandSource";

    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1100 = 1100;
    public static final int CODE_1101 = 1101;
    public static final int CODE_1102 = 1102;
    public static final int CODE_1110 = 1110;
    public static final int CODE_1111 = 1111;
    public static final int CODE_1112 = 1112;
    public static final int CODE_1113 = 1113;
    public static final int CODE_1200 = 1200;
    public static final int CODE_1201 = 1201;
    public static final int CODE_1202 = 1202;
    public static final int CODE_1203 = 1203;
    public static final int CODE_1204 = 1204;
    public static final int CODE_1205 = 1205;
    public static final int CODE_1206 = 1206;
    public static final int CODE_1207 = 1207;
    public static final int CODE_1208 = 1208;
    public static final int CODE_1209 = 1209;

    /**
     * Among the five-digit codes, several 81xxx and 82xxx values share their last three digits
     * (81312/82312, 81313/82313, and further down 81314/82314, 81317/82317), while 81315, 81316
     * and 81318 have no 82xxx partner.
     */
    public static final int CODE_83002 = 83002;
    public static final int CODE_83003 = 83003;
    public static final int CODE_83004 = 83004;
    public static final int CODE_83005 = 83005;
    public static final int CODE_83006 = 83006;
    public static final int CODE_83007 = 83007;
    public static final int CODE_81312 = 81312;
    public static final int CODE_81313 = 81313;
    public static final int CODE_81315 = 81315;
    public static final int CODE_81316 = 81316;
    public static final int CODE_82312 = 82312;
    public static final int CODE_82313 = 82313;

    /**
     * Same value as CODE_1010, so a switch cannot use both as case labels; the compiler rejects
     * duplicate case constants.
     */
    public static final int CODE_1010_ALT = 1010;
    public static final int CODE_1011 = 1011;

    /**
     * These error identifiers are camel-case strings separate from the numeric codes; nothing in
     * this class maps one to the other.
     */
    public static final String ERROR_NO_INTERNET_CONNECTION = "noInternetConnection";
    public static final String ERROR_NO_SERVER_RESPONSE = "noServerResponse";
    public static final String ERROR_SERVER_RESPONSE_INVALID = "serverResponseIsNotValid";

    public static final String ERROR_INVALID_APP_KEY = "invalidAppKey";

    /**
     * VALUE_ONE and VALUE_1 further down both equal 1. The limits are plain ints with no stated
     * unit.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    public static final int LIMIT_62 = 62;
    public static final int LIMIT_12 = 12;
    public static final int LIMIT_5 = 5;
    public static final int LIMIT_100 = 100;

    public static final String KEY_TOKEN = "token";

    // Gender
    public class Gender {
        /**
         * Gender is a non-static inner class, yet these fields may be static because they are
         * constant expressions. They are read as MediationConstants.Gender.UNKNOWN without
         * creating any instance.
         */
        public static final String UNKNOWN = "unknown";
        public static final String GENDER_MALE = "male";
        public static final String GENDER_FEMALE = "female";
    }
    /**
     * Lower-case unit name, paired with AD_UNIT_INTERSTITIAL near the end of the class.
     */
    public static final String AD_UNIT_REWARDED_VIDEO = "rewardedvideo";

    /**
     * Continues the 2200 to 2202 group above, which is split from it by the two string keys and
     * other constants.
     */
    public static final int CODE_2203 = 2203;
    public static final int CODE_2204 = 2204;
    public static final int CODE_2205 = 2205;
    public static final int CODE_2206 = 2206;
    public static final int CODE_2210 = 2210;
    public static final int CODE_2211 = 2211;
    public static final int CODE_2212 = 2212;

    /**
     * CODE_2000 sits after its larger neighbours, so the numeric order of the 2xxx codes does not
     * follow their order in the source.
     */
    public static final int CODE_2000 = 2000;
    public static final int CODE_2300 = 2300;
    public static final int CODE_2301 = 2301;
    public static final int CODE_2310 = 2310;
    public static final int CODE_2311 = 2311;
    public static final int CODE_2400 = 2400;
    public static final int CODE_2401 = 2401;
    public static final int CODE_2500 = 2500;

    public static final int CODE_90019 = 90019;

    /**
     * A second block of 8xxxx codes; its 81314/82314 and 81317/82317 pairs follow the pattern
     * noted above.
     */
    public static final int CODE_81000 = 81000;
    public static final int CODE_81001 = 81001;
    public static final int CODE_82000 = 82000;
    public static final int CODE_81314 = 81314;
    public static final int CODE_82314 = 82314;
    public static final int CODE_81317 = 81317;
    public static final int CODE_82317 = 82317;
    public static final int CODE_81318 = 81318;
    public static final int CODE_83000 = 83000;
    public static final int CODE_83001 = 83001;
    public static final String AD_UNIT_INTERSTITIAL = "interstitial";

    /**
     * VALUE_1 duplicates VALUE_ONE. VALUE_2 has no spelled-out counterpart.
     */
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;

    /**
     * Unlike the other strings, this one holds a name and a value joined by an equals sign in one
     * literal.
     */
    public static final String APP_LANGUAGE_KOTLIN = "appLanguage=Kotlin";
}
