/*
 * A dial-key view that inflates its content into itself, then fills the digit label and tone type
 * from XML attributes. The label lives in the child with id digit, so getText and setText work
 * only after the constructor's inflation.
 */
package app.setup2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldenia.vm.R;

import app.settings.StyleableAttributes;

public abstract class DialpadButton extends FrameLayout {

    /**
     * Tone type for this key; -1 means none was given, both as the constructor default and as the
     * attribute fallback.
     */
    public int toneType;

    public DialpadButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Must run before setText below, because setText looks up the digit child that this
        // inflation adds.
        View.inflate(context, getLayout(), this);

        toneType = -1;
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                                                                R.styleable.DialpadButton, 0, 0);
            setText(attributes.getString(4));
            setAlphabetText(attributes.getString(1));
            setToneType(attributes.getInt(5, -1));
            // Releases the TypedArray once its three values have been read; it must not be used
            // after this.
            attributes.recycle();
        }
    }

    public int getLayout() {
        return 0;
    }

    public String getText() {
        return ((TextView) findViewById(R.id.digit)).getText().toString();
    }


    public String getAlphabetText() {
        return null;
    }

    public int getToneType() {
        return toneType;
    }

    public void setText(String text) {
        ((TextView) findViewById(R.id.digit)).setText(text);
    }

    public void setAlphabetText(String text) {

    }

    public void setToneType(int type) {
        this.toneType = type;
    }
}
