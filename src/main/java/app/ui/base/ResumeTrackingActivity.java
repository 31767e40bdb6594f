package app.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.google.android.gms.internal.measurement.H1_2;

import app.mvp.BasePresenter;
import app.mvp.ConversationView;
import app.presenter.SelectionStore;

/**
 * Attaches its presenter only while resumed and detaches it on pause.
 */
public abstract class ResumeTrackingActivity extends ToolbarActivity implements ConversationView {
    public BasePresenter lifecycleHelper;
    public final ActionListener resultCallback = new ActionListener(0, this);

    /**
     * The factory of this screen's presenter; the loader started in onCreate calls it once and
     * keeps the presenter across configuration changes.
     */
    public abstract SelectionStore createLifecycleHelper();

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Loader loader = H1_2.j(this).k(5001, resultCallback);
        // The loader keeps the presenter across configuration changes. The screen needs it from
        // onCreate on, so it is taken now rather than when the loader delivers it; a new one is
        // handed the launching intent (a VIEW intent with data, then the extras).
        if (loader instanceof ActionListener.PresenterLoader) {
            ActionListener.PresenterLoader presenterLoader = (ActionListener.PresenterLoader) loader;
            boolean created = !presenterLoader.hasPresenter();
            lifecycleHelper = presenterLoader.presenter();
            Intent intent = getIntent();
            if (created && intent != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                    lifecycleHelper.handleViewIntent(intent);
                }
                if (intent.getExtras() != null) {
                    lifecycleHelper.readBundle(intent.getExtras());
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Detaches before super.onPause, the reverse of the order in onResume.
        lifecycleHelper.detach();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHelper.attach(this);
    }
}
