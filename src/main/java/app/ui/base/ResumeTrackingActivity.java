package app.ui.base;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.H1_2;

import app.presenter.BasePresenter;
import app.presenter.ConversationView;
import app.presenter.SelectionStore;

/**
 * Attaches its presenter only while resumed and detaches it on pause.
 */
public abstract class ResumeTrackingActivity extends ToolbarActivity implements ConversationView {
    public BasePresenter lifecycleHelper;
    public final ActionListener resultCallback = new ActionListener(0, this);

    /**
     * Not called from the code shown here. lifecycleHelper must be set before onResume, or attach
     * will fail with a null reference.
     */
    public abstract SelectionStore createLifecycleHelper();

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        H1_2.j(this).k(5001, resultCallback);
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
