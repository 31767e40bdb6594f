/*
 * Pairs a tutorial image view with the animation to start on it, which is null when the page has
 * none.
 */
package app.setup;

import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public final class TutorialItemAnimation {
    public final AppCompatImageView view;

    public final Animation animation;

    public TutorialItemAnimation(AppCompatImageView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }
}
