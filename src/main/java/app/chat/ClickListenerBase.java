/*
 * Base for dialog button listeners; it keeps an arbitrary target that each subclass casts to the
 * type it acts on.
 */
package app.chat;

import android.content.DialogInterface;

public abstract class ClickListenerBase implements DialogInterface.OnClickListener {
        public final Object target;

        public ClickListenerBase(Object target) {
            this.target = target;
        }
    }
