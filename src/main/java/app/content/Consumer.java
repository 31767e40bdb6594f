package app.content;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Read access to content received by a view (paste, drag and drop, keyboard).
 */
public interface Consumer {
    /**
     * The platform ContentInfo, which exists from API 31 on.
     */
    ContentInfo getContentInfo();

    ClipData getClip2();

    int getSource2();

    int getFlags2();
}
