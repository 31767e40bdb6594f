/*
 * Tracks whether the OEM settings screen has been opened yet: REQUEST before, VISITED after.
 */
package app.setup;

public enum OemPermissionStage {
    REQUEST,
    VISITED;
}
