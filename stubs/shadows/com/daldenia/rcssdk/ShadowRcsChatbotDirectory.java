/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsChatbotDirectory in the native RCS
 * engine (librcs_jni), as a Robolectric shadow: the chatbot directory of the stand-in's store;
 * a refresh completes at once through onRefreshComplete.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Chatbot directory.
 */
@Implements(RcsChatbotDirectory.class)
public class ShadowRcsChatbotDirectory {
    @RealObject
    private RcsChatbotDirectory realDirectory;

    @Implementation
    protected long create(long useragentHandle, String name) {
        if (RcsStandIn.ua(useragentHandle) == null) {
            return 0;
        }
        long h = RcsStandIn.newHandle();
        synchronized (RcsStandIn.class) {
            RcsStandIn.sDirectories.put(h, useragentHandle);
        }
        return h;
    }

    @Implementation
    protected void destroy(long handle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.sDirectories.remove(handle);
        }
    }

    @Implementation
    protected void dump(long handle) {
    }

    @Implementation
    protected boolean hasCategories(long handle) {
        return !RcsStandIn.categories().isEmpty();
    }

    @Implementation
    protected boolean isLoading(long handle) {
        return false;
    }

    @Implementation
    protected boolean refresh(long handle) {
        synchronized (RcsStandIn.class) {
            if (!RcsStandIn.sDirectories.containsKey(handle)) {
                return false;
            }
        }
        RcsStandIn.notifyViews(RcsStandIn.View.CHATBOTS);
        realDirectory.onRefreshComplete();
        return true;
    }
}
