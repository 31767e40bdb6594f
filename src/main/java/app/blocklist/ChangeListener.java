/*
 * Callback the block dialog uses to tell its host that a block or unblock was confirmed.
 */
package app.blocklist;

public interface ChangeListener {
    void onChanged();
}
