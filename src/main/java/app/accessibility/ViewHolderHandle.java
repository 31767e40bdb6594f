package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility node of a virtual view, as an accessibility node provider hands it out.
 */
public final class ViewHolderHandle {
    public final AccessibilityNodeInfo info;

    /**
     * The node is stored as given.
     */
    public ViewHolderHandle(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
