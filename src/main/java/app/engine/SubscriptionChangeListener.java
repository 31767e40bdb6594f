/*
 * Forwards each subscription change reported by SubscriptionManager to its SimEngine by calling
 * refreshVolteState.
 */
package app.engine;

import android.telephony.SubscriptionManager;

public final class SubscriptionChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener {
    public final SimEngine owner;

    public SubscriptionChangeListener(SimEngine engine) {
        this.owner = engine;
    }

    @Override
    public final void onSubscriptionsChanged() {
        this.owner.refreshVolteState();
    }
}
