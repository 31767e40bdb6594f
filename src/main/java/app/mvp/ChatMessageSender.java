package app.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.presenter.SelectionStore;

/**
 * Base fragment of the MVP screens (chat, conversation info, image preview page). It creates its
 * presenter from {@link #createDelegate()}, hands it the saved state or the host activity's
 * intent, attaches it while resumed and destroys it when the fragment goes for good.
 *
 * @param <P> the presenter type
 */
public abstract class ChatMessageSender<P extends BasePresenter> extends Fragment {
    /** The presenter; created in onCreate. */
    public P presenter;
    /** The state the fragment was recreated with, or null on a first start. */
    public Bundle savedState;

    /** Returns the factory of this fragment's presenter. */
    public SelectionStore createDelegate() {
        return createPresenter();
    }

    /** Same as {@link #createDelegate()}, under the name some fragments override. */
    public SelectionStore createPresenter() {
        // Fragments must override one of the two factories, or onCreate fails here.
        throw new IllegalStateException(getClass().getName() + " has no presenter factory");
    }

    /** The activity hosting this fragment. */
    public FragmentActivity getHostActivity() {
        return requireActivity();
    }

    /** The presenter whose state a snapshot keeps. */
    public P getSnapshotSource() {
        return presenter;
    }

    /** True while the host is recreated for a configuration change (the presenter is kept). */
    public boolean isRetained() {
        FragmentActivity activity = getActivity();
        // This is false once the fragment is detached, so the presenter is destroyed then.
        return activity != null && activity.isChangingConfigurations();
    }

    /** Called when the presenter has let the view go; screens that can't show anything close. */
    public void onViewDetached() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        savedState = bundle;
        // An existing presenter is kept; the factory runs only when none is set.
        if (presenter == null) {
            // The factory must create a P; otherwise the cast fails on first use, not here.
            presenter = (P) createDelegate().create();
        }
        // Saved state wins; otherwise the host's intent (a VIEW intent with data first, then the
        // extras) and the fragment's arguments are handed over.
        if (bundle != null) {
            // With saved state, the intent and arguments are not read again.
            presenter.readBundle(bundle);
        } else {
            Intent intent = getHostActivity().getIntent();
            if (intent != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                    // The VIEW intent is handled before the extras.
                    presenter.handleViewIntent(intent);
                }
                if (intent.getExtras() != null) {
                    presenter.readBundle(intent.getExtras());
                }
            }
            if (getArguments() != null) {
                // The arguments go last, so where keys repeat, the presenter reads them after the
                // intent's extras.
                presenter.readBundle(getArguments());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The subclass must implement ConversationView, or this cast throws on resume.
            presenter.attach((ConversationView) this);
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            // The presenter is detached before super.onPause, so it never holds a view that is
            // already paused.
            presenter.detach();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // During a configuration change the presenter isn't destroyed; it is kept for the
        // recreated screen.
        if (presenter != null && !isRetained()) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
