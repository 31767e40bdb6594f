package app.tabs.pages;

import androidx.fragment.app.Fragment;

/**
 * One page of a pager screen, built from a PageItemBuilder. Two items are equal when they show
 * the same fragment with the same colours, so a page is never added twice.
 */
public class PageItem {
    public final Fragment fragment;
    public final int colorRes;
    public final int selectedColorRes;

    public PageItem(PageItemBuilder builder) {
        this.fragment = builder.fragment;
        this.colorRes = builder.colorRes;
        this.selectedColorRes = builder.selectedColorRes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageItem)) {
            return false;
        }
        PageItem item = (PageItem) other;
        return colorRes == item.colorRes && selectedColorRes == item.selectedColorRes
                && (fragment == null ? item.fragment == null : fragment.equals(item.fragment));
    }

    @Override
    public int hashCode() {
        int result = fragment != null ? fragment.hashCode() : 0;
        result = 31 * result + colorRes;
        return 31 * result + selectedColorRes;
    }
}
