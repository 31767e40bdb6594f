/*
 * Deferred step that BackgroundEngine posts on its handler. Its fixed selector picks the
 * transition that run requests: 0 and 1 request state 3, 2 requests 5, 3 requests 6, and any other
 * value requests 2.
 */
package app.engine;

public final class StateChangeRunnable implements Runnable {
    public final int state;
    public final BackgroundEngine engine;

    public StateChangeRunnable(BackgroundEngine engine, int state) {
        this.state = state;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0: this.engine.transitionTo(3);
                break;
            case 1: this.engine.transitionTo(3);
                break;
            case 2: this.engine.transitionTo(5);
                break;
            case 3: this.engine.transitionTo(6);
                break;
            default: this.engine.transitionTo(2);
        }
    }
}
