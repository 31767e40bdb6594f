package app.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.Q_2;

/**
 * Gives every item the same right inset, in pixels, and leaves the other sides of outRect
 * untouched.
 */
public final class ItemSpacingDecoration extends Q_2 {
        public final int rightMargin;
    
        public ItemSpacingDecoration(int rightMargin) {
            this.rightMargin = rightMargin;
        }
    
        @Override
        public void a(Rect outRect, View view) {
            outRect.right = rightMargin;
        }
    }
