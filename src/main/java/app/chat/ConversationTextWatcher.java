/*
 * Routes text edits from four screens through one watcher, with mode naming the screen and target
 * the object acted on. afterTextChanged serves the setup wizard (1), which enables its next button
 * from storeInput, and the keypad (3), which forwards the text to its listener or clears on a
 * newline. onTextChanged serves the chat screen (0), which saves the draft, updates the typing
 * indicator and send controls, and the dialpad (2), which cuts the number down to dialable
 * characters and filters contacts. Other modes do nothing.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.utils.Dialpad;

import app.inapp.TextChangeHandler;
import app.inapp.DialpadFragment;
import app.engine.UserAgentManager;
import app.contacts.KeypadController;
import keypad.KeypadListener;
import app.mvp.ChatMessageSender;
import phone.CountryCodeRepository;
import app.rcs.ApplicationSettings;
import app.setup.SetupWizardMainFragment;
import app.phone.PhoneNumberFormatter;
import utils.TextWatcherBase;

public final class ConversationTextWatcher extends TextWatcherBase {
    /**
     * Picks the screen; target is cast to that screen's type, so a target of another type throws
     * ClassCastException.
     */
    public final int mode;
    public final Object target;

    public ConversationTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 1:
                SetupWizardMainFragment setupWizardMainFragment = (SetupWizardMainFragment) target;
                // The next button follows storeInput's result, so it is on only while the wizard
                // accepts the current input.
                setupWizardMainFragment.rootView.findViewById(R.id.button_next).setEnabled(setupWizardMainFragment.storeInput());
                return;
            case 3:
                // Text that does not end in a newline, including empty text, is passed on as the
                // keypad's current input; with no listener it is dropped.
                if (editable.length() <= 0 || editable.charAt(editable.length() - 1) != '\n') {
                    String text = ((KeypadController) target).getInputText();
                    KeypadListener listener = (KeypadListener) ((KeypadController) target).listener;
                    if (listener != null) {
                        listener.onInput(text);
                        return;
                    }
                    return;
                }
                // A trailing newline clears the input
                ((AppCompatEditText) ((KeypadController) target).textView).setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                ChatActivity chatActivity = (ChatActivity) obj;
                ChatMessageSender chatFragment = chatActivity.conversationFragment;
                int length = sequence.length();
                String draftText = sequence.toString();
                ChatFragmentPresenter presenter = ((ChatFragmentPresenter) chatFragment.presenter);
                // Each edit replaces the presenter's draft with the whole text, so it holds the
                // latest field contents.
                presenter.draftText = draftText;
                if (ApplicationSettings.getBooleanSetting("typingIndicatorsSettingValue", true)) {
                    if (UserAgentManager.getUseragent() != null) {
                        // before counts replaced characters, not the old length: typing "h" into
                        // an empty field (before 0, length 1) sends typing on, deleting the last
                        // character (before 1, length 0) sends typing off, and a replacement that
                        // leaves text sends nothing.
                        if (before == 0 && length > 0) {
                            UserAgentManager.getUseragent().setUserTyping(true);
                        } else if (before > 0 && length == 0) {
                            UserAgentManager.getUseragent().setUserTyping(false);
                        }
                    } else {
                        RcsLog.w("ChatFragmentPresenter", "updateTyping null UA");
                    }
                }
                if (presenter.view != null) {
                    presenter.updateSendControls((PreviewFragmentView) presenter.view);
                }
                chatActivity.updateSimBadge();
                return;
            case 2:
                Dialpad dialpad = (Dialpad) obj;
                // With this flag set, the edit is ignored: no normalising and no filtering.
                if (dialpad.suppressTextChange) {
                    return;
                }
                String originalInput = sequence.toString();
                String tag = PhoneNumberFormatter.TAG;
                String rawNumber = CountryCodeRepository.normalizeNumber(originalInput, CountryCodeRepository.countryCode, false);
                // Keep only dialable characters
                StringBuilder dialable = new StringBuilder();
                // split("") yields one-character strings, and each is kept only if it is a digit
                // or one of , ; # * +, so a rawNumber of "12-34" becomes "1234".
                for (String next : rawNumber.split("")) {
                    if ("0123456789,;#*+".contains(next)) {
                        dialable.append(next);
                    }
                }
                String normalInput = dialable.toString();
                dialpad.numberField.setCursorVisible(false);
                // setText notifies the field's TextWatchers, so when this watcher is on
                // numberField the rewritten text comes back through here and, now unchanged, takes
                // the branch below.
                if (!normalInput.equals(sequence.toString())) {
                    dialpad.numberField.setText(normalInput);
                } else if (dialpad.textChangeListener != null) {
                    dialpad.numberField.setSelection(originalInput.length());
                    if (!dialpad.dtmfModeEnabled) {
                        dialpad.backspaceButton.setVisibility(TextUtils.isEmpty(originalInput) ? View.INVISIBLE : View.VISIBLE);
                    }
                    ((DialpadFragment) ((TextChangeHandler) dialpad.textChangeListener).target).filterContacts(sequence.toString());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
