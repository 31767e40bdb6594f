/*
 * Runnable that refreshes its owning call-controls fragment by calling updateViews. Every id, 0 or
 * any other, leads to that same call.
 */
package app.ipcall;

import com.daldenia.vm.application.ipcall.IpCallActivity;

public final class ProxyActionTask implements Runnable {
    public final int id;
    public final CallControlsFragmentBase owner;

    public ProxyActionTask(CallControlsFragmentBase call, int id) {
        this.id = id;
        owner = call;
    }

    @Override
    public void run() {

        switch (id) {
            case 0:
                if (IpCallActivity.resourceFlag) {
                }
                ((CallControlsFragmentBase) owner).updateViews();
                return;
            default:
                if (IpCallActivity.resourceFlag) {
                }
                ((CallControlsFragmentBase) owner).updateViews();
                break;
        }
    }
}
