/*
 * Callbacks for one removed contact, given by its lookup key, and for bulk changes.
 */
package app.contacts;

public interface ContactChangeListener {
  void onContactRemoved(String removedContactLookupKey);
  void onContactsChanged();
}
