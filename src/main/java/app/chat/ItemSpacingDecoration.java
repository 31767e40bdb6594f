/*
 * Gives every RecyclerView item the same right-side offset, in pixels, and leaves the other sides
 * as RecyclerView passed them.
 */
package app.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int rightMargin;
    
        public ItemSpacingDecoration(int rightMargin) {
            this.rightMargin = rightMargin;
        }
    
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The offset is the same for every position, including the last item.
            outRect.right = rightMargin;
        }
    }
