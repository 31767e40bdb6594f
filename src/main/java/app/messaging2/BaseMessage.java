/*
 * Holds the fields shared by the SMS and MMS message types (direction, date, phone numbers and
 * subscription id) and prints them for logging.
 */
package app.messaging2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public abstract class BaseMessage {
    public final int direction;
    public final Date date;
    /**
     * Filled by copying the given collection, so removing numbers here later does not change the
     * list the caller passed, including cached lists from splitPhoneNumbers.
     */
    public final ArrayList msisdns = new ArrayList();
    public final int subscriptionId;

    public BaseMessage(int direction, Date date, Collection collection, int subId) {
        this.direction = direction;
        this.date = date;
        this.msisdns.addAll(collection);
        this.subscriptionId = subId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Message");
        sb.append("{");
        sb.append("mDirection=");
        // Direction 2 prints RX and 1 prints TX, the values MessageReadTask passes for inbox and
        // for sent or outbox rows; any other value prints null.
        sb.append(this.direction == 2 ? "RX" : this.direction == 1 ? "TX" : "null");
        sb.append(", mDate=");
        sb.append(this.date);
        sb.append(", mMsisdns=");
        sb.append(this.msisdns);
        sb.append(", mSubscriptionId=");
        sb.append(this.subscriptionId);
        sb.append('}');
        return sb.toString();
    }
}
