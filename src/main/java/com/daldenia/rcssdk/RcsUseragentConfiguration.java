/*
 * Defines a flat table of named integer keys, one public static final int per configuration
 * parameter, with no behaviour of its own. The keys run from 4000 upward, one apart, with no gaps
 * or repeats, and end with a sentinel one past the highest key. Blank lines and name prefixes
 * group related keys, but the numbering ignores those groups and continues as one sequence. Every
 * field is a compile-time constant, so the Java compiler copies each value into any class that
 * reads it. A changed number therefore takes effect in those classes only after they are
 * recompiled.
 */
package com.daldenia.rcssdk;

/**
 * Holds constants only, with no instance state and no methods. Keys are read statically as
 * RcsUseragentConfiguration.RCS_AC_..., so the implicit public constructor is never needed.
 */
public class RcsUseragentConfiguration {
    /**
     * Lowest key and the base of the numbering. Subtracting 4000 from any key gives its zero-based
     * position: RCS_AC_TOKEN (4002) maps to 2, and RCS_AC_PLUGINS_CATALOG_URI (4277) maps to 277.
     */
    public static final int RCS_AC_VERSION = 4000;
    public static final int RCS_AC_VALIDITY = 4001;
    public static final int RCS_AC_TOKEN = 4002;
    public static final int RCS_AC_TOKEN_VALIDITY = 4003;

    /**
     * The eight RCS_AC_MSG_ keys fill 4004 through 4011 without a break, so key >=
     * RCS_AC_MSG_TITLE && key <= RCS_AC_MSG_BACK_BTN selects exactly this group. Adding a member
     * in the middle would mean renumbering every key after it.
     */
    public static final int RCS_AC_MSG_TITLE = 4004;
    public static final int RCS_AC_MSG_MESSAGE = 4005;
    public static final int RCS_AC_MSG_ACCEPT_BTN = 4006;
    public static final int RCS_AC_MSG_REJECT_BTN = 4007;
    public static final int RCS_AC_MSG_RETRY_BTN = 4008;
    public static final int RCS_AC_MSG_CLOSE_BTN = 4009;
    public static final int RCS_AC_MSG_OK_BTN = 4010;
    public static final int RCS_AC_MSG_BACK_BTN = 4011;

    /**
     * Values follow declaration order, not the digit that ends each name. They run 4012, 4013,
     * 4014, so RCS_AC_TIMER4 is 4014 and no key can be worked out from its suffix.
     */
    public static final int RCS_AC_TIMER1 = 4012;
    public static final int RCS_AC_TIMER2 = 4013;
    public static final int RCS_AC_TIMER4 = 4014;

    /**
     * These take 4015 to 4017, directly after the timers, and continue the single running
     * sequence.
     */
    public static final int RCS_AC_PRIVATEUSERID = 4015;
    public static final int RCS_AC_PUBLICUSERID = 4016;
    public static final int RCS_AC_HOMEDOMAINNAME = 4017;

    /**
     * Three keys, 4018 to 4020; the blank line above separates them by name only, not by number.
     */
    public static final int RCS_AC_NATURLFMT = 4018;
    public static final int RCS_AC_INTURLFMT = 4019;
    public static final int RCS_AC_QVALUE = 4020;

    /**
     * Nine RCS_AC_SDPAR_ keys fill 4021 to 4029. RCS_AC_MAXSIZEIMAGESHARE at 4030 shares this
     * block but not the prefix, so a range meant to cover only the prefix must stop at 4029.
     */
    public static final int RCS_AC_SDPAR_VOICECALLS = 4021;
    public static final int RCS_AC_SDPAR_CHAT = 4022;
    public static final int RCS_AC_SDPAR_SENDSMS = 4023;
    public static final int RCS_AC_SDPAR_SENDMMS = 4024;
    public static final int RCS_AC_SDPAR_FILETRANSFER = 4025;
    public static final int RCS_AC_SDPAR_VIDEOSHARE = 4026;
    public static final int RCS_AC_SDPAR_IMAGESHARE = 4027;
    public static final int RCS_AC_SDPAR_VIDEOCALL = 4028;
    public static final int RCS_AC_SDPAR_GEOLOCPUSH = 4029;
    public static final int RCS_AC_MAXSIZEIMAGESHARE = 4030;

    /**
     * Starts the longest stretch without blank lines: 66 keys, 4031 through 4096. The numbering
     * stays continuous only while each value is exactly one above the line before it.
     */
    public static final int RCS_AC_MAXTIMEVIDEOSHARE = 4031;
    public static final int RCS_AC_ICSI = 4032;
    public static final int RCS_AC_ICSIRESALLOCMODE = 4033;
    public static final int RCS_AC_ADDRESS = 4034;
    public static final int RCS_AC_ADDRESSTYPE = 4035;
    public static final int RCS_AC_VOICEDOMAINPREFEUTRAN = 4036;
    public static final int RCS_AC_SMSOVERIPINDI = 4037;
    public static final int RCS_AC_KEEPALIVEENABLED = 4038;
    public static final int RCS_AC_VOICEDOMAINPREFUTRAN = 4039;
    public static final int RCS_AC_MOBMANIMSVOICETERMINATION = 4040;
    public static final int RCS_AC_REGRETRYBASETIME = 4041;
    public static final int RCS_AC_REGRETRYMAXTIME = 4042;
    public static final int RCS_AC_PHONECONTEXT = 4043;
    /**
     * A separate key from RCS_AC_PUBLICUSERID at 4016, 28 values away. The shared part of the name
     * does not make them aliases of one parameter.
     */
    public static final int RCS_AC_PC_PUBLICUSERID = 4044;
    public static final int RCS_AC_AUTHTYPE = 4045;
    public static final int RCS_AC_REALM = 4046;
    public static final int RCS_AC_USERNAME = 4047;
    public static final int RCS_AC_USERPWD = 4048;
    public static final int RCS_AC_APPREF = 4049;
    public static final int RCS_AC_ENDUSERCONFREQID = 4050;
    public static final int RCS_AC_PSSIGNALLING = 4051;
    public static final int RCS_AC_PSMEDIA = 4052;
    public static final int RCS_AC_PSRTMEDIA = 4053;
    public static final int RCS_AC_PSSIGNALLINGROAMING = 4054;
    public static final int RCS_AC_PSMEDIAROAMING = 4055;
    public static final int RCS_AC_PSRTMEDIAROAMING = 4056;
    public static final int RCS_AC_WIFISIGNALLING = 4057;
    public static final int RCS_AC_WIFIMEDIA = 4058;
    public static final int RCS_AC_WIFIRTMEDIA = 4059;
    public static final int RCS_AC_OTHER_UUIDVALUE = 4060;
    /**
     * RCS_AC_SERVICES_ and RCS_AC_SERVICE_ keys interleave between 4061 and 4082. The singular
     * prefix holds 4072 to 4080, with plural ones on both sides (4061 to 4071 and 4081 to 4082),
     * so filtering by either prefix does not give one contiguous range.
     */
    public static final int RCS_AC_SERVICES_PRESENCE = 4061;
    public static final int RCS_AC_SERVICES_CHAT = 4062;
    public static final int RCS_AC_SERVICES_GROUPCHAT = 4063;
    public static final int RCS_AC_SERVICES_FILE_TRANSFER = 4064;
    public static final int RCS_AC_SERVICES_STANDALONE_MSG = 4065;
    public static final int RCS_AC_SERVICES_GEOLOCPULL = 4066;
    public static final int RCS_AC_SERVICES_GEOLOCPUSH = 4067;
    public static final int RCS_AC_SERVICES_VIDEO_SHARE = 4068;
    public static final int RCS_AC_SERVICES_IMAGE_SHARE = 4069;
    public static final int RCS_AC_SERVICES_IP_VOICE_CALL = 4070;
    public static final int RCS_AC_SERVICES_IP_VIDEO_CALL = 4071;
    public static final int RCS_AC_SERVICE_IR94VIDEOAUTH = 4072;
    public static final int RCS_AC_SERVICE_ALLOWRCSEXTENSIONS = 4073;
    public static final int RCS_AC_SERVICE_COMPOSERAUTH = 4074;
    public static final int RCS_AC_SERVICE_SHAREDMAPAUTH = 4075;
    public static final int RCS_AC_SERVICE_SHAREDSKETCHAUTH = 4076;
    public static final int RCS_AC_SERVICE_POSTCALLAUTH = 4077;
    public static final int RCS_AC_SERVICE_IR51VOICEAUTH = 4078;
    public static final int RCS_AC_SERVICE_IR51VIDEOAUTH = 4079;
    public static final int RCS_AC_SERVICE_VVMAUTH = 4080;
    public static final int RCS_AC_SERVICES_SUPPORTED_RCS_VERSIONS = 4081;
    public static final int RCS_AC_SERVICES_SUPPORTED_RCS_PROFILE_VERSIONS = 4082;
    public static final int RCS_AC_REVOKETIMER = 4083;
    public static final int RCS_AC_ENABLEPNBMANAGEMENT = 4084;
    public static final int RCS_AC_ENABLEXDMSUBSCRIBE = 4085;
    public static final int RCS_AC_XCAPROOTURI = 4086;
    public static final int RCS_AC_XCAPAUTHENTICATIONUSERNAME = 4087;
    public static final int RCS_AC_XCAPAUTHENTICATIONSECRET = 4088;
    public static final int RCS_AC_XCAPAUTHENTICATIONTYPE = 4089;
    public static final int RCS_AC_GEOLOC_TEXTMAXLENGTH = 4090;
    public static final int RCS_AC_GEOLOC_LOCINFOMAXVALID = 4091;
    public static final int RCS_AC_GEOLOC_OPEN = 4092;
    public static final int RCS_AC_GEOLOC_PULLAPIGWADDR = 4093;
    public static final int RCS_AC_GEOLOC_PULLBLOCKTIMER = 4094;
    public static final int RCS_AC_GEOLOC_ADDR = 4095;
    public static final int RCS_AC_GEOLOC_ADDRTYPE = 4096;

    /**
     * A second long run begins at 4097 and continues for 122 keys to 4218 under several name
     * prefixes. The blank line above is the only break between the two runs; the numbers
     * themselves carry straight on from 4096.
     */
    public static final int RCS_AC_IM_MSGTECH = 4097;
    public static final int RCS_AC_IMCAPALWAYSON = 4098;
    public static final int RCS_AC_GROUPCHATFULLSTANDFWD = 4099;
    public static final int RCS_AC_GROUPCHATONLYFSTANDFWD = 4100;
    public static final int RCS_AC_IMWARNSF = 4101;
    public static final int RCS_AC_SMSFALLBACKAUTH = 4102;
    public static final int RCS_AC_IMCAPNONRCS = 4103;
    public static final int RCS_AC_IMWARNIW = 4104;
    public static final int RCS_AC_AUTACCEPT = 4105;
    public static final int RCS_AC_IMSESSIONSTART = 4106;
    public static final int RCS_AC_AUTACCEPTGROUPCHAT = 4107;
    public static final int RCS_AC_IM_FIRSTMSGINVITE = 4108;
    public static final int RCS_AC_TIMERIDLE = 4109;
    public static final int RCS_AC_MAXCONCURRENTSESSION = 4110;
    public static final int RCS_AC_IM_MULTIMEDIACHAT = 4111;
    public static final int RCS_AC_MAXSIZE1TO1 = 4112;
    public static final int RCS_AC_MAXSIZE1TOM = 4113;
    public static final int RCS_AC_FTWARNSIZE = 4114;
    public static final int RCS_AC_MAXSIZEFILETR = 4115;
    public static final int RCS_AC_FTTHUMB = 4116;
    public static final int RCS_AC_FTFTSTANDFWENABLED = 4117;
    public static final int RCS_AC_FTCAPALWAYSON = 4118;
    public static final int RCS_AC_FTAUTACCEPT = 4119;
    public static final int RCS_AC_FTHTTPCSURI = 4120;
    public static final int RCS_AC_FTHTTPCSUSER = 4121;
    public static final int RCS_AC_FTHTTPCSPWD = 4122;
    public static final int RCS_AC_FTDEFAULTMECH = 4123;
    public static final int RCS_AC_FTHTTPFALLBACK = 4124;
    public static final int RCS_AC_PRESSRVCAP = 4125;
    public static final int RCS_AC_DEFERREDMSGFUNCURI = 4126;
    public static final int RCS_AC_MAXADHOCGROUPSIZE = 4127;
    public static final int RCS_AC_CONFFCTYURI = 4128;
    public static final int RCS_AC_EXPLODERURI = 4129;
    public static final int RCS_AC_POLLINGPERIOD = 4130;
    public static final int RCS_AC_POLLINGRATE = 4131;
    public static final int RCS_AC_POLLINGRATEPERIOD = 4132;
    public static final int RCS_AC_CAPINFOEXPIRY = 4133;
    public static final int RCS_AC_CAPDISCOVERY_DEFAULTDISC = 4134;
    public static final int RCS_AC_CAP_MSGCAPVALIDITY = 4135;
    public static final int RCS_AC_RCSEONLYAPN = 4136;
    public static final int RCS_AC_ENABLERCSESWITCH = 4137;
    public static final int RCS_AC_APN_ALWAYSUSEIMSAPN = 4138;
    public static final int RCS_AC_OTHER_ALLOWVSSAVE = 4139;
    public static final int RCS_AC_OTHER_IPCALLBREAKOUT = 4140;
    public static final int RCS_AC_OTHER_IPCALLBREAKOUTCS = 4141;
    public static final int RCS_AC_OTHER_RCSIPVIDEOCALLUPGRADEFROMCS = 4142;
    public static final int RCS_AC_OTHER_RCSIPVIDEOCALLUPGRADEONCAPERROR = 4143;
    public static final int RCS_AC_OTHER_RCSIPVIDEOCALLUPGRADEATTEMPTEARLY = 4144;
    public static final int RCS_AC_UX_MESSAGINGUX = 4145;
    public static final int RCS_AC_DELIVERYTIMEOUT = 4146;
    /**
     * RCS_AC_FTHTTPCAPALWAYSON at 4147 and RCS_AC_FTCAPALWAYSON at 4118 are distinct values. Code
     * that handles one does not reach the other.
     */
    public static final int RCS_AC_FTHTTPCAPALWAYSON = 4147;
    public static final int RCS_AC_CUSTOM_CONTACTS_URL = 4148;
    public static final int RCS_AC_AVAILABILITYAUTH = 4149;
    public static final int RCS_AC_AUTMA = 4150;
    public static final int RCS_AC_FAVLINK_OPFAVURL = 4151;
    public static final int RCS_AC_FAVLINK_LABELMAXLENGTH = 4152;
    public static final int RCS_AC_ICONMAXSIZE = 4153;
    public static final int RCS_AC_NOTEMAXSIZE = 4154;
    public static final int RCS_AC_PRESENCE_VIP_NONVIPPOLLPERIODSETTING = 4155;
    public static final int RCS_AC_PRESENCE_VIP_NONVIPMAXPOLLPERPERIOD = 4156;
    public static final int RCS_AC_PUBLISHTIMER = 4157;
    public static final int RCS_AC_PRESENCE_NICKNAMELENGTH = 4158;
    public static final int RCS_AC_PRESENCE_LOCATION_TEXTMAXLENGTH = 4159;
    public static final int RCS_AC_PRESENCE_LOCATION_LOCINFOMAXVALIDTIME = 4160;
    public static final int RCS_AC_CLIENTOBJDATALIMIT = 4161;
    public static final int RCS_AC_CONTENTSERVERURI = 4162;
    public static final int RCS_AC_SOURCETHROTTLEPUBLISH = 4163;
    public static final int RCS_AC_MAXNUMBEROFSUBSINPRESENCELIST = 4164;
    public static final int RCS_AC_SERVICEURITEMPLATE = 4165;
    public static final int RCS_AC_RLSURI = 4166;
    /**
     * RCS_AC_CPM_ keys occupy 4167 to 4177 here. Two more RCS_AC_CPM_MESSAGESTORE_ keys appear
     * further down at 4187 and 4188, so this prefix does not map to one contiguous range.
     */
    public static final int RCS_AC_CPM_STANDALONEMSG_MAXSIZESTANDALONE = 4167;
    public static final int RCS_AC_CPM_MESSAGESTORE_URL = 4168;
    public static final int RCS_AC_CPM_MESSAGESTORE_NOTIF_URL = 4169;
    public static final int RCS_AC_CPM_MESSAGESTORE_AUTHPROT = 4170;
    public static final int RCS_AC_CPM_MESSAGESTORE_USERNAME = 4171;
    public static final int RCS_AC_CPM_MESSAGESTORE_USERPWD = 4172;
    public static final int RCS_AC_CPM_MESSAGESTORE_EVENTRPTING = 4173;
    public static final int RCS_AC_CPM_MESSAGESTORE_AUTHARCHIVE = 4174;
    public static final int RCS_AC_CPM_MESSAGESTORE_SYNCTIMER = 4175;
    public static final int RCS_AC_CPM_MESSAGESTORE_SMSSTORE = 4176;
    public static final int RCS_AC_CPM_MESSAGESTORE_MMSSTORE = 4177;
    public static final int RCS_AC_CAPDISCCOMMONSTACK = 4178;
    public static final int RCS_AC_IM_GROUPCHATNONRCSWHITELIST_IMCAPNONRCSGROUPCHAT = 4179;
    public static final int RCS_AC_IM_GROUPCHATALLOWEDPREFIXES_PREFIX = 4180;
    public static final int RCS_AC_CHATREVOKETIMER = 4181;
    public static final int RCS_AC_NONRCSCAPINFOEXPIRY = 4182;
    public static final int RCS_AC_CAPDISCOVERYWL_PREFIX = 4183;
    public static final int RCS_AC_OTHER_EXTENSIONSMAXMSRPSIZE = 4184;
    public static final int RCS_AC_MAX_RRAM_DURATION = 4185;
    public static final int RCS_AC_MAXSIZEFILETRINCOMING = 4186;
    public static final int RCS_AC_CPM_MESSAGESTORE_DATACONNECTIONSYNCTIMER = 4187;
    public static final int RCS_AC_CPM_MESSAGESTORE_DISABLEDIRECTIONHEADER = 4188;
    public static final int RCS_AC_CAPDISCOVERY_DISABLEINITIALADDRESSBOOKSCAN = 4189;
    public static final int RCS_AC_APN_NOMSRPSUPPORT = 4190;
    public static final int RCS_AC_OTHER_IPVIDEOCALLDEFAULTMECH = 4191;
    /**
     * Nine RCS_AC_NAP_ keys, 4192 to 4200, including the nested AUTHINFO and BEARERPARAMS names,
     * which stay in the same flat sequence.
     */
    public static final int RCS_AC_NAP_ID = 4192;
    public static final int RCS_AC_NAP_NAME = 4193;
    public static final int RCS_AC_NAP_ADDRTYPE = 4194;
    public static final int RCS_AC_NAP_ADDR = 4195;
    public static final int RCS_AC_NAP_BEARERTYPE = 4196;
    public static final int RCS_AC_NAP_AUTHINFO_AUTHTYPE = 4197;
    public static final int RCS_AC_NAP_AUTHINFO_AUTHNAME = 4198;
    public static final int RCS_AC_NAP_AUTHINFO_AUTHSECRET = 4199;
    public static final int RCS_AC_NAP_BEARERPARAMS_3GPPPS_PDPTYPE = 4200;
    /**
     * Ten RCS_AC_PROXY_ keys, 4201 to 4210. Names are used as spelled, since code refers to these
     * exact identifiers.
     */
    public static final int RCS_AC_PROXY_ID = 4201;
    public static final int RCS_AC_PROXY_NAME = 4202;
    public static final int RCS_AC_PROXY_ADDDRTYPE = 4203;
    public static final int RCS_AC_PROXY_ADDR = 4204;
    public static final int RCS_AC_PROXY_AUHTINFO_AUTHTYPE = 4205;
    public static final int RCS_AC_PROXY_AUHTINFO_AUTHNAME = 4206;
    public static final int RCS_AC_PROXY_AUHTINFO_AUTHSECRET = 4207;
    public static final int RCS_AC_PROXY_CONREF = 4208;
    public static final int RCS_AC_PROXY_PORT_NBR = 4209;
    public static final int RCS_AC_PROXY_PORT_Services = 4210;
    /**
     * Three RCS_AC_MMS_ keys, 4211 to 4213.
     */
    public static final int RCS_AC_MMS_NAME = 4211;
    public static final int RCS_AC_MMS_CONREF = 4212;
    public static final int RCS_AC_MMS_ADDR = 4213;
    /**
     * Five keys, 4214 to 4218, end the second long run. 4218 is the last value before the blank
     * line below.
     */
    public static final int RCS_AC_IMSAPP_JOYN_IR51PREVALENCE = 4214;
    public static final int RCS_AC_SERVICE_EXT_JOYN_MOMMSAUTH = 4215;
    public static final int RCS_AC_SERVICE_EXT_JOYN_CONNMOCONTROL = 4216;
    public static final int RCS_AC_SERVICE_EXT_JOYN_IR51VOICEAUTH = 4217;
    public static final int RCS_AC_SERVICE_EXT_JOYN_IR51VIDEOAUTH = 4218;

    /**
     * Set apart by blank lines, yet it keeps the sequence by taking 4219, right after 4218.
     */
    public static final int RCS_AC_IM_CAPAGNOSTICMSG = 4219;

    /**
     * Eight keys, 4220 to 4227. RCS_AC_IMSI at 4226 starts with the same letters as the
     * RCS_AC_IMS_ block at 4269, so a text match on "RCS_AC_IMS" alone would catch both.
     */
    public static final int RCS_AC_CAP_LASTSEENACTIVE = 4220;
    public static final int RCS_AC_UX_VIDEOUX = 4221;
    public static final int RCS_AC_UX_INCALLUX = 4222;
    public static final int RCS_AC_UX_IR51SWITCHUX = 4223;
    public static final int RCS_AC_UX_IPVIDEOCALLNONRCS = 4224;
    public static final int RCS_AC_P_CSCF_ADDRESS = 4225;
    public static final int RCS_AC_IMSI = 4226;
    public static final int RCS_AC_RESALLOCMODE = 4227;

    /**
     * This block spans 4228 to 4241. Its eleven RCS_AC_DATAOFF_ keys sit at 4230 through 4240.
     */
    public static final int RCS_AC_SS_DOMAIN_SETTINGS = 4228;
    public static final int RCS_AC_PS_DOMAIN_IMS_SS_CONTROL_PREFERENCE = 4229;
    public static final int RCS_AC_DATAOFF_RCSMESSAGING = 4230;
    public static final int RCS_AC_DATAOFF_FILETRANSFER = 4231;
    public static final int RCS_AC_DATAOFF_SMSOIP = 4232;
    public static final int RCS_AC_DATAOFF_MMS = 4233;
    public static final int RCS_AC_DATAOFF_CONTENTSHARE = 4234;
    public static final int RCS_AC_DATAOFF_VOLTE = 4235;
    public static final int RCS_AC_DATAOFF_IR94 = 4236;
    public static final int RCS_AC_DATAOFF_RCSIPVIDEO = 4237;
    public static final int RCS_AC_DATAOFF_PROVISIONING = 4238;
    public static final int RCS_AC_DATAOFF_EXTENSIONS = 4239;
    public static final int RCS_AC_DATAOFF_SYNC = 4240;
    /**
     * Shares its name stem with RCS_AC_IM_GROUPCHATNONRCSWHITELIST_IMCAPNONRCSGROUPCHAT at 4179,
     * yet the two are 62 apart. Related keys are not guaranteed to be adjacent.
     */
    public static final int RCS_AC_IM_GROUPCHATNONRCSWHITELIST_IMCAPNONRCSLIMITGROUPCHAT = 4241;

    /**
     * Twenty keys, 4242 to 4261. The RCS_AC_UX_ keys here take 4245 to 4254, and the RCS_AC_CC_
     * keys follow at 4255 to 4261.
     */
    public static final int RCS_AC_MAXSIZE = 4242;
    public static final int RCS_AC_OTHER_CALLCOMPOSERTIMERIDLE = 4243;
    public static final int RCS_AC_RCSVVMAILSYNC = 4244;
    public static final int RCS_AC_UX_ALLOW_ENRICHED_CHATBOT_SEARCH_BY_DEFAULT = 4245;
    public static final int RCS_AC_UX_UNAVAILABLE_ENDPOINT_TEXT = 4246;
    public static final int RCS_AC_UX_TOKEN_LINK_NOTIFICATION_TEXT = 4247;
    public static final int RCS_AC_UX_SPAM_NOTIFICATION_TEXT = 4248;
    /**
     * RCS_AC_UX_ keys are split as well: earlier ones sit at 4145 and from 4221 to 4224, so UX
     * keys overall form no single range.
     */
    public static final int RCS_AC_UX_MSGTD_SWITCH = 4249;
    public static final int RCS_AC_UX_USERALIASAUTH = 4250;
    public static final int RCS_AC_UX_VIDEOANDENCALLUX = 4251;
    public static final int RCS_AC_UX_MSGFBDEFAULT = 4252;
    public static final int RCS_AC_UX_FTFBDEFAULT = 4253;
    public static final int RCS_AC_UX_CALLLOGSBEARERDIFFER = 4254;
    /**
     * The seven RCS_AC_CC_ keys run to 4261, the end of this block. The next block resumes at
     * 4262.
     */
    public static final int RCS_AC_CC_RECONNECTGUARDTIMER = 4255;
    public static final int RCS_AC_CC_CFSTRIGGER = 4256;
    public static final int RCS_AC_CC_MAX1TOMANYRECIPIENTS = 4257;
    public static final int RCS_AC_CC_1TOMANYSELECTEDTECH = 4258;
    public static final int RCS_AC_CC_DISPLAYNOTIFICATIONSWITCH = 4259;
    public static final int RCS_AC_CC_FTMAX1TOMANYRECIPIENTS = 4260;
    public static final int RCS_AC_CC_SERVICEAVAILABILITYINFOEXPIRY = 4261;

    /**
     * Seven RCS_AC_CHATBOT_ keys, 4262 to 4268.
     */
    public static final int RCS_AC_CHATBOT_DIRECTORY = 4262;
    public static final int RCS_AC_CHATBOT_BOT_INFO_ROOT = 4263;
    public static final int RCS_AC_CHATBOT_BLACKLIST = 4264;
    public static final int RCS_AC_CHATBOT_HISTORY_SELECTABLE = 4265;
    public static final int RCS_AC_CHATBOT_SPECIFIC_CHATBOTS_LIST = 4266;
    public static final int RCS_AC_CHATBOT_IDENTITY_IN_ENRICH_SEARCH = 4267;
    public static final int RCS_AC_CHATBOT_PRIVACY_DISABLED = 4268;

    /**
     * Eight keys, 4269 to 4276. Matching on "RCS_AC_IMS_" with the underscore picks out exactly
     * these. Without it, RCS_AC_IMSI and RCS_AC_IMSAPP_JOYN_IR51PREVALENCE would match too.
     */
    public static final int RCS_AC_IMS_RESTRICTED_MEDIA_TYPES = 4269;
    public static final int RCS_AC_IMS_RESTRICTED_IP_CANS = 4270;
    public static final int RCS_AC_IMS_RESTRICTED_ICSI = 4271;
    public static final int RCS_AC_IMS_RESTRICTED_ROAMING = 4272;
    public static final int RCS_AC_IMS_DEFAULT_EPS_BEARER_CONTEXT_USAGE_RETRICTION_MEDIA_TYPE = 4273;
    public static final int RCS_AC_IMS_DEFAULT_EPS_BEARER_CONTEXT_USAGE_RETRICTION_ICSI = 4274;
    public static final int RCS_AC_IMS_SEND_18X_RELIABLE = 4275;
    public static final int RCS_AC_IMS_SEND_18X_RELIABLE_ICSI = 4276;

    /**
     * Highest real key, 4277. It is position 277 counted from RCS_AC_VERSION.
     */
    public static final int RCS_AC_PLUGINS_CATALOG_URI = 4277;

    /**
     * Not a parameter but a sentinel one above the highest key. RCS_AC_LAST - RCS_AC_VERSION gives
     * the key count, 4278 - 4000 = 278, and the half-open range from 4000 up to but not including
     * 4278 covers every key. A new key belongs at 4278, with this sentinel raised to 4279;
     * otherwise the count and the range fall one short.
     */
    public static final int RCS_AC_LAST = 4278;
}
