package app.notification;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.Set;

/**
 * Free-text inline reply field of a notification action. The typed text comes back in the
 * action's intent under {@link #RESULT_KEY} (read with {@link RemoteInputResults#getResults}).
 */
public class TextInput {

    /** Result key of the chat reply text, as ChatActionReceiver reads it. */
    public static final String RESULT_KEY = "ChatReplyText";

    public final CharSequence label;
    public final Bundle extras;
    /** MIME types of data the input also accepts besides text. */
    public final Set<String> allowedDataTypes;

    public TextInput(CharSequence label, Bundle extras, Set<String> allowedDataTypes) {
        this.label = label;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    public RemoteInput build() {
        // Every TextInput uses RESULT_KEY, so two of them on one action would share one result
        // entry.
        RemoteInput.Builder builder = new RemoteInput.Builder(RESULT_KEY)
                .setLabel(label)
                .setAllowFreeFormInput(true);
        if (extras != null) {
            builder.addExtras(extras);
        }
        // Null means text only. Each listed MIME type is allowed in addition to text.
        if (allowedDataTypes != null) {
            for (String type : allowedDataTypes) {
                builder.setAllowDataType(type, true);
            }
        }
        return builder.build();
    }
}
