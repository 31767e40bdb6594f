package app.ui.base;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.daldenia.vm.application.contactselection.ContactSelectActivity;
import com.google.android.gms.tasks.CancellationTokenSource;

import app.contacts.ContactChangeListener;
import app.mvp.BasePresenter;
import keypad.KeypadListener;

/**
 * One class serving several callers (merged by the minifier); kind picks the role:
 * <ul>
 * <li>0: loader callbacks that keep the presenter of a ResumeTrackingActivity across
 * configuration changes: the loader creates it once from createLifecycleHelper() and hands it
 * to the activity's lifecycleHelper; when the loader is reset the presenter is destroyed.</li>
 * <li>4: a cancellation source whose token ({@link #inner}) a FutureUtils task listens to.</li>
 * <li>16: the keypad listener of a ContactSelectActivity: typed text filters its contact list
 * and updates its badges.</li>
 * </ul>
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ActionListener implements LoaderManager.LoaderCallbacks, KeypadListener, ContactChangeListener {
    public final int kind;
    public final Object target;
    /** Kind 4: the cancellation token of this source. */
    public final Object inner;
    private final CancellationTokenSource cancellation;

    public ActionListener(int kind) {
        this(kind, null);
    }

    public ActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        if (kind == 4) {
            this.cancellation = new CancellationTokenSource();
            this.inner = this.cancellation.getToken();
        } else {
            this.cancellation = null;
            this.inner = null;
        }
    }

    /** Kind 4: cancels the token. */
    public final void cancel() {
        if (cancellation != null) {
            cancellation.cancel();
        }
    }

    /** Kind 16: the keypad text changed; the list is filtered and the badges follow. */
    @Override
    public final void onInput(String text) {
        ContactSelectActivity activity = (ContactSelectActivity) target;
        if (activity.fragment != null && text != null) {
            activity.fragment.filter(text);
        }
        activity.onQueryChanged(text);
    }

    /** Kind 16: after an input mode switch the digits that were kept are applied again. */
    @Override
    public final void onContactRemoved(String text) {
        onInput(text);
    }

    /** Kind 16: the input mode switched; the list depends only on the text, so nothing changes. */
    @Override
    public final void onContactsChanged() {
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        ResumeTrackingActivity activity = (ResumeTrackingActivity) target;
        return new PresenterLoader(activity);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        ((ResumeTrackingActivity) target).lifecycleHelper = (BasePresenter) data;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        ((ResumeTrackingActivity) target).lifecycleHelper = null;
    }

    /** Creates the activity's presenter once and keeps it while the loader lives. */
    static final class PresenterLoader extends Loader<BasePresenter> {
        private final ResumeTrackingActivity activity;
        private BasePresenter presenter;

        PresenterLoader(ResumeTrackingActivity activity) {
            super(activity);
            this.activity = activity;
        }

        /** True once the presenter has been created (it survives configuration changes). */
        boolean hasPresenter() {
            return presenter != null;
        }

        /** The kept presenter, created from the activity's factory the first time. */
        BasePresenter presenter() {
            if (presenter == null) {
                presenter = activity.createLifecycleHelper().create();
            }
            return presenter;
        }

        @Override
        protected void onStartLoading() {
            deliverResult(presenter());
        }

        @Override
        protected void onReset() {
            if (presenter != null) {
                presenter.destroy();
                presenter = null;
            }
        }
    }
}
