package app.store;

import app.chat.ChatFragmentPresenter;
import app.mvp.BasePresenter;
import app.presenter.SelectionStore;

/**
 * Presenter factory of the chat screens, by kind (2: the chat fragment's ChatFragmentPresenter).
 */
public final class DefaultSelectionStore implements SelectionStore {
    public final int kind;

    public DefaultSelectionStore(int kind) {
        this.kind = kind;
    }

    @Override
    public BasePresenter create() {
        switch (kind) {
            case 2:
                return new ChatFragmentPresenter();
            default:
                throw new IllegalArgumentException("no presenter of kind " + kind);
        }
    }
}
