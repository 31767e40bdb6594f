/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsSuggestions in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the suggestion chips a chatbot conversation of the
 * stand-in's store offers; a confirmed chip, or the shared device details, go back to the bot.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversation suggestion chips (the handle is the conversation's).
 */
@Implements(RcsSuggestions.class)
public class ShadowRcsSuggestions {

    private static Map<Integer, Object> at(RcsStandIn.Conv c, int pos) {
        return c == null || pos < 0 || pos >= c.suggestions.size() ? null : c.suggestions.get(pos);
    }

    @Implementation
    protected int rcsSuggestionsGetCount(long handle) {
        RcsStandIn.Conv c = RcsStandIn.conv(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? 0 : c.suggestions.size();
        }
    }

    @Implementation
    protected RcsFields rcsSuggestionsItem(long handle, int pos) {
        RcsStandIn.Conv c = RcsStandIn.conv(handle);
        Map<Integer, Object> copy;
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = at(c, pos);
            copy = s == null ? null : new HashMap<>(s);
        }
        return copy == null ? null : RcsStandIn.newFields(copy);
    }

    @Implementation
    protected boolean rcsSuggestionsConfirm(long handle, int pos) {
        RcsStandIn.Conv c = RcsStandIn.conv(handle);
        Map<Integer, Object> s;
        synchronized (RcsStandIn.class) {
            s = at(c, pos);
        }
        return RcsStandIn.confirmSuggestion(c, s);
    }

    @Implementation
    protected boolean rcsSuggestionsShareDeviceInfo(long handle, String manufacturer, String model, String os,
            String sceVer, String capaVc, RcsFields props) {
        Map<Integer, Object> s = new HashMap<>();
        s.put(1501, manufacturer + " " + model + ", " + os);
        return RcsStandIn.confirmSuggestion(RcsStandIn.conv(handle), s);
    }
}
