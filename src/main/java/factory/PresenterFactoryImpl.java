/*
 * Creates a page's presenter from the kind fixed at construction: kind 4 gives a new
 * ImagePreviewPresenter on every call.
 */
package factory;

import app.chat.ImagePreviewPresenter;
import app.mvp.BasePresenter;
import mvp.PresenterFactory;

/**
 * Presenter factory by kind (4: the image preview page's ImagePreviewPresenter).
 */
public final class PresenterFactoryImpl implements PresenterFactory {
    public final int kind;

    public PresenterFactoryImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public BasePresenter create() {
        switch (kind) {
            case 4:
                return new ImagePreviewPresenter();
            // Any other kind fails only when create() is called, not when the factory is built.
            default:
                throw new IllegalArgumentException("no presenter of kind " + kind);
        }
    }
}
