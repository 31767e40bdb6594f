package app.chat;

/**
 * The choice made in the mute-notifications dialog (dialog_mute_notifications_duration): the id of
 * the checked duration radio button (mute_1h, mute_8h, mute_24h or mute_forever) and whether the
 * "show notifications" check box is ticked. CheckRadioBinding shows it and writes the user's
 * changes back into it; the dialog's OK button reads it.
 */
public class MuteOption {
    /** Id of the checked duration radio button; -1 when none is checked. */
    public int value;
    /** Whether notifications of the muted conversation are still shown. */
    public boolean checked;
}
