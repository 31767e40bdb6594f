/*
 * Holds one permission-group key for a row in PermissionListAdapter.
 */
package app.setup;

public final class PermissionItem {

    public final String group;

    public PermissionItem(final String group) {
        this.group = group;
    }
}
