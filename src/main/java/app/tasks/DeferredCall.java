/*
 * Runnable that carries out one deferred send: run casts the o field of the stored target to
 * MessageSender and calls send with the request, msisdn and force flag given to the constructor.
 */
package app.tasks;

import androidx.appcompat.widget.r1_2;

import app.rollout.MessageRequest;

import sender.MessageSender;

public final class DeferredCall implements Runnable {
    public final r1_2 arg;
    public final boolean force;
    public final String msisdn;
    public final MessageRequest request;

    public DeferredCall(r1_2 target, MessageRequest messageRequest, String str, boolean z2) {
        this.arg = target;
        this.request = messageRequest;
        this.msisdn = str;
        this.force = z2;
    }

    @Override
    public final void run() {
        ((MessageSender) this.arg.o).send(this.request, this.msisdn, this.force);
    }
}
