package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.inapp.MultiWrapper;

/**
 * The platform accessibility node provider that asks the app's provider (a MultiWrapper of kind
 * 26) for the virtual views' nodes and actions.
 */
public class ObserverLegacy extends AccessibilityNodeProvider {
    public final MultiWrapper compat;

    public ObserverLegacy(MultiWrapper compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // A null holder means the framework gets no node for that virtual id.
        ViewHolderHandle handle = compat.getHolderAt(virtualViewId);
        return handle == null ? null : handle.info;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // focus is the focus type (input or accessibility). A null result means no virtual view
        // holds that focus.
        ViewHolderHandle handle = compat.findHolderAt(focus);
        return handle == null ? null : handle.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The result tells the framework whether the action was handled.
        return compat.performAction(virtualViewId, action, arguments);
    }
}
