package media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldenia.rcssdk.utils.RcsMimeUtils;
import com.daldenia.vm.application.R;

import java.io.File;

/**
 * One media thumbnail slot: the image view and the play overlay shown over videos.
 */
public final class Tracker {
    public final View imageView;
    public final View overlay;

    /** @param view the slot: an ImageView, or a layout holding {@code thumbnail} and {@code thumbnail_overlay} */
    public Tracker(View view) {
        View image = view.findViewById(R.id.thumbnail);
        // Falls back to the slot itself when the slot is the ImageView.
        this.imageView = image != null ? image : view;
        this.overlay = view.findViewById(R.id.thumbnail_overlay);
    }

    /** Loads the file's thumbnail and shows the overlay when the file is a video. */
    public void loadThumbnail(Context context, String path) {
        // The cast fails when the slot is neither an ImageView nor holds one.
        Glide.with(context).load(new File(path)).centerCrop().into((ImageView) imageView);
        if (overlay != null) {
            String mimeType = RcsMimeUtils.guessMimeType(path);
            // An unknown MIME type counts as not a video and hides the overlay.
            overlay.setVisibility(mimeType != null && mimeType.startsWith("video/") ? View.VISIBLE : View.GONE);
        }
    }
}
