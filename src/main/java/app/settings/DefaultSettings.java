/*
 * Holds the built-in setting defaults as one shared string-to-string map, filled once when the
 * class is initialized, plus ready-split arrays for the settings whose default is a braced list.
 * Every value is text: numbers, flags and lists alike are stored as strings, and callers convert
 * them per key. The map is public and mutable, so a put anywhere changes the default every later
 * reader sees.
 */
package app.settings;

public abstract class DefaultSettings {
    /**
     * This is initialized before the static block because it comes first in the source; if it
     * moved below the block, the puts would hit a null field.
     */
    public static final DefaultSettingsMap defaultSettingsMap = new DefaultSettingsMap();

    static {
        // A repeated key would keep only its later value, since put replaces; HashMap also drops
        // this listing order, so nothing may rely on iteration order.
        defaultSettingsMap.put("NAME", "AndroidWFC");
        defaultSettingsMap.put("ac_show_uri_input", "false");
        defaultSettingsMap.put("ac_uri", "acs.operator.example");
        // "null" here is a four-letter string, not Java null: a lookup returns that text, so a
        // caller testing for null sees a present value.
        defaultSettingsMap.put("acs_supportive_services_node", "null");
        defaultSettingsMap.put("acs_supportive_services_signoff_reasons", "null");
        defaultSettingsMap.put("auto_compress_image", "true");
        defaultSettingsMap.put("background_statechange_timeout", "2");
        defaultSettingsMap.put("bad_wifi_rejection_code", "488");
        defaultSettingsMap.put("call_allowed_cs_networks_for_mo_calls", "null");
        defaultSettingsMap.put("call_analytics_enabled", "true");
        defaultSettingsMap.put("call_behavior_when_contact_blocked", "0");
        defaultSettingsMap.put("call_decline_code", "486");
        defaultSettingsMap.put("call_fail_call_patterns", "null");
        defaultSettingsMap.put("call_indicate_call_is_hd", "false");
        defaultSettingsMap.put("call_log_indicate_wifi_call", "false");
        // Flags aren't spelled alike: most use "true" or "false", this one "yes", and others hold
        // digits, so each key needs its own parsing.
        defaultSettingsMap.put("call_native_call_interception", "yes");
        // Decimal strings, with the average level above the poor one (4.0 against 2.0);
        // Integer.parseInt would throw NumberFormatException on them.
        defaultSettingsMap.put("call_quality_level_average", "4.0");
        defaultSettingsMap.put("call_quality_level_poor", "2.0");
        defaultSettingsMap.put("call_ui_indicate_network_type", "false");
        defaultSettingsMap.put("chatbot_subscription_postback", "");
        defaultSettingsMap.put("client_update_url", "googleplay");
        // A braced list is one string, "{A, B, C}", with items separated by a comma and a space;
        // CONNECTION_METHODS below holds the same items already split, and neither is derived from
        // the other, so a change must be made in both.
        defaultSettingsMap.put("connection_profile_enabled_methods", "{VPS, VCS, GSM}");
        defaultSettingsMap.put("connection_profile_fallback_to_gsm", "true");
        defaultSettingsMap.put("connection_profile_gsm_min_signal_level_dbm", "0");
        defaultSettingsMap.put("connection_profile_gsm_use_in_roaming", "true");
        defaultSettingsMap.put("connection_profile_method_order", "{VPS, VCS, GSM}");
        defaultSettingsMap.put("connection_profile_vcs_locked_networks", "null");
        defaultSettingsMap.put("connection_profile_vcs_use_3g", "true");
        defaultSettingsMap.put("connection_profile_vcs_use_4g", "true");
        defaultSettingsMap.put("connection_profile_vcs_use_edge", "true");
        defaultSettingsMap.put("connection_profile_vcs_use_gprs", "true");
        defaultSettingsMap.put("connection_profile_vcs_use_in_roaming", "true");
        defaultSettingsMap.put("connection_profile_vps_min_level_dbm", "-95");
        defaultSettingsMap.put("connection_profile_vps_use_in_flight_mode", "true");
        // Kept in step with CS_FALLBACK_CODES, which lists the same three codes as separate
        // strings.
        defaultSettingsMap.put("cs_fallback_code", "{404, 408, 480}");
        defaultSettingsMap.put("default_emergency_number", "911");
        defaultSettingsMap.put("default_page", "Recents");
        defaultSettingsMap.put("default_phone_is_mandatory", "false");
        defaultSettingsMap.put("disable_default_dialler_handler_item_when_set", "false");
        defaultSettingsMap.put("fallback_to_cs_from_inapp_ps_call", "false");
        defaultSettingsMap.put("format_outgoing_numbers", "false");
        defaultSettingsMap.put("ft_image_max_res", "1280");
        defaultSettingsMap.put("get_certs_from_remote_config", "false");
        defaultSettingsMap.put("handover_reconnection_timeout", "10");
        defaultSettingsMap.put("hardcoded_country_code_for_huawei", "+27");
        defaultSettingsMap.put("hide_auto_download_mms_settings", "true");
        defaultSettingsMap.put("hide_blacklist_main_item", "false");
        defaultSettingsMap.put("hide_call_interception_item", "false");
        defaultSettingsMap.put("hide_close_button_main_item", "true");
        defaultSettingsMap.put("hide_dark_theme_item", "false");
        defaultSettingsMap.put("hide_datasaver_main_item", "true");
        defaultSettingsMap.put("hide_default_dialler_handler_item", "false");
        defaultSettingsMap.put("hide_default_messaging_handler_item", "true");
        defaultSettingsMap.put("hide_display_name_settings", "true");
        defaultSettingsMap.put("hide_enable_service_main_item", "false");
        defaultSettingsMap.put("hide_group_chat_technology_setting", "true");
        defaultSettingsMap.put("hide_messaging_settings", "true");
        defaultSettingsMap.put("hide_native_call_settings_item", "true");
        defaultSettingsMap.put("hide_native_sound_item", "true");
        defaultSettingsMap.put("hide_notification_settings", "true");
        defaultSettingsMap.put("hide_oem_powersettings_item", "true");
        defaultSettingsMap.put("hide_read_receipts_setting", "true");
        defaultSettingsMap.put("hide_registered_msisdn_main_item", "false");
        defaultSettingsMap.put("hide_show_status_notification_main_item", "true");
        defaultSettingsMap.put("hide_typing_indicators_setting", "true");
        defaultSettingsMap.put("hide_use_mobile_data_main_item", "false");
        defaultSettingsMap.put("hide_use_wifi_data_main_item", "false");
        // The Java escapes give the regexes \*.*\*, \*.*#, #.*\* and ^[+0-9]{1,3}$; for example
        // "*123*" matches the first, "*12#" the second and "+12" the last. The last pattern itself
        // holds braces and a comma, so this text can't be split on every comma or stripped of
        // every brace; IGNORED_NUMBER_PATTERNS holds the four patterns already separated.
        defaultSettingsMap.put("ignored_number_patterns", "{\\*.*\\*, \\*.*#, #.*\\*, ^[+0-9]{1,3}$}");
        defaultSettingsMap.put("inapp_show_contacts_without_phonenumber", "false");
        defaultSettingsMap.put("keep_active_in_background", "0");
        defaultSettingsMap.put("location_refresh_time", "10800");
        defaultSettingsMap.put("location_validity_time", "259200");
        defaultSettingsMap.put("min_wifi_signal_strength", "0");
        defaultSettingsMap.put("min_wifi_signal_strength_default", "0");
        defaultSettingsMap.put("network_supports_hold", "true");
        defaultSettingsMap.put("notifications_default_show_app_status", "false");
        defaultSettingsMap.put("notifications_defaultmessages_engine", "0");
        defaultSettingsMap.put("notifications_location_engine", "3");
        defaultSettingsMap.put("notifications_permission_engine", "1");
        defaultSettingsMap.put("notifications_sim_engine", "1023");
        defaultSettingsMap.put("profile_version_info", "1.31.2");
        defaultSettingsMap.put("push_analytics_event_timeout", "10000");
        defaultSettingsMap.put("push_notification_backend_id", "android_rcshub");
        defaultSettingsMap.put("push_notification_backend_type", "exomi");
        defaultSettingsMap.put("push_notification_backend_uri", "null");
        defaultSettingsMap.put("recommended_client_version", "0");
        defaultSettingsMap.put("registration_analytics_enabled", "true");
        defaultSettingsMap.put("required_client_version", "0");
        defaultSettingsMap.put("show_bottom_navigation_bar", "true");
        defaultSettingsMap.put("show_call_quality_level", "true");
        defaultSettingsMap.put("show_default_messaging_query_in_start", "0");
        defaultSettingsMap.put("show_default_phone_query", "1");
        defaultSettingsMap.put("show_emergency_tab_indicator_as_icon", "true");
        defaultSettingsMap.put("show_inApptoolbar_appname", "false");
        defaultSettingsMap.put("show_inApptoolbar_icon", "true");
        defaultSettingsMap.put("show_latest_tab", "true");
        defaultSettingsMap.put("show_list_empty_view", "true");
        defaultSettingsMap.put("show_missed_indicators", "true");
        // The same three page names are in DEFAULT_PAGES, and default_page names one of them.
        defaultSettingsMap.put("show_pages", "{Recents, Contacts, Dialler}");
        defaultSettingsMap.put("show_rcs_call_connecting_toast", "true");
        defaultSettingsMap.put("show_rcs_call_failed_toast", "false");
        defaultSettingsMap.put("show_status_bar_in_app", "2");
        defaultSettingsMap.put("shutdown_connection_in_background", "false");
        defaultSettingsMap.put("sim_operator_mccmnc_conversions", "null");
        defaultSettingsMap.put("smsoip_uses_chatmessage_for_locationshare", "false");
        defaultSettingsMap.put("support_voip_emergency_call", "false");
        defaultSettingsMap.put("timeout_for_call_invite_after_push", "0");
        defaultSettingsMap.put("unregister_in_background", "false");
        defaultSettingsMap.put("use_color_tint_for_default_permission_icon", "false");
        defaultSettingsMap.put("use_favorite_contacts", "true");
        defaultSettingsMap.put("use_sticky_headers_in_contact_list", "true");
        defaultSettingsMap.put("uses_device_backgroud_image_in_call_ui", "false");
        defaultSettingsMap.put("voip_pani_extra_cellinfo_enabled", "false");
        defaultSettingsMap.put("voip_pani_extra_country_enabled", "false");
        defaultSettingsMap.put("voip_pani_extra_geoloc_enabled", "false");
        defaultSettingsMap.put("voip_pani_header_enabled", "true");
        defaultSettingsMap.put("voip_pani_header_extras", "null");
        defaultSettingsMap.put("voip_pani_header_hardcoded", "null");
        defaultSettingsMap.put("wifi_warning_level_dbm", "0");
    }

    /**
     * These arrays are assigned after the static block runs, by source order, so the block must
     * not read them: they would still be null there. As arrays they are mutable, and an element
     * written through any reference changes it for every reader.
     */
    public static final String[] CONNECTION_METHODS = {"VPS", "VCS", "GSM"};
    public static final String[] CONNECTION_METHOD_ORDER = {"VPS", "VCS", "GSM"};
    public static final String[] CS_FALLBACK_CODES = {"404", "408", "480"};
    /**
     * Backslashes are doubled only for the Java literal; each string is one regex, the same four
     * as in ignored_number_patterns.
     */
    public static final String[] IGNORED_NUMBER_PATTERNS = {"\\*.*\\*", "\\*.*#", "#.*\\*", "^[+0-9]{1,3}$"};
    public static final String[] DEFAULT_PAGES = {"Recents", "Contacts", "Dialler"};
}
