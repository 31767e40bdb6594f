package events;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message as the push service delivered it: its data, key to value (for example
 * "type" = "reconf" or "deleted", "callFrom" for an incoming call).
 */
public class UpdateEvent extends HashMap<String, String> {

    public UpdateEvent() {
    }

    public UpdateEvent(Map<String, String> data) {
        // HashMap's copy constructor copies the entries, so later changes to the push data do not
        // show here.
        super(data);
    }

    /** The message type, or null when it has none. */
    public String getType() {
        return get("type");
    }
}
