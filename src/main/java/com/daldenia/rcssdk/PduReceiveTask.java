package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

/**
 * R8-merged main-thread task of the SDK: kind 24 hands an incoming PDU to the user agent's PDU
 * handler, kind 23 completes a bot-info fetch with the fetched fields.
 */
public final class PduReceiveTask implements Runnable {
    /**
     * Which constructor set the fields: 23 means target is an RcsBotInfo and data RcsFields, 24
     * means an RcsUseragent and a byte[]. The casts in run() depend on this pairing.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final boolean flag;

    /**
     * Kind 24: deliver {@code pdu} to {@code useragent.mPduHandler}.
     */
    public PduReceiveTask(RcsUseragent useragent, byte[] pdu, int kind, boolean flag) {
        this.kind = kind;
        this.target = useragent;
        this.data = pdu;
        this.flag = flag;
    }

    /**
     * Kind 23: complete the fetch of {@code botInfo} with {@code fields}.
     */
    public PduReceiveTask(RcsFields fields, int kind, RcsBotInfo botInfo) {
        this.kind = kind;
        this.target = botInfo;
        this.data = fields;
        this.flag = false;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23:
                ((RcsBotInfo) target).completeFetch((RcsFields) data);
                break;
            case 24: {
                RcsUseragent useragent = (RcsUseragent) target;
                // The handler may have been removed between posting and running.
                IRcsPduCallback handler = useragent.mPduHandler;
                if (handler != null) {
                    // A handler that throws is logged here, so the exception never leaves run().
                    try {
                        handler.onPduReceived((byte[]) data);
                    } catch (Exception e) {
                        RcsLog.e("RcsUseragent", "onPduReceived", e);
                    }
                }
                break;
            }
            // Any other kind is only logged; nothing is delivered.
            default:
                RcsLog.e("PduReceiveTask", "unknown kind %d", kind);
                break;
        }
    }
}
