/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsContactsView in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the stand-in's address book as a view, sorted by
 * name and sectioned by initial unless the flags say otherwise.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Address book view.
 */
@Implements(RcsContactsView.class)
public class ShadowRcsContactsView extends ShadowRcsAbstractView {
    @RealObject
    private RcsContactsView realView;

    @Implementation
    protected long create(long addressbookHandler, int sort) {
        return RcsStandIn.createView(realView, RcsStandIn.View.CONTACTS, 0, 0, sort, null);
    }

    @Implementation
    protected int getContactId(long handle, int section, int index) {
        long[] row;
        synchronized (RcsStandIn.class) {
            RcsStandIn.View v = RcsStandIn.view(handle);
            row = v == null || index < 0 || index >= v.rows.size() ? null : v.rows.get(index);
        }
        return row == null ? 0 : (int) row[0];
    }
}
