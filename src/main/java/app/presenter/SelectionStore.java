package app.presenter;

import app.mvp.BasePresenter;

/**
 * Creates the presenter of a screen; screens return one from createDelegate/createLifecycleHelper
 * (often a constructor reference such as {@code MediaListPresenter::new}).
 */
public interface SelectionStore {
    /**
     * With a constructor reference, each call returns a new presenter.
     */
    BasePresenter create();
}
