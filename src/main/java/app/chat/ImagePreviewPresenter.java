/*
 * Shows the file at the path from the fragment's arguments in the preview binding. An empty path
 * shows a fallback drawable. A path whose media type is 1 plays in the video view, but only if the
 * file exists and is not empty. Any other path is loaded into the photo view with Glide.
 * readArguments must run before attachView, and it keeps a path that is already set rather than
 * replacing it with the bundle's value.
 */
package app.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.media.DurationUnitConverter;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;
import app.resources.DrawableResources;

import com.daldenia.rcssdk.RcsLog;

import java.io.File;

import app.inapp.ActionClickListener;

public final class ImagePreviewPresenter extends BasePresenter {
    public String imagePath;

    @Override
    public final void readArguments(Bundle bundle) {
        if (this.imagePath == null) {
            this.imagePath = bundle.getString("imagePathExtra");
        }
    }

    /**
     * Stores the fragment as the view. Each branch sets isVideo, so the binding always knows which
     * view to show.
     */
    @Override
    public final void attachView(ConversationView conversationView) {
        com.bumptech.glide.RequestBuilder<?> imageRequest;
        ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) conversationView;
        this.view = imagePreviewFragment;
        if (TextUtils.isEmpty(this.imagePath)) {
            RcsLog.w("ImagePreviewFragPres", "invalid video file!");
            imagePreviewFragment.binding.photoView.setImageDrawable(DrawableResources.getDrawable(imagePreviewFragment.requireContext(), 2131230906));
            imagePreviewFragment.binding.setIsVideo(Boolean.FALSE);
            return;
        }
        if (DurationUnitConverter.getMediaType(this.imagePath) == 1) {
            File file = new File(this.imagePath);
            // A missing or zero-length file falls back to the same placeholder as an empty path.
            if (!file.exists() || file.length() == 0L) {
                RcsLog.w("ImagePreviewFragPres", "invalid video file!");
                imagePreviewFragment.binding.photoView.setImageDrawable(DrawableResources.getDrawable(imagePreviewFragment.requireContext(), 2131230906));
                imagePreviewFragment.binding.setIsVideo(Boolean.FALSE);
                return;
            }
            String path2 = this.imagePath;
            imagePreviewFragment.binding.setIsVideo(Boolean.TRUE);
            imagePreviewFragment.binding.videoView.setVideoPath(path2);
            // Moves to 1 ms before anything plays, and then the play button is shown.
            imagePreviewFragment.binding.videoView.seekTo(1);
            imagePreviewFragment.binding.setShowPlayButton(Boolean.TRUE);
            // Tapping the overlay image passes the fragment to ActionClickListener with action 10,
            // and the completion listener responds when the video ends.
            imagePreviewFragment.binding.imageView.setOnClickListener(new ActionClickListener(10, imagePreviewFragment));
            imagePreviewFragment.binding.videoView.setOnCompletionListener(new AudioCompletionListener(imagePreviewFragment));
            return;
        }
        String path = this.imagePath;
        Context context = imagePreviewFragment.requireContext();
        // dontAnimate shows the image without Glide's transition animation.
        imageRequest = com.bumptech.glide.Glide.with(context).load(path).dontAnimate();
        imageRequest.into(imagePreviewFragment.binding.photoView);
        imagePreviewFragment.binding.setIsVideo(Boolean.FALSE);
    }
}
