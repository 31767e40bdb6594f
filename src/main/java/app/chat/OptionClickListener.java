/*
 * Handles a dialog button for a chat, and both choices end by sending the editor text. Action 0
 * switches the presenter to SMS fallback and adds this conversation's database id to the saved set
 * of conversations that use SMS until the connection is restored, then sends and refreshes the
 * chat view. Any other action only marks the dialog as shown, then sends.
 */
package app.chat;

import android.content.DialogInterface;

import app.rcs.ApplicationSettings;

import java.util.HashSet;
import java.util.Set;

final public class OptionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;
    public final ChatFragmentPresenter presenter;

    public OptionClickListener(ChatFragment fragment, ChatFragmentPresenter presenter, int i) {
        this.action = i;
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0: {
                ChatFragmentPresenter presenter = this.presenter;
                presenter.useSmsFallback = true;
                int databaseId = presenter.conversation.getDatabaseId();
                HashSet cache = ApplicationSettings.cache;
                HashSet<String> set = new HashSet<>();
                Set stringSet;
                synchronized (ApplicationSettings.class) {
                    // Copies the stored set under the class lock, because a set returned by
                    // SharedPreferences.getStringSet must not be modified. An empty set is used
                    // when the key is missing.
                    stringSet = new HashSet<String>(ApplicationSettings.getPreferences().getStringSet("useSmsUntilConnectionRestored", set));
                }
                // Remember this conversation as one that sends via SMS
                stringSet.add("" + databaseId);
                // The id is saved as a decimal string, so 42 becomes "42". Adding the same
                // conversation again leaves the set unchanged.
                ApplicationSettings.setUseSmsUntilConnectionRestored(stringSet);
                presenter.sendEditorText(this.fragment.requireContext());
                presenter.refreshChatView();
                return;
            }
            default: {
                ChatFragmentPresenter presenter = this.presenter;
                // Records that the dialog has been shown on the presenter before sending.
                presenter.dialogShown = true;
                presenter.sendEditorText(this.fragment.requireContext());
                return;
            }
        }
    }
}
