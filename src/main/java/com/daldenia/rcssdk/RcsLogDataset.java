/*
 * Creates a native log dataset from a database handle and type mask and stores its handle through
 * setHandle.
 */
package com.daldenia.rcssdk;

public class RcsLogDataset  extends RcsAbstractView {

    public RcsLogDataset(RcsDatabase db, int log_type) {
        super(db);
        setHandle(create(db.getHandler(), log_type));
    }

    private native long create(long rcs_database, int log_type);

}
