/*
 * Holds one MMS read by MessageDatabase on top of the shared message fields: the sender address,
 * the subject text kept in the body field, the msg_box value and the list of parts.
 */
package app.messaging2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class MmsMessage extends BaseMessage {
    public final String body;
    public final String from;
    public final int messageBox;
    /**
     * Filled by copying the given list, so later changes to the caller's list do not reach this
     * message.
     */
    public final ArrayList parts = new ArrayList();

    public MmsMessage(int direction, Date date, String from, String body, Collection msisdns, ArrayList parts, int messageBox, int subId) {
        super(direction, date, msisdns, subId);
        this.parts.addAll(parts);
        this.from = from;
        this.body = body;
        this.messageBox = messageBox;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MmsMessage");
        sb.append("{");
        sb.append("mParts=");
        sb.append(this.parts);
        sb.append(", mFrom='");
        sb.append(this.from);
        sb.append('\'');
        sb.append(", mMessageBox='");
        sb.append(this.messageBox);
        sb.append('\'');
        sb.append('}');
        sb.append(" ");
        // The MMS fields are printed first, followed by the shared fields; the body is not
        // printed.
        sb.append(super.toString());
        return sb.toString();
    }
}
