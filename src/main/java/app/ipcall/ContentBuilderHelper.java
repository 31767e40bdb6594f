/*
 * Static pass-through helpers that mark a JobInfo.Builder as expedited and that create and fill a
 * ContentInfo.Builder. Each forwards its arguments unchanged to the platform call. Both builder
 * APIs exist only from Android 12 (API 31), so calling these helpers on older releases fails.
 */
package app.ipcall;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class ContentBuilderHelper {
    public static void setJobExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static ContentInfo.Builder createContentBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setContentFlags(ContentInfo.Builder b, int flags) {
        b.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder b, Uri linkUri) {
        b.setLinkUri(linkUri);
    }

    public static void setContentExtras(ContentInfo.Builder b, Bundle extras) {
        b.setExtras(extras);
    }
}
