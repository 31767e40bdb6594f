/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsChatbotDirectoryView in the native RCS
 * engine (librcs_jni), as a Robolectric shadow: the stand-in's chatbots as a view, by
 * category when asked.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

/**
 * Chatbot directory view.
 */
@Implements(RcsChatbotDirectoryView.class)
public class ShadowRcsChatbotDirectoryView extends ShadowRcsAbstractView {
    @RealObject
    private RcsChatbotDirectoryView realView;

    @Implementation
    protected long create(long directoryHandle, int flags, long categoryId, String keyword) {
        synchronized (RcsStandIn.class) {
            if (!RcsStandIn.sDirectories.containsKey(directoryHandle)) {
                return 0;
            }
        }
        long h = RcsStandIn.createView(realView, RcsStandIn.View.CHATBOTS, 0, 0, flags, keyword);
        synchronized (RcsStandIn.class) {
            RcsStandIn.View v = RcsStandIn.view(h);
            v.category = categoryId;
            RcsStandIn.refresh(v);
        }
        return h;
    }

    @Implementation
    protected RcsChatbotDirectoryView.Chatbot getItemInSection(Class bot, long handle, int section, int index) {
        long[] row = RcsStandIn.rowAt(handle, section, index);
        RcsStandIn.Bot b;
        synchronized (RcsStandIn.class) {
            b = row == null || row[0] >= RcsStandIn.sBots.size() ? null : RcsStandIn.sBots.get((int) row[0]);
        }
        if (b == null) {
            return null;
        }
        boolean subscribed = RcsStandIn.currentUa() != null
                && RcsStandIn.findOneToOne(RcsStandIn.currentUa().database, b.uri) != null;
        return new RcsChatbotDirectoryView.Chatbot(RcsStandIn.bytes(b.name), RcsStandIn.bytes(b.uri), null,
                b.verified, subscribed);
    }

    @Implementation
    protected RcsChatbotDirectoryView.Category getCategory(Class cat, long handle, int idx) {
        List<String> cats = RcsStandIn.categories();
        if (idx < 0 || idx >= cats.size()) {
            return null;
        }
        return new RcsChatbotDirectoryView.Category(RcsStandIn.bytes(cats.get(idx)), null, idx);
    }
}
