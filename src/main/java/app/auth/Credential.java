package app.auth;

import java.util.Date;

/** A stored credential and the moment it stops being valid. */
public final class Credential {
    public final Date expiry;

    /**
     * The Date is kept as given, so changing that object later moves the expiry.
     */
    public Credential(Date expiry) {
        this.expiry = expiry;
    }
}
