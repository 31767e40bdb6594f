/*
 * Shows a setup page as a single full-screen image. Each reset switches the window to fullscreen,
 * then uses Glide to load the page's imageResId, fitted to center, into the image view, with a
 * BadgeHolder listener attached. If pendingLoad is set, it is removed from the base handler on
 * both pause and stop.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import app.inapp.ViewActionRunnable;
import app.ui.CustomGlideRequests;

public class ImageFragment extends BaseFragment {

    public AppCompatImageView imageView;
    public ViewActionRunnable pendingLoad = null;

    @Override
    public final int getLayoutId() { return R.layout.fragment_image; }

    @Override
    public final void onPause() {
        super.onPause();
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            // Nulling it lets onStop skip the removal once a pause has already done it.
            pendingLoad = null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
    }

    @Override
    public final void resetView() {
        super.resetView();

        // Switch to fullscreen mode
        if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            // Sets the visibility to exactly the fullscreen flag and drops every other flag,
            // unlike clearLowProfileUi, which clears only that bit.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Without a page only the fullscreen switch applies, and the image view is left as it was.
        if (pendingPage == null) {
            return;
        }

        // Update page
        ((CustomGlideRequests) Glide.with(this))
                .loadResource(pendingPage.imageResId)
                .fitCenter()
                .addListener(new BadgeHolder(this))
                .into(imageView);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The image view must be found before resetView, because the Glide request targets it.
        imageView = (AppCompatImageView) view.findViewById(R.id.imageFragment_image);
        resetView();
    }

}
