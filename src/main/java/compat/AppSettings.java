/*
 * Wraps platform accessibility actions. Each instance holds an integer action id, an action
 * object, an optional AccessibilityViewCommand and an optional arguments class. The static block
 * builds a table of actions when the class loads and keeps eight of them in public fields. For the
 * newer actions, the platform constant is used when Build.VERSION.SDK_INT is high enough;
 * otherwise the constructor builds a fresh AccessibilityAction from the id. Equality and hashing
 * depend only on the action object, and toString names the action through
 * ConversationAdapter.getActionName, falling back to the action's label.
 */
package compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class AppSettings {
    public static final AppSettings ACTION_16;
    public static final AppSettings ACTION_4096;
    public static final AppSettings ACTION_8192;
    public static final AppSettings ACTION_262144;
    public static final AppSettings ACTION_524288;
    public static final AppSettings ACTION_1048576;
    public static final AppSettings SCROLL_UP;
    public static final AppSettings SCROLL_DOWN;
    /**
     * toString uses this stored id to look up a name, while getId reads the id from the action
     * object instead.
     */
    public final int actionId;
    public final AccessibilityViewCommand viewHolder;
    /**
     * The shown constructors never leave this null: a null object passed in is replaced by an
     * AccessibilityAction built from the id and label.
     */
    public final Object action;
    /**
     * The arguments class paired with the action, such as MoveHtmlArguments for the 1024 and 2048
     * entries; it is null when the entry names none.
     */
    public final Class clazz;

    static {
        // The single-argument constructor wraps a bare id in a new AccessibilityAction with a null
        // label and no arguments class.
        new AppSettings(1);
        new AppSettings(2);
        new AppSettings(4);
        new AppSettings(8);
        ACTION_16 = new AppSettings(16);
        new AppSettings(32);
        new AppSettings(64);
        new AppSettings(128);
        new AppSettings(256, AccessibilityViewCommand.MoveAtGranularityArguments.class);
        new AppSettings(512, AccessibilityViewCommand.MoveAtGranularityArguments.class);
        new AppSettings(1024, AccessibilityViewCommand.MoveHtmlArguments.class);
        new AppSettings(2048, AccessibilityViewCommand.MoveHtmlArguments.class);
        ACTION_4096 = new AppSettings(4096);
        ACTION_8192 = new AppSettings(8192);
        new AppSettings(16384);
        new AppSettings(32768);
        new AppSettings(65536);
        new AppSettings(131072, AccessibilityViewCommand.SetSelectionArguments.class);
        ACTION_262144 = new AppSettings(262144);
        ACTION_524288 = new AppSettings(524288);
        ACTION_1048576 = new AppSettings(1048576);
        new AppSettings(2097152, AccessibilityViewCommand.SetTextArguments.class);
        // Read once, so that each guarded entry below checks the running platform level.
        int i = Build.VERSION.SDK_INT;
        new AppSettings(AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AppSettings(AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, AccessibilityViewCommand.ScrollToPositionArguments.class);
        SCROLL_UP = new AppSettings(AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AppSettings(AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        SCROLL_DOWN = new AppSettings(AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AppSettings(AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        // For example, with SDK_INT 28 the condition is false and null is passed, so the
        // constructor builds AccessibilityAction(android.R.id.accessibilityActionPageUp, null)
        // instead of using the platform constant.
        new AppSettings(i >= 29 ? AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AppSettings(i >= 29 ? AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AppSettings(i >= 29 ? AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AppSettings(i >= 29 ? AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AppSettings(AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        new AppSettings(AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, AccessibilityViewCommand.SetProgressArguments.class);
        new AppSettings(i >= 26 ? AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, AccessibilityViewCommand.MoveWindowArguments.class);
        new AppSettings(i >= 28 ? AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AppSettings(i >= 28 ? AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AppSettings(i >= 30 ? AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AppSettings(i >= 30 ? AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AppSettings(i >= 32 ? AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AppSettings(i >= 32 ? AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AppSettings(i >= 32 ? AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AppSettings(i >= 33 ? AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        new AppSettings(i >= 34 ? AccessibilityAction.ACTION_SCROLL_IN_DIRECTION : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    public AppSettings(int i) {
        this(null, i, null, null, null);
    }

    public AppSettings(int i, Class cls) {
        this(null, i, null, null, cls);
    }

    /**
     * The parameters are, in order: the action object or null, the id, a label used only when the
     * action is built here, the command and the arguments class.
     */
    public AppSettings(Object obj, int i, String str, AccessibilityViewCommand holder, Class cls) {
        this.actionId = i;
        this.viewHolder = holder;
        if (obj == null) {
            this.action = new AccessibilityAction(i, str);
        } else {
            this.action = obj;
        }
        this.clazz = cls;
    }

    public final int getId() {
        // Reads the id from the action object, so it throws ClassCastException if the constructor
        // was given an object that is not an AccessibilityAction.
        return ((AccessibilityAction) this.action).getId();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AppSettings)) {
            return false;
        }
        // Only the action objects are compared. Two wrappers with different ids, commands or
        // argument classes are equal if their actions are equal, which matches hashCode below.
        Object obj2 = ((AppSettings) obj).action;
        Object obj3 = this.action;
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.action;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccessibilityActionCompat: ");
        // getActionName is given the stored id. When it reports "ACTION_UNKNOWN", the action's
        // label replaces that string if there is one; otherwise "ACTION_UNKNOWN" stays in the
        // output.
        String d = ConversationAdapter.getActionName(this.actionId);
        if (d.equals("ACTION_UNKNOWN")) {
            Object obj = this.action;
            if (((AccessibilityAction) obj).getLabel() != null) {
                d = ((AccessibilityAction) obj).getLabel().toString();
            }
        }
        sb.append(d);
        return sb.toString();
    }
}
