package app.contacts;

import com.daldenia.vm.application.R;

import app.chat.ConversationTextWatcher;
import app.inapp.ActionClickListener;
import app.rcs.FeatureUtils;
import app.setup2.PhoneNumberFormatter;
import app.ui.base.ToolbarActivity;


import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.daldenia.rcssdk.RcsLog;





/**
 * Handles the number input field and its action button on the contacts
 * screen.
 */
public final class KeypadController {
    /**
     * activity is the screen, textView the number field, button its action button, listener the
     * ContactChangeListener told of changes and inputState the input mode (see
     * setInputButtonState).
     */
    public int inputState = 1;
    public Object listener = null;
    public final Object activity;
    public final Object textView;
    public final Object button;

    /**
     * Wires the edit field and action button; listener stays null until assigned from outside.
     */
    public KeypadController(ToolbarActivity activity, View rootView) {
        this.activity = activity;

        this.textView = (AppCompatEditText) rootView.findViewById(R.id.addContactsEditText);
        this.button = (AppCompatImageView) rootView.findViewById(R.id.contactButton);

        ((TextView) this.textView).addTextChangedListener(new ConversationTextWatcher(3, this));

        ((View) this.button).setOnClickListener(new ActionClickListener(19, this));
    }


    /**
     * State 1 is the starting value and is refused as a request, so the first call with any other
     * state always takes effect. State 2 selects the call icon and phone input; every other value
     * selects the name input.
     */
    public void setInputButtonState(int state) {
        if (state == 1) {
            RcsLog.e("ContactInputHandler", "setInputButtonState Invalid state!");
            return;
        }
        if (inputState == state) {
            RcsLog.e("ContactInputHandler", "setInputButtonState requested state already active!");
            return;
        }
        inputState = state;
        AppCompatImageView imageButton = (AppCompatImageView) button;
        TextView input = (AppCompatEditText) textView;
        if (state == 2) {
            imageButton.setImageResource(R.drawable.ic_call);
            input.setRawInputType(3); // InputType.TYPE_CLASS_PHONE
        } else {
            imageButton.setImageResource(R.drawable.ic_contact_add_contacts);
            input.setRawInputType(96); // InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        }
        if (listener != null) {
            ((ContactChangeListener) listener).onContactsChanged();
        }
        // Without an input method manager the text is neither checked nor cleared, and the
        // keyboard is not restarted.
        InputMethodManager imm = (InputMethodManager) ((ToolbarActivity) activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only text made of digits with an optional leading plus survives a switch. For
            // example "+2712" is kept and reported, while "Anna" is cleared.
            if (!getInputText().matches("^[+]?[0-9]*$")) {
                input.setText("");
            } else if (listener != null) {
                String inputText = getInputText();
                ((ContactChangeListener) listener).onContactRemoved(inputText);
            }
            // Restarting makes the keyboard pick up the input type set above.
            imm.restartInput(input);
        }
    }

    /**
     * Returns an empty string instead of null when the field has no text.
     */
    public String getInputText() {
        CharSequence chars = ((AppCompatEditText) textView).getText();
        if (chars != null) {
            return chars.toString();
        }
        return "";
    }


    // The second half R8 merged into this class, media2-exoplayer's transport-stream program-map
    // section reader (a second constructor and its consume/init), is not kept: the player uses
    // the library's own reader and the app never made one.


    /**
     * An empty field returns false without showing an error. The user's own number and invalid
     * numbers set the same error text.
     */
    public boolean isValidInput() {
        String inputText = getInputText();
        if (inputText.length() == 0) {
            return false;
        }

        TextView input = (AppCompatEditText) textView;
        Context context = (ToolbarActivity) activity;
        if (PhoneNumberFormatter.formatNumberToInternational(inputText, true).equals(FeatureUtils.getOwnNumber())) {
            input.setError(context.getString(R.string.bubble_string_invalid));
            return false;
        }
        if (!PhoneNumberFormatter.isValidPhoneNumber(inputText)) {
            input.setError(context.getString(R.string.bubble_string_invalid));
            return false;
        }
        return true;
    }
}
