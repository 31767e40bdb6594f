/*
 * Row holder for native call-log recents: a row can be selected only while the app holds
 * WRITE_CALL_LOG, and binding a call-log entry removes its row from the system call log.
 */
package app.inapp;

import android.provider.CallLog;
import android.view.View;

import app.setup2.PermissionChecker;
import com.daldenia.rcssdk.RcsLog;

public final class NativeRecentsViewHolder extends BaseContactViewHolder {
    @Override
    public final boolean canSelect() {
        // The permission is checked on every call rather than cached, so a grant or revoke in
        // system settings takes effect at once.
        boolean isGranted = PermissionChecker.isGranted("android.permission.WRITE_CALL_LOG");
        RcsLog.w("InAppNativeRecentsVH", "deleteItem hasWriteLogPermission: %b", Boolean.valueOf(isGranted));
        return isGranted;
    }

    @Override
    public final void bindItem(RecentItem recentItem) {
        RcsLog.w("InAppNativeRecentsVH", "deleteItem");
        if (recentItem instanceof CallLogEntry) {
            // Deletes the CallLog row whose _id equals the entry's subscriptionId; items that are
            // not CallLogEntry are ignored.
            itemView.getContext().getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id = ? ", new String[]{Integer.toString(((CallLogEntry) recentItem).subscriptionId)});
        }
    }

    public NativeRecentsViewHolder(View view, boolean z) {
        super(view, z);
    }
}
