/*
 * Optional list hooks; both defaults do nothing, so implementers override only what they need.
 */
package app.inapp;

public interface ListCallbacks
{
    default
    void refresh()
    {
    }

    default
    void onQueryCleared()
    {
    }
}
