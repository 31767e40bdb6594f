package app.tabs.pages;

import androidx.fragment.app.Fragment;

/**
 * Collects what one page of a pager screen shows: its fragment and the background colours (colour
 * resources) used while the page is shown and while it is selected.
 */
public class PageItemBuilder {
    /** Colour resource of the page background. */
    public int colorRes;
    /** Colour resource of the page background while it is the selected page. */
    public int selectedColorRes;
    /** The fragment shown as the page. */
    public Fragment fragment;
}
