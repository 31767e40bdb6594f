package app.ui.settings;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.contactselection.ContactSelectActivity;
import com.daldenia.vm.application.settings.MessagingSettingsActivity;

import app.ui.base.ToolbarActivity;

/**
 * <p>Confirmation to store new value to edit.
 *
 * <p>Target varies by the caller, MessagingSettingsActivity stores the value to a
 * user agent setting but from ContactSelectActivity value means group chat subject.
 */
public final class SettingsInputConfirmListener implements DialogInterface.OnClickListener {
    public final int mMode;
    public final ToolbarActivity mToolbarActivity;
    public final AppCompatEditText mEditText;
    public final Object mTarget;

    /**
     * Create new InputConfirmListener for provided caller
     *
     * @param toolbarActivity calling activity
     * @param editText        view for insert
     * @param target          target that receives the value
     * @param mode            actual mode
     */
    public SettingsInputConfirmListener(ToolbarActivity toolbarActivity, AppCompatEditText editText, Object target, int mode) {
        this.mMode = mode;
        this.mToolbarActivity = toolbarActivity;
        this.mEditText = editText;
        this.mTarget = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 needs a MessagingSettingsActivity with an RcsUseragent target; any other mode
        // needs a ContactSelectActivity with an RcsConversation target.
        switch (mMode) {
            case 0:
                MessagingSettingsActivity messagingSettingsActivity = (MessagingSettingsActivity) mToolbarActivity;
                String username;
                // Null text is stored as an empty string, so the value is cleared instead of
                // skipped.
                if (mEditText.getText() != null) {
                    username = mEditText.getText().toString();
                } else {
                    username = "";
                }
                ((RcsUseragent) mTarget).mSettings.setValue(2002, username);
                messagingSettingsActivity.updateDisplayName();
                break;

            default:
                ContactSelectActivity contactSelectActivity = (ContactSelectActivity) mToolbarActivity;
                RcsConversation groupChat = (RcsConversation) mTarget;
                // If the text is null the subject is left unchanged, but the conversation is
                // opened anyway.
                if (mEditText.getText() != null) {
                    String groupChatName = mEditText.getText().toString();
                    groupChat.setSubject(groupChatName);
                }
                contactSelectActivity.openConversation(groupChat.getDatabaseId());
                break;
        }
    }
}
