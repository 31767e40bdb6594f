/*
 * Compound dial pad view that inflates its layout and wires the number field and the digit, star,
 * pound and send keys to listener objects that are given this Dialpad. setTextAndSelection is the
 * only method here that writes the field: it raises suppressTextChange around the update and
 * notifies textChangeListener, and insertText and setText both go through it. setDtmfModeEnabled
 * switches the send key, the backspace icon and click action, and the zero key's long press
 * between two modes.
 */
package com.daldenia.vm.application.utils;

import com.daldenia.vm.application.R;

import app.chat.ConversationTextWatcher;

import app.setup2.DialpadClickListener;
import app.setup2.DialpadLongClickListener;
import app.setup2.DialpadTouchListener;
import app.setup2.DialpadButtonListener;
import font.DialpadTextChangeListener;
import app.setup2.DialpadButton;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class Dialpad extends FrameLayout {
    public static final int DEFAULT_FLAG = View.VISIBLE;

    public final EditText numberField;
    public final ImageButton backspaceButton;
    /**
     * True only while setTextAndSelection replaces the field text and notifies textChangeListener,
     * then reset to false.
     */
    public boolean suppressTextChange;
    public DialpadTextChangeListener textChangeListener;
    /**
     * Starts true, but the send and backspace keys are adjusted to the mode only once
     * setDtmfModeEnabled is called. Until then they appear as the layout defines them.
     */
    public boolean dtmfModeEnabled = true;
    /**
     * closeButtonListener and dialpadButtonListener are only stored by this class, and nothing
     * here calls them.
     */
    public View.OnClickListener closeButtonListener;
    public DialpadButtonListener dialpadButtonListener;

    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        inflate(context, R.layout.dialpad, this);

        numberField = findViewById(R.id.dialpad_number_field);
        numberField.setShowSoftInputOnFocus(false); // Do not show soft keyboard (with shortcuts)
        numberField.setFocusableInTouchMode(true); // Enables cursor to number field when soft keyboard is hidden
        numberField.setOnClickListener(new DialpadClickListener(this, 0));
        numberField.setOnLongClickListener(new DialpadLongClickListener(this, 0));
        numberField.addTextChangedListener(new ConversationTextWatcher(2, this));

        backspaceButton = findViewById(R.id.dialpad_key_backspace);

        setupNumberButton(R.id.one);
        setupNumberButton(R.id.two);
        setupNumberButton(R.id.three);
        setupNumberButton(R.id.four);
        setupNumberButton(R.id.five);
        setupNumberButton(R.id.six);
        setupNumberButton(R.id.seven);
        setupNumberButton(R.id.eight);
        setupNumberButton(R.id.nine);
        setupNumberButton(R.id.zero);

        // Star and pound get the touch handler with no long press, while setDtmfModeEnabled may
        // later rebind the zero key.
        bindButton(R.id.dialpad_key_star, null);
        bindButton(R.id.dialpad_key_pound, null);

        final View dialpadSendButton = findViewById(R.id.dialpad_key_send);
        dialpadSendButton.setOnClickListener(new DialpadClickListener(this, 3));
        dialpadSendButton.setOnLongClickListener(new DialpadLongClickListener(this, 2));
    }

    private void setupNumberButton(int buttonId) {
        bindButton(buttonId, null);
    }

    public final void insertText(String selectedText) {
        // Inserts at the selection end and moves the cursor one place on, which fits a single
        // character. Example: "12" with the cursor at 2 plus "3" gives "123" with the cursor at 3.
        int start = numberField.getSelectionEnd();
        StringBuilder builder = new StringBuilder(numberField.getText());
        builder.insert(start, selectedText);
        setTextAndSelection(start + 1, builder.toString());
    }

    public final void bindButton(int viewId, DialpadLongClickListener longClickListener) {
        // A view id that is not found is skipped silently. Passing null as longClickListener
        // clears any long press set earlier, which is how the zero key loses it in DTMF mode.
        DialpadButton numberButton = findViewById(viewId);
        if (numberButton != null) {
            numberButton.setOnTouchListener(new DialpadTouchListener(this, numberButton));
            numberButton.setOnLongClickListener(longClickListener);
        }
    }

    public final void setTextAndSelection(int position, String newText) {
        // The flag is raised before setText, so both the field change and the listener callback
        // happen while it is true.
        suppressTextChange = true;
        numberField.setText(newText);
        numberField.setSelection(position);
        // Outside DTMF mode the backspace key hides when the text is empty. In DTMF mode its
        // visibility is left as setDtmfModeEnabled set it.
        if(!dtmfModeEnabled) backspaceButton.setVisibility(TextUtils.isEmpty(newText) ? View.INVISIBLE : View.VISIBLE);
        if(textChangeListener!=null) textChangeListener.onTextChange(newText);
        suppressTextChange = false;

        // This runs after the flag is cleared, and the cursor is only ever hidden here, never
        // shown again by this class.
        if (TextUtils.isEmpty(newText)) numberField.setCursorVisible(false);
    }

    public String getText() {
        return numberField.getText().toString();
    }

    public void setDtmfModeEnabled(boolean dtmfModeEnabled) {
        this.dtmfModeEnabled = dtmfModeEnabled;

        final View dialpadSendButton = findViewById(R.id.dialpad_key_send);
        // In DTMF mode the send key is hidden, and backspace stays visible with a different icon
        // and click code. Otherwise backspace follows the text and the zero key gains a long
        // press.
        dialpadSendButton.setVisibility(dtmfModeEnabled ? View.INVISIBLE : View.VISIBLE);
        backspaceButton.setImageResource(dtmfModeEnabled ? R.drawable.hide_dialpad_keyboard : R.drawable.ic_dialpad_keyclose);

        if(dtmfModeEnabled) {
            backspaceButton.setVisibility(View.VISIBLE);
            backspaceButton.setOnClickListener(new DialpadClickListener(this, 1));
            bindButton(R.id.zero, null);
        } else {
            backspaceButton.setVisibility(TextUtils.isEmpty(getText()) ? View.INVISIBLE : View.VISIBLE);
            backspaceButton.setOnClickListener(new DialpadClickListener(this, 2));
            bindButton(R.id.zero, new DialpadLongClickListener(this, 1));
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener closeButtonListener) {
        this.closeButtonListener = closeButtonListener;
    }

    public void setOnDialpadButtonClickListener(DialpadButtonListener listener) {
        dialpadButtonListener = listener;
    }

    public void setOnDialpadTextChangeListener(DialpadTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setText(String normalizeNumber) {
        // Puts the cursor at the end, so "5551234" leaves it at 7. A null number throws
        // NullPointerException.
        setTextAndSelection(normalizeNumber.length(), normalizeNumber);
    }
}
