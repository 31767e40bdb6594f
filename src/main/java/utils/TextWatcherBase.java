package utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose callbacks do nothing; subclasses override the ones they need.
 */
public abstract class TextWatcherBase implements TextWatcher {
    /**
     * All three callbacks do nothing, so subclasses override only the ones they use.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
