package app.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's presenters (MVP). A presenter outlives its view: the screen hands it its
 * arguments once ({@link #readBundle}), attaches itself while visible ({@link #attach}), detaches
 * when hidden ({@link #detach}) and lets it go at the end ({@link #destroy}).
 *
 * <p>The presenters name their hooks differently (attachView, bind, bindView, onViewAttached,
 * onViewCreated; loadArguments, onArguments, readArguments, onCreate, restoreState; onDestroy,
 * release, releaseResources). Each hook here passes on to the next name of the same step, so the
 * one a presenter overrides is reached whichever name it uses.
 */
public abstract class BasePresenter {
    /** The attached view, or null while none is attached. */
    public ConversationView view;

    /** Attaches the view; called by the screen when it becomes visible. */
    public void attach(ConversationView view) {
        // Kept first: presenters that override attachView read this.view when their data arrives later.
        this.view = view;
        attachView(view);
    }

    public void attachView(ConversationView view) {
        bind(view);
    }

    public void bind(ConversationView view) {
        bindView(view);
    }

    public void bindView(ConversationView view) {
        onViewAttached(view);
    }

    public void onViewAttached(ConversationView view) {
        onViewCreated(view);
    }

    public void onViewCreated(ConversationView view) {
        // This sets the view a second time; it matters only when attach is bypassed.
        this.view = view;
    }

    /** Detaches the view; called by the screen when it is hidden. */
    public void detach() {
        // An override of onViewDetached that doesn't call super leaves this.view set after detach.
        onViewDetached();
    }

    public void onViewDetached() {
        this.view = null;
    }

    /** Hands the presenter the screen's arguments (intent extras or saved state). */
    public void readBundle(Bundle bundle) {
        // This chain ends in restoreState, which does nothing unless a presenter overrides it.
        loadArguments(bundle);
    }

    public void loadArguments(Bundle bundle) {
        onArguments(bundle);
    }

    public void onArguments(Bundle bundle) {
        readArguments(bundle);
    }

    public void readArguments(Bundle bundle) {
        onCreate(bundle);
    }

    public void onCreate(Bundle bundle) {
        restoreState(bundle);
    }

    public void restoreState(Bundle bundle) {
    }

    /** Hands the presenter a VIEW intent (one with data) that started the screen. */
    public void handleViewIntent(Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
    }

    /** Releases the presenter when its screen is finished for good. */
    public void destroy() {
        // An override of onDestroy or release that doesn't call super stops resources being
        // released.
        onDestroy();
    }

    public void onDestroy() {
        release();
    }

    public void release() {
        releaseResources();
    }

    public void releaseResources() {
    }
}
