package app.notification;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Builds a notification action button (title and the intent it fires), optionally with inline
 * text inputs such as the chat reply field.
 */
public class ActionBuilder {

    public final CharSequence title;
    public final PendingIntent intent;
    /** Inline inputs of the action; null until the first one is added. */
    public ArrayList<TextInput> remoteInputs;
    /** Whether tapping the action opens a screen (the system then collapses the shade). */
    public boolean showsUserInterface = true;

    public ActionBuilder(CharSequence title, PendingIntent intent) {
        // A title longer than 5120 characters is cut to that length.
        this.title = NotificationBuilder.limitCharSequenceLength(title);
        this.intent = intent;
    }

    public NotificationCompat.Action build() {
        // Icon 0 means the action has no icon.
        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(0, title, intent)
                .setShowsUserInterface(showsUserInterface);
        // An action without inputs leaves this null; there is nothing to add then.
        if (remoteInputs != null) {
            for (TextInput input : remoteInputs) {
                builder.addRemoteInput(input.build());
            }
        }
        return builder.build();
    }
}
