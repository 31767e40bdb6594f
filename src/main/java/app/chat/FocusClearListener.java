/*
 * When the watched view gains focus while the container is visible, hides the container and resets
 * the button to the quick-reply icon. Losing focus, or a container that is already hidden, changes
 * nothing.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;
import android.widget.ImageButton;

import com.daldenia.vm.application.messaging.ChatActivity;

public final class FocusClearListener implements View.OnFocusChangeListener {
    public final ImageButton button;
    public final View container;

    public FocusClearListener(View view, ImageButton imageButton) {
        this.container = view;
        this.button = imageButton;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int charLimit = ChatActivity.cachedSmsCharLimit;
        if (hasFocus && this.container.getVisibility() == View.VISIBLE) {
            this.button.setImageResource(R.drawable.ic_quick_reply_24px);
            this.container.setVisibility(View.GONE);
        }
    }
}
