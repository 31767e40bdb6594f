package app.dialpad;

import android.text.TextUtils;

import app.engine.CallManager;
import app.ipcall.CallWrapper;
import app.setup2.DialpadButton;
import app.setup2.DialpadButtonListener;

/**
 * Dialpad key handling; kind 1 (the in-call keypad) sends each pressed key as a DTMF tone to the
 * call in front and stops the tone when the key is released. Other kinds do nothing.
 */
public final class DialpadActions implements DialpadButtonListener {
    public final int kind;

    public DialpadActions(int kind) {
        this.kind = kind;
    }

    /**
     * The key's first character, or 0 for a key without text; 0 means no tone is sent or stopped.
     */
    private static char digitOf(DialpadButton button) {
        String text = button.getText();
        return TextUtils.isEmpty(text) ? 0 : text.charAt(0);
    }

    @Override
    public void onKeyPressed(DialpadButton button) {
        // Read on every event, because the call in front can change between press and release.
        CallWrapper call = CallManager.currentCall;
        char digit = digitOf(button);
        if (kind == 1 && call != null && digit != 0) {
            call.sendDtmf(digit);
        }
    }

    @Override
    public void onKeyReleased(DialpadButton button) {
        CallWrapper call = CallManager.currentCall;
        char digit = digitOf(button);
        // Release cancels the same digit the press sent; a key without text does nothing either
        // way.
        if (kind == 1 && call != null && digit != 0) {
            call.cancelDtmf(digit);
        }
    }
}
