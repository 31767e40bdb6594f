/*
 * Immutable value that pairs an installation id (fid) with its auth token; equals and hashCode use
 * both fields, and either field may be null.
 */
package app.tasks;

import java.util.Objects;

public final class InstallationIdResult {
    public final String authToken;
    public final String fid;

    public InstallationIdResult(String str, String str2) {
        this.fid = str;
        this.authToken = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstallationIdResult)) {
            return false;
        }
        InstallationIdResult installationIdResult = (InstallationIdResult) obj;
        // Fields compare through Objects.equals, which must treat two nulls as equal for equals to stay
        // consistent with hashCode.
        return Objects.equals(this.fid, installationIdResult.fid) && Objects.equals(this.authToken, installationIdResult.authToken);
    }

    /**
     * Computes 31 times the fid hash plus the token hash, with null counting as 0. For example,
     * fid null and authToken "a" give 97.
     */
    public final int hashCode() {
        String str = this.fid;
        int i8 = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.authToken;
        if (str2 != null) {
            i8 = str2.hashCode();
        }
        return hashCode + i8;
    }

    /**
     * The output includes the auth token in full.
     */
    public final String toString() {
        return "FirebaseInstallationId(fid=" + this.fid + ", authToken=" + this.authToken + ")";
    }
}
