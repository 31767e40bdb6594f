package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable for the given resources; {@link #bitmap} is null when decoding failed.
 */
public class ResourceBitmapDrawable extends BitmapDrawable {
    public final Bitmap bitmap;

    public ResourceBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        // Kept in a field of its own so that callers can check for a failed decode (null)
        // directly.
        this.bitmap = bitmap;
    }
}
