package app.messaging2;

import java.util.Collection;
import java.util.Date;

public final class SmsMessage2 extends BaseMessage {
    public final String body;
    public final String id;
    /**
     * True only when the provider status is 32; messages from readLatestSms always set it to true.
     */
    public final boolean notDelivered;

    public SmsMessage2(String id, int direction, Date date, Collection msisdns, String body, boolean notDelivered, int subId) {
        super(direction, date, msisdns, subId);
        this.id = id;
        this.body = body;
        this.notDelivered = notDelivered;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SmsMessage");
        sb.append("{");
        sb.append("mId='");
        sb.append(this.id);
        sb.append('\'');
        sb.append(", mBody='");
        sb.append(this.body);
        sb.append('\'');
        sb.append(", mNotDelivered=");
        sb.append(this.notDelivered);
        sb.append('}');
        sb.append(" ");
        sb.append(super.toString());
        return sb.toString();
    }
}
