package adapter;

/**
 * Kinds of list change, passed as payload of adapter updates.
 */
public enum ChangeType {
    /** Sub items were removed. */
    REM_SUB_ITEM
}
