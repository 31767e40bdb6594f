/*
 * Puts the system wallpaper behind the call fragment's background once, after the first layout
 * pass. Without a context it gives up; otherwise it stacks the wallpaper under the view's existing
 * background in a LayerDrawable. A load failure is logged and leaves the background unchanged.
 */
package app.ipcall;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.daldenia.rcssdk.RcsLog;

public final class WallpaperLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final IpCallFragment parentFragment;
    public final View targetView;

    public WallpaperLayoutListener(IpCallFragment frag, View view) {
        this.parentFragment = frag;
        this.targetView = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes don't wrap the background in further layers.
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        IpCallFragment frag = parentFragment;

        if (frag.getContext() == null || frag.getContext().getApplicationContext() == null) {
            return;
        }

        try {
            // Inside the try: a host without the wallpaper service's classes gets no wallpaper, as on a load failure.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(frag.getContext().getApplicationContext());
            Drawable wallpaper = wallpaperManager.getDrawable();
            if (wallpaper != null) {
                Drawable original = frag.backgroundView.getBackground();
                // The first layer is drawn at the bottom, so the original background sits on top
                // of the wallpaper.
                Drawable[] layers = new Drawable[]{wallpaper, original};
                LayerDrawable blend = new LayerDrawable(layers);
                frag.backgroundView.setBackground(blend);
            }
        } catch (Exception | LinkageError e) {
            RcsLog.w("IpCallFragment", "onGlobalLayout failed to load wallpaper");
        }
    }
}
