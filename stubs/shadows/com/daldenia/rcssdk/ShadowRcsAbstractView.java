/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsAbstractView in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: every view of the stand-in's store keeps the rows it
 * last reported (each {conversation handle, message handle, date s, unread count, section
 * time s}, the layout getItem reads); changes are announced with onStartUpdate and applied in
 * rcsProcessChanges, which reports them item by item through onDatasetUpdate.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Rows and sections of database views.
 */
@Implements(RcsAbstractView.class)
public class ShadowRcsAbstractView {

    private static boolean messageRows(long handle) {
        RcsStandIn.View v = RcsStandIn.view(handle);
        return v != null && (v.kind == RcsStandIn.View.LOG || v.kind == RcsStandIn.View.CONVERSATION);
    }

    @Implementation
    protected void rcsDestroyView(long handle) {
        RcsStandIn.destroyView(handle);
    }

    @Implementation
    protected int rcsGetCount(long viewHandle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.View v = RcsStandIn.view(viewHandle);
            return v == null ? 0 : v.rows.size();
        }
    }

    @Implementation
    protected int rcsGetSectionCount(long viewHandle, int section) {
        return RcsStandIn.sectionCount(viewHandle, section);
    }

    @Implementation
    protected long[] rcsGetItemDataBySection(long handle, int section, int idx) {
        return messageRows(handle) ? RcsStandIn.rowAt(handle, section, idx) : null;
    }

    @Implementation
    protected long[] rcsGetItemDataByIndex(long handle, int idx) {
        return messageRows(handle) ? RcsStandIn.rowAt(handle, -1, idx) : null;
    }

    @Implementation
    protected int rcsGetSections(long viewHandle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.View v = RcsStandIn.view(viewHandle);
            return v == null ? 0 : v.sections.size();
        }
    }

    @Implementation
    protected void rcsProcessChanges(long handle) {
        RcsStandIn.processChanges(handle);
    }
}
