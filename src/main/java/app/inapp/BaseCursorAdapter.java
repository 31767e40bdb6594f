/*
 * RecyclerView adapter backed by a cursor with a required _id column that supplies stable item
 * ids; subclasses bind one row per position through bindItem. swapCursor sets the cursor, id
 * column and dataValid flag together, and the constructor routes its argument through it.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.database.Cursor;

import com.daldenia.rcssdk.RcsLog;

public abstract class BaseCursorAdapter extends RecyclerView.Adapter {

    public int idColumn;
    public Cursor cursor;
    public boolean dataValid = false;

    public BaseCursorAdapter(Cursor cursor) {
        // Starting from null makes a non-null first cursor count as a change; a null argument then
        // returns early and leaves dataValid false.
        this.cursor = null;

        // Stable ids must be enabled before observers register, hence in the constructor.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    // item id, read from the "_id" column
    @Override
    public final long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            RcsLog.e("InAppCursorBaseAdapter", "mDataValid: %b, mCursor is null: %b", Boolean.valueOf(dataValid),
                    Boolean.valueOf(cursor == null));
            return -1L;
        }
    }

    // binds the row at the given position
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.dataValid == false) {
            throw new IllegalStateException("The mCursor is not valid");
        } else if (this.cursor.moveToPosition(position)) {
            bindItem(holder, this.cursor);
        } else {
            throw new IllegalStateException("Couldn't move mCursor to position " + position);
        }
    }

    // item count
    @Override
    public int getItemCount() {
        if (this.dataValid) {
            Cursor cursor = this.cursor;
            // A closed cursor counts as empty instead of being queried.
            return cursor.isClosed() ? 0 : cursor.getCount();
        } else {
            return 0;
        }
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, Cursor cursor);

    public final void swapCursor(Cursor newCursor) {
        // Passing the current cursor again sends no notification.
        if (newCursor == this.cursor) {
            return;
        } else if (newCursor != null) {
            this.cursor = newCursor;
            this.idColumn = newCursor.getColumnIndexOrThrow("_id");
            this.dataValid = true;
            this.notifyDataSetChanged();
        } else {
            // Removal is announced before clearing so getItemCount still reports the old row
            // count.
            this.notifyItemRangeRemoved(0, this.getItemCount());
            this.cursor = null;
            this.idColumn = -1;
            this.dataValid = false;
        }
    }
}
