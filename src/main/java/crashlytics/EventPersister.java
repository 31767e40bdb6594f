/*
 * Copies every entry of the state's set into a new list of records, cutting each value to at most
 * 256 characters. Under a lock on metadata.f, the list is passed to m; when that returns true, the
 * list from k() is posted on in a PendingAction with code 23.
 */
package crashlytics;

import a6.h_2;

import i4.m_2;

import app.inapp.PendingAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class EventPersister {
    public final m4.c_2 controller;

    public EventPersister(m4.c_2 controller) {
        this.controller = controller;
    }

    public final void persistEvents(P4.d_2 state) {
        m4.c_2 metadata = this.controller;
        HashSet hashSet = state.a;

        List list = new ArrayList(h_2.w(hashSet));
        // The list's order follows HashSet iteration, which is not fixed.
        for (P4.e event : (HashSet<P4.e>) hashSet) {
            P4.c_2 entry = (P4.c_2) event;
            String id = entry.b;
            String variant = entry.d;
            String value = entry.e;
            String name = entry.c;
            long version = entry.f;
            l5.f_2 instance = m_2.a;
            // Values are limited to 256 characters
            String truncated = value.length() > 256 ? value.substring(0, 256) : value;
            // A 300-character value is stored as its first 256 characters; a null value throws at
            // length().
            list.add(new i4.b_2(version, id, variant, truncated, name));
        }

        // The m call and the k read share one lock, so no other call can slip in between them.
        synchronized (((J.f_2) metadata.f)) {
            if (((J.f_2) metadata.f).m(list)) {
                List entries = ((J.f_2) metadata.f).k();
                ((h4.c_2) metadata.c).b.a(new PendingAction(metadata, 23, entries));
            }
        }
    }

}
