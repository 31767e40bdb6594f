package com.daldenia.rcssdk;

/**
 * Settings constants
 */
public class RcsUseragentSettings {
    /// @name RCS Primary Settings
    /*@{*/
	
	/** @ingroup useragent
	@var RCS_SETTING_UA_ENABLED
	Useragent enabled.
	*/
	public static final int RCS_SETTING_UA_ENABLED = 2000;
    /** @ingroup useragent
    @var RCS_SETTING_UA_REGISTRATION_ENABLED
    (bool)Registration enabled.
    */
    public static final int RCS_SETTING_UA_REGISTRATION_ENABLED = 2001;
    /** @ingroup useragent
    @var RCS_SETTING_UA_DISPLAY_NAME
    (String)Display Name.
    */
    public static final int RCS_SETTING_UA_DISPLAY_NAME = 2002;
    /** @ingroup useragent
    @var RCS_SETTING_UA_HAS_CS
    Whether CS calls are supported.
    */
    public static final int RCS_SETTING_UA_HAS_CS = 2003;
    /** @ingroup useragent
    @var RCS_SETTING_UA_LOCK_PROXY_ADDR
    (String)Locked proxy address.
     */
    public static final int RCS_SETTING_UA_LOCK_PROXY_ADDR = 2004;
    /** @ingroup useragent
    @var RCS_SETTING_UA_LOCK_PROXY_PORT
    Locked proxy port.
    */
    public static final int RCS_SETTING_UA_LOCK_PROXY_PORT = 2005;
    /** @ingroup useragent
    @var RCS_SETTING_UA_INITIAL_AUTH_HEADER
    (String)Initial authentication SIP header.
    */
    public static final int RCS_SETTING_UA_INITIAL_AUTH_HEADER = 2006;
    /** @ingroup useragent
    @var RCS_SETTING_UA_CERTIFICATE_FILENAME
    (String)Certificate file name.
    */
    public static final int RCS_SETTING_UA_CERTIFICATE_FILENAME = 2007;
    /** @ingroup useragent
    @var RCS_SETTING_UA_GRUU
    (String)Globally Routable User Agent URI.
    */
    public static final int RCS_SETTING_UA_GRUU = 2008;
    /** @ingroup useragent
    @var RCS_SETTING_UA_SIP_INSTANCE
    (String)SIP instance.
     */
    public static final int RCS_SETTING_UA_SIP_INSTANCE = 2009;
    /** @ingroup useragent
    @var RCS_SETTING_UA_REG_DEFAULT_EXPIRES
    Default registration expiration.
    */
    public static final int RCS_SETTING_UA_REG_DEFAULT_EXPIRES = 2010;
    /** @ingroup useragent
    @var RCS_SETTING_UA_REG_LAST_EXPIRES
    Last registration expiration.
    @see RCS_SETTING_UA_REG_DEFAULT_EXPIRES
    */
    public static final int RCS_SETTING_UA_REG_LAST_EXPIRES = 2011;
    /** @ingroup useragent
    @var RCS_SETTING_UA_REG_MIN_EXPIRES
    Minimum registration expiration.
    @see RCS_SETTING_UA_REG_DEFAULT_EXPIRES
    */
    public static final int RCS_SETTING_UA_REG_MIN_EXPIRES = 2012;
    /** @ingroup useragent
    @var RCS_SETTING_CAP_MAX_REQ_NUMBER
    Maximum number of capability requests.
    */
    public static final int RCS_SETTING_CAP_MAX_REQ_NUMBER = 2013;
    /** @ingroup useragent
    @var RCS_SETTING_CAP_REUSE_TIMEOUT
    Timeout for reusing capability status.
    */
    public static final int RCS_SETTING_CAP_REUSE_TIMEOUT = 2014;
    /** @ingroup useragent
    @var RCS_SETTING_CAP_MIN_PULL_TIMEOUT
    Minimum capability pull interval.
    */
    public static final int RCS_SETTING_CAP_MIN_PULL_TIMEOUT = 2015;
    /** @ingroup useragent
    @var RCS_SETTING_CAP_MAX_ERRORS_AMOUNT
    Maximum amount of capability errors.
    */
    public static final int RCS_SETTING_CAP_MAX_ERRORS_AMOUNT = 2016;
    /** @ingroup useragent
    @var RCS_SETTING_CAP_ERROR_TIMEOUT
    Capability error timeout.
    @see RCS_SETTING_CAP_MAX_ERRORS_AMOUNT
    */
    public static final int RCS_SETTING_CAP_ERROR_TIMEOUT = 2017;
    /** @ingroup useragent
    @var RCS_SETTING_IM_SEND_READ_NOTIFICATIONS
    (bool)Send read notifications.
    */
    public static final int RCS_SETTING_IM_SEND_READ_NOTIFICATIONS = 2018;
    /** @ingroup useragent
    @var RCS_SETTING_IM_ADD_CHAT_EVENTS
    (bool)Add chat events.
    */
    public static final int RCS_SETTING_IM_ADD_CHAT_EVENTS = 2019;
    /** @ingroup useragent
    @var RCS_SETTING_IM_STORE_CPIM_DISPLAY_NAME
    (bool)Store the CPIM display name.
    */
    public static final int RCS_SETTING_IM_STORE_CPIM_DISPLAY_NAME = 2020;
    /** @ingroup useragent
    @var RCS_SETTING_FT_DOWNLOAD_PATH
    (String)File transfer download path.
    */
    public static final int RCS_SETTING_FT_DOWNLOAD_PATH = 2021;
    /** @ingroup useragent
    @var RCS_SETTING_FT_IGNORE_SIZE_WARNINGS
    (bool)Ignore size warnings for FT transfers
    */
    public static final int RCS_SETTING_FT_IGNORE_SIZE_WARNINGS = 2022;
    /** @ingroup useragent
    @var RCS_SETTING_FT_IGNORE_SIZE_LIMITS
    (bool)Ignore size limits for FT transfers
    */
    public static final int RCS_SETTING_FT_IGNORE_SIZE_LIMITS = 2023;
    /** @ingroup useragent
    @var RCS_SETTING_FT_AUTO_ACCEPT
    (bool)Auto accept FT transfers
    */
    public static final int RCS_SETTING_FT_AUTO_ACCEPT = 2024;
    /**  @ingroup useragent
    @var RCS_SETTING_PRESENCE_URI_FORMAT
    Presence URI format.
    */
    public static final int RCS_SETTING_PRESENCE_URI_FORMAT = 2025;
    /**  @ingroup videosetting
    @var RCS_SETTING_VIDEO_ROTATION_METHOD
    Video rotation method.
    */
    public static final int RCS_SETTING_VIDEO_ROTATION_METHOD = 2026;

    /**  @ingroup videosetting
    @var RCS_SETTING_VIDEO_PROFILE_LEVEL_ID
    Video profile level ID.
    */
    public static final int RCS_SETTING_VIDEO_PROFILE_LEVEL_ID = 2027;
    /** @ingroup useragent
    @ingroup videosetting
    @var RCS_SETTING_VIDEO_MAX_LOST_TIMEOUT
    Maximum lost timeout for video.
    */
    public static final int RCS_SETTING_VIDEO_MAX_LOST_TIMEOUT = 2028;
    /** @ingroup useragent
    @ingroup audiosetting
    @var RCS_SETTING_AUDIO_MAX_LOST_TIMEOUT
    Maximum lost timeout for audio.
    */
    public static final int RCS_SETTING_AUDIO_MAX_LOST_TIMEOUT = 2029;
    /** @ingroup calllissetting
    @var RCS_SETTING_CALL_VERIFYING_TIMEOUT
    Call verifying timeout.
    */
    public static final int RCS_SETTING_CALL_VERIFYING_TIMEOUT = 2030;
    /** @ingroup calllissetting
    @var RCS_SETTING_CALL_ENDING_TIMEOUT
    Call ending timeout.
    */
    public static final int RCS_SETTING_CALL_ENDING_TIMEOUT = 2031;
    /**  @ingroup useragent
    @var RCS_SETTING_IM_ADD_BYE_REASON
    (bool)Add bye reason
    */
    public static final int RCS_SETTING_IM_ADD_BYE_REASON = 2032;
    /**  @ingroup useragent
    @var RCS_SETTING_UA_MAX_RECONNECTION_TIMEOUT
    Maximum reconnection timeout.
    */
    public static final int RCS_SETTING_UA_MAX_RECONNECTION_TIMEOUT = 2033;
    /**  @ingroup useragent
    @var RCS_SETTING_UA_PRODUCT_ID
    (String)Product ID.
    */
    public static final int RCS_SETTING_UA_PRODUCT_ID = 2034;
    /**  @ingroup useragent
    @var RCS_SETTING_UA_PRODUCT_NAME
    (String)Product name.
    */
    public static final int RCS_SETTING_UA_PRODUCT_NAME = 2035;
    /**  @ingroup useragent
    @var RCS_SETTING_UA_PRODUCT_VERSION
    (String)Product version.
    */
    public static final int RCS_SETTING_UA_PRODUCT_VERSION = 2036;
    /**  @ingroup useragent
    @var RCS_SETTING_SIP_TIMER_MODE
    Session timer mode.
    */
    public static final int RCS_SETTING_SIP_TIMER_MODE = 2037;
    /**  @ingroup useragent
    @var RCS_SETTING_SIP_TIMER_EXPIRES
    Session timer expiration value
    */
    public static final int RCS_SETTING_SIP_TIMER_EXPIRES = 2038;
    /**  @ingroup useragent
    @var RCS_SETTING_SIP_TIMER_MIN_EXPIRES
    Session timer minimum expiration value
    */
    public static final int RCS_SETTING_SIP_TIMER_MIN_EXPIRES = 2039;
    /**  @ingroup callsetting
    @var RCS_SETTING_CALL_EARLY_MEDIA
    (bool)Early Media
    */
    public static final int RCS_SETTING_CALL_EARLY_MEDIA = 2040;
    /**  @ingroup callsetting
    @var RCS_SETTING_CALL_DTMF_MODE
    DTMF Mode.
    */
    public static final int RCS_SETTING_CALL_DTMF_MODE = 2041;
    /**  @ingroup useragent
    @var RCS_SETTING_SIP_USE_RPORT
    (bool)Use rport
    */
    public static final int RCS_SETTING_SIP_USE_RPORT = 2042;
    /**  @ingroup useragent
    @var RCS_SETTING_SIP_USE_ALIAS
    (bool)Use alias
    */
    public static final int RCS_SETTING_SIP_USE_ALIAS = 2043;
    /**  @ingroup useragent
    @var RCS_SETTING_SIP_USER_DEFINED_HEADERS
    (String)User defined SIP headers.
    */
    public static final int RCS_SETTING_SIP_USER_DEFINED_HEADERS = 2044;
    /**  @ingroup useragent
    @var RCS_SETTING_UA_FEATURES
    (String)Useragent features.
    */
    public static final int RCS_SETTING_UA_FEATURES = 2045;
    /**  @ingroup useragent
    @var RCS_SETTING_UA_CONFIGURATION_PROFILE
    Useragent configuration profile.
    */
    public static final int RCS_SETTING_UA_CONFIGURATION_PROFILE = 2046;
    /**  @ingroup additionalsettings
    @var RCS_SETTING_IM_ADD_CALL_EVENTS
    (bool)Add call events
    */
    public static final int RCS_SETTING_IM_ADD_CALL_EVENTS = 2047;
    /**  @ingroup additionalsettings
    @var RCS_SETTING_IM_SMSC
    (String)SMSC address.
    */
    public static final int RCS_SETTING_IM_SMSC = 2048;
    /**  @ingroup runtimesettings
    @var RCS_SETTING_CALL_PRECONDITIONS
    Call preconditions
    */
    public static final int RCS_SETTING_CALL_PRECONDITIONS = 2049;
    /**  @ingroup runtimesettings
    @var RCS_SETTING_CALL_ENABLE_PRECONDITIONS
    (bool)Enable call preconditions
    @see RCS_SETTING_CALL_PRECONDITIONS
    */
    public static final int RCS_SETTING_CALL_ENABLE_PRECONDITIONS = 2050;
    /**  @ingroup runtimesettings
    @var RCS_SETTING_CALL_ANONYMIZATION
    Call anonymization
    */
    public static final int RCS_SETTING_CALL_ANONYMIZATION = 2051;
    /**  @ingroup runtimesettings
    @var RCS_SETTING_UA_RECONNECTION_TIMEOUT
    Reconnection timeout.
    @see RCS_SETTING_UA_MAX_RECONNECTION_TIMEOUT
    */
    public static final int RCS_SETTING_UA_RECONNECTION_TIMEOUT = 2052;
    /**  @ingroup setting
    @var RCS_SETTING_UA_CONNECTION_TIMEOUT
    Connection timeout.
    */
    public static final int RCS_SETTING_UA_CONNECTION_TIMEOUT = 2053;
    /**  @ingroup setting
    @var RCS_SETTING_UA_TELEPHONY_TAG
    (String)Telephony feature tag.
    */
    public static final int RCS_SETTING_UA_TELEPHONY_TAG = 2054;
    /**  @ingroup setting
    @var RCS_SETTING_UA_REG_EVENT_SUBSCRIPTION
    (bool)Subscribe to the reg event package
    */
    public static final int RCS_SETTING_UA_REG_EVENT_SUBSCRIPTION = 2055;
    /**  @ingroup setting
    @var RCS_SETTING_UA_ADD_USER_PHONE
    (bool)Add user=phone
    */
    public static final int RCS_SETTING_UA_ADD_USER_PHONE = 2056;
    /**  @ingroup setting
    @var RCS_SETTING_CALL_VOLUME
    Call playback volume.
    */
    public static final int RCS_SETTING_CALL_VOLUME = 2057;
    /**  @ingroup setting
    @var RCS_SETTING_MIC_VOLUME
    Microphone volume.
    */
    public static final int RCS_SETTING_MIC_VOLUME = 2058;
    /**  @ingroup setting
    @var RCS_SETTING_IM_MMS_GATEWAY
    (String)MMS gateway
    */
    public static final int RCS_SETTING_IM_MMS_GATEWAY = 2059;
    /**  @ingroup setting
    @var RCS_SETTING_IM_MMS_MAXSIZE
    Maximum MMS message size
    */
    public static final int RCS_SETTING_IM_MMS_MAXSIZE = 2060;
    /**  @ingroup setting
    @var RCS_SETTING_UA_DISABLE_PHONE_CONTEXT
    (bool)Disable phone context.
    */
    public static final int RCS_SETTING_UA_DISABLE_PHONE_CONTEXT = 2061;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_JB_SIZE
    Jitter buffer size
    */
    public static final int RCS_SETTING_AUDIO_JB_SIZE = 2062;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_JB_PREFETCH_MIN
    Jitter buffer prefetch min
    */
    public static final int RCS_SETTING_AUDIO_JB_PREFETCH_MIN = 2063;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_JB_PREFETCH_MAX
    Jitter buffer prefetch max
    */
    public static final int RCS_SETTING_AUDIO_JB_PREFETCH_MAX = 2064;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_JB_PREFETCH_INIT
    Jitter buffer prefetch init
    */
    public static final int RCS_SETTING_AUDIO_JB_PREFETCH_INIT = 2065;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_MIN_CFG
    Minimal audio configuration.
    */
    public static final int RCS_SETTING_AUDIO_MIN_CFG = 2066;
    /**  @ingroup audiosetting
    @var RCS_SETTING_CALL_ADD_TIAS
    (bool)Add TIAS
    */
    public static final int RCS_SETTING_CALL_ADD_TIAS = 2067;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_AEC_MODE
    Echo canceller mode
    */
    public static final int RCS_SETTING_AUDIO_AEC_MODE = 2068;
    /**  @ingroup audiosetting
    @var RCS_SETTING_AUDIO_AEC_TAIL
    Echo canceller tail length
    */
    public static final int RCS_SETTING_AUDIO_AEC_TAIL = 2069;
    /**  @ingroup callsetting
    @var RCS_SETTING_CALL_RECORDING_PATH
    (String)Call recording path
    */
    public static final int RCS_SETTING_CALL_RECORDING_PATH = 2070;
    /**  @ingroup callsetting
    @var RCS_SETTING_AUDIO_QOS_DSCP
    DSCP code value for audio RTP packets.
    */
    public static final int RCS_SETTING_AUDIO_QOS_DSCP = 2071;
    /**  @ingroup callsetting
    @var RCS_SETTING_VIDEO_QOS_DSCP
    DSCP code value for video RTP packets.
    */
    public static final int RCS_SETTING_VIDEO_QOS_DSCP = 2072;
    /**  @ingroup setting
    @var RCS_SETTING_SIP_DISABLE_MODERN_CRYPTOGRAPHY
    (bool)Disable modern cryptography
    */
    public static final int RCS_SETTING_SIP_DISABLE_MODERN_CRYPTOGRAPHY = 2073;

    /**  @ingroup setting
    @var RCS_SETTING_CALL_MAX_CONF_SIZE
    Maximum conference size.
    */
    public static final int RCS_SETTING_CALL_MAX_CONF_SIZE = 2074;
    /**  @ingroup setting
    @var RCS_SETTING_REQUIRE_E2AE_ENCRYPTION
    (bool)Require E2AE encryption.
    */
    public static final int RCS_SETTING_REQUIRE_E2AE_ENCRYPTION = 2075;
    /**  @ingroup setting
    @var RCS_SETTING_HANDOVER_AFTER_REGISTER
    (bool)Handover after register.
    */
    public static final int RCS_SETTING_HANDOVER_AFTER_REGISTER = 2076;
    /**  @ingroup setting
    @var RCS_SETTING_CALL_RESET_TRANSPORT_ON_SRTP_UPDATE
    (bool)Reset call transport on SRTP update
    */
    public static final int RCS_SETTING_CALL_RESET_TRANSPORT_ON_SRTP_UPDATE = 2077;
    /**  @ingroup setting
    @var RCS_SETTING_UA_MCC
    Mobile Country Code.
    */
    public static final int RCS_SETTING_UA_MCC = 2078;
    /**  @ingroup setting
    @var RCS_SETTING_UA_MNC
    Mobile Network Code.
    */
    public static final int RCS_SETTING_UA_MNC = 2079;
    /**  @ingroup setting
    @var RCS_SETTING_UA_USER_LANGUAGE
    Useragent user language
    */
    public static final int RCS_SETTING_UA_USER_LANGUAGE = 2080;
    /**  @ingroup setting
    @var RCS_SETTING_UA_URI_FORMAT
    URI format.
    */
    public static final int RCS_SETTING_UA_URI_FORMAT = 2081;
    /**  @ingroup setting
    @var RCS_SETTING_CALL_BLOCK_BLACKLISTED
    (bool)Block blacklisted calls
    */
    public static final int RCS_SETTING_CALL_BLOCK_BLACKLISTED = 2082;
    /**  @ingroup setting
    @var RCS_SETTING_CALL_LOG_BLOCKED
    (bool)Log blocked calls
    */
    public static final int RCS_SETTING_CALL_LOG_BLOCKED = 2083;
    /**  @ingroup setting
    @var RCS_SETTINGS_IM_BOTDIR_VERSION
    Botdir version
    */
    public static final int RCS_SETTINGS_IM_BOTDIR_VERSION = 2084;
    /**  @ingroup setting
    @var RCS_SETTINGS_UA_BLOCKED_LEN
    Blocked length
    */
    public static final int RCS_SETTINGS_UA_BLOCKED_LEN = 2085;
    /**  @ingroup setting
    @var RCS_SETTING_UA_PRODUCT_VENDOR
    (String)Product vendor
    */
    public static final int RCS_SETTING_UA_PRODUCT_VENDOR = 2086;
    /**  @ingroup setting
    @var RCS_SETTING_SIP_CONTACT_TAGS
    (String)SIP Contact tags
    */
    public static final int RCS_SETTING_SIP_CONTACT_TAGS = 2087;
    /**  @ingroup setting
    @var RCS_SETTING_DNS_SERVERS
    DNS servers
    */
    public static final int RCS_SETTING_DNS_SERVERS = 2088;
    /**  @ingroup setting
    @var RCS_SETTING_CALL_KEEP_HANDOVER_PROXY
    (bool)Keep call handover proxy
    */
    public static final int RCS_SETTING_CALL_KEEP_HANDOVER_PROXY = 2089;
    /**  @ingroup setting
    @var RCS_SETTING_UA_ENCRYPT_CFG_FILES
    (bool)Encrypt configuration files
    */
    public static final int RCS_SETTING_UA_ENCRYPT_CFG_FILES = 2090;
    /**  @ingroup setting
    @var RCS_SETTING_UA_IMEI
    (String)IMEI
    */
    public static final int RCS_SETTING_UA_IMEI = 2091;
    /**  @ingroup setting
    @var RCS_SETTINGS_EPDG_ADDRESS
    (String)ePDG address
    */
    public static final int RCS_SETTINGS_EPDG_ADDRESS = 2092;
    /**  @ingroup setting
    @var RCS_SETTINGS_EPDG_EAP_IDENTITY
    (String)ePDG EAP identity
    */
    public static final int RCS_SETTINGS_EPDG_EAP_IDENTITY = 2093;
    /**  @ingroup setting
    @var RCS_SETTING_ENABLE_NATIVE_CODECS
    (bool)Enable native codecs
    */
    public static final int RCS_SETTING_ENABLE_NATIVE_CODECS = 2094;

    /**  @ingroup setting
    @var RCS_SETTING_END
    End of settings
    */
    public static final int RCS_SETTING_END = 2095;

    /*@}*/
}
