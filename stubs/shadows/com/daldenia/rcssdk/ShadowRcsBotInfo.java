/*
 * Stands in for the native of com.daldenia.rcssdk.RcsBotInfo in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: a bot profile fetch answered from the stand-in's
 * chatbot directory, delivered through onFetchComplete as the engine does.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bot profile fetch.
 */
@Implements(RcsBotInfo.class)
public class ShadowRcsBotInfo {
    @RealObject
    private RcsBotInfo realBotInfo;

    @Implementation
    protected void fetch(long handle, String url) {
        RcsStandIn.Bot bot = RcsStandIn.bot(url);
        Map<Integer, Object> v = new HashMap<>();
        v.put(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_ADDR_URI.getValue(), url);
        if (bot != null) {
            v.put(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue(), bot.name);
            if (bot.description != null) {
                v.put(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DESCRIPTION.getValue(), bot.description);
            }
        } else {
            // Not in the directory: the profile only knows the address.
            String name = url.startsWith("sip:") ? url.substring(4) : url;
            int at = name.indexOf('@');
            v.put(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue(), at > 0 ? name.substring(0, at) : name);
        }
        realBotInfo.onFetchComplete(RcsStandIn.newFields(v));
    }
}
