package app.common;

import app.contactselection.ContactSelectPresenter;
import app.mvp.BasePresenter;
import app.presenter.SelectionStore;

/**
 * Makes the presenter of a screen, by kind: 16 is the contact selection screen.
 */
public final class Clock implements SelectionStore {
    public final int kind;

    public Clock(int kind) {
        this.kind = kind;
    }

    @Override
    public BasePresenter create() {
        // kind is fixed at construction, and each call returns a new presenter.
        switch (kind) {
            case 16:
                return new ContactSelectPresenter();
            default:
                // An unknown kind fails here, when create is called, not in the constructor.
                throw new IllegalArgumentException("no presenter of kind " + kind);
        }
    }
}
