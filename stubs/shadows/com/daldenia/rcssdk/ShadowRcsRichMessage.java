/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsRichMessage in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the cards of a rich message of the stand-in's store,
 * their properties and suggestion chips; a confirmed suggestion goes back to the bot.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Rich messages and cards.
 */
@Implements(RcsRichMessage.class)
public class ShadowRcsRichMessage {

    private static Map<Integer, Object> messageProps(long handle) {
        RcsStandIn.Msg m = RcsStandIn.sRichMessages.get(handle);
        return m == null ? null : m.richProps;
    }

    private static Map<Integer, Object> cardProps(long handle) {
        RcsStandIn.Card c = RcsStandIn.sCards.get(handle);
        return c == null ? null : c.props;
    }

    private static byte[] string(Map<Integer, Object> props, int prop) {
        return props == null ? null : RcsStandIn.bytes(RcsStandIn.asString(props.get(prop)));
    }

    @Implementation
    protected static long rcsRichMessageOpen(long handle) {
        RcsStandIn.Msg m = RcsStandIn.msg(handle);
        synchronized (RcsStandIn.class) {
            if (m == null || m.type != RcsStandIn.TYPE_RICH || m.cards == null) {
                return 0;
            }
            long h = RcsStandIn.newHandle();
            RcsStandIn.sRichMessages.put(h, m);
            return h;
        }
    }

    @Implementation
    protected byte[] rcsRichMessageGetStringProperty(long handle, int prop) {
        synchronized (RcsStandIn.class) {
            return string(messageProps(handle), prop);
        }
    }

    @Implementation
    protected int rcsRichMessageGetIntProperty(long handle, int prop, int def) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> p = messageProps(handle);
            return p == null ? def : RcsStandIn.asInt(p.get(prop), def);
        }
    }

    @Implementation
    protected RcsFields rcsRichMessageProperties(long handle) {
        Map<Integer, Object> copy;
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> p = messageProps(handle);
            copy = p == null ? null : new java.util.HashMap<>(p);
        }
        return copy == null ? null : RcsStandIn.newFields(copy);
    }

    @Implementation
    protected boolean rcsRichMessageHasProperty(long handle, int prop) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> p = messageProps(handle);
            return p != null && p.get(prop) != null;
        }
    }

    @Implementation
    protected void rcsRichMessageDestroy(long handle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.sRichMessages.remove(handle);
        }
    }

    @Implementation
    protected void rcsRichMessageDump(long handle) {
    }

    @Implementation
    protected int rcsRichMessageCardCount(long handle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.Msg m = RcsStandIn.sRichMessages.get(handle);
            return m == null || m.cards == null ? 0 : m.cards.size();
        }
    }

    @Implementation
    protected long rcsRichMessageCardAt(long msghandle, int pos) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.Msg m = RcsStandIn.sRichMessages.get(msghandle);
            return m == null || m.cards == null || pos < 0 || pos >= m.cards.size() ? 0 : m.cards.get(pos).handle;
        }
    }

    @Implementation
    protected int rcsRichCardSuggestionsCount(long cardhandle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.Card c = RcsStandIn.sCards.get(cardhandle);
            return c == null ? 0 : c.suggestions.size();
        }
    }

    @Implementation
    protected RcsFields rcsRichCardSuggestionsAt(long cardhandle, int pos) {
        Map<Integer, Object> copy;
        synchronized (RcsStandIn.class) {
            RcsStandIn.Card c = RcsStandIn.sCards.get(cardhandle);
            copy = c == null || pos < 0 || pos >= c.suggestions.size() ? null : new java.util.HashMap<>(c.suggestions.get(pos));
        }
        return copy == null ? null : RcsStandIn.newFields(copy);
    }

    @Implementation
    protected boolean rcsRichCardSuggestionsConfirm(long cardhandle, int pos) {
        RcsStandIn.Card c;
        Map<Integer, Object> s;
        synchronized (RcsStandIn.class) {
            c = RcsStandIn.sCards.get(cardhandle);
            s = c == null || pos < 0 || pos >= c.suggestions.size() ? null : c.suggestions.get(pos);
        }
        return c != null && RcsStandIn.confirmSuggestion(c.message.conv, s);
    }

    @Implementation
    protected byte[] rcsRichCardGetStringProperty(long handle, int prop) {
        synchronized (RcsStandIn.class) {
            return string(cardProps(handle), prop);
        }
    }

    @Implementation
    protected int rcsRichCardGetIntProperty(long handle, int prop, int def) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> p = cardProps(handle);
            return p == null ? def : RcsStandIn.asInt(p.get(prop), def);
        }
    }

    @Implementation
    protected RcsFields rcsRichCardProperties(long handle) {
        Map<Integer, Object> copy;
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> p = cardProps(handle);
            copy = p == null ? null : new java.util.HashMap<>(p);
        }
        return copy == null ? null : RcsStandIn.newFields(copy);
    }

    @Implementation
    protected boolean rcsRichCardHasProperty(long handle, int prop) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> p = cardProps(handle);
            return p != null && p.get(prop) != null;
        }
    }

    @Implementation
    protected void rcsRichCardDumpProperties(long handle) {
    }
}
