package app.pages;

import androidx.databinding.BaseObservable;

/** Observable number of the page shown; bound views are told when it changes. */
public class PageTracker extends BaseObservable {
    /**
     * A plain field: set it, then call notifyChanged so bound views update.
     */
    public int currentPage;

    /** Tells the observers that the page changed. */
    public void notifyChanged() {
        notifyChange();
    }
}
