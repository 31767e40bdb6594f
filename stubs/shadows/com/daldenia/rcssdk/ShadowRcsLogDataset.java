/*
 * Stands in for the native of com.daldenia.rcssdk.RcsLogDataset in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: a log view over all conversations of a database,
 * shaped by the RcsAbstractView flags it is given (types, aggregation, grouping, order).
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Message and call log views.
 */
@Implements(RcsLogDataset.class)
public class ShadowRcsLogDataset extends ShadowRcsAbstractView {
    @RealObject
    private RcsLogDataset realDataset;

    @Implementation
    protected long create(long rcsDatabase, int logType) {
        if (RcsStandIn.uaOfDb(rcsDatabase) == null) {
            return 0;
        }
        return RcsStandIn.createView(realDataset, RcsStandIn.View.LOG, rcsDatabase, 0, logType, null);
    }
}
