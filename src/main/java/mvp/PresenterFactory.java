package mvp;

import app.presenter.SelectionStore;

/**
 * Factory of the presenter of a fragment page (image preview pages).
 */
public interface PresenterFactory extends SelectionStore {
}
