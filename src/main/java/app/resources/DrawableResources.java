package app.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector drawables included, themed by the context.
 */
public final class DrawableResources {

    private DrawableResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // AppCompatResources also inflates vector drawables on API levels without platform vector
        // support.
        return AppCompatResources.getDrawable(context, resId);
    }
}
