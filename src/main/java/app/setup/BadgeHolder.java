package app.setup;

import android.graphics.drawable.Animatable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.inapp.ViewActionRunnable;

/**
 * kind records which constructor filled value: 0 for ImageFragment, 1 for ContactBadge. As the
 * Glide listener of the image load, it starts an animated image once it is ready and logs a
 * failed load; Glide then shows the result or its error image. For the splash page (kind 0) the
 * page's time then starts: after it, ViewActionRunnable 17 runs the page's timeout action.
 */
public final class BadgeHolder implements RequestListener<Object>
{
	public final int kind;
	public final Object value;

	public BadgeHolder(ImageFragment value)
	{
		kind = 0;
		this.value = value;
	}

	public BadgeHolder(ContactBadge value, String unused)
	{
		kind = 1;
		this.value = value;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource)
	{
		RcsLog.w("BadgeHolder", "image load failed for %s", model);
		startPageTime();
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource)
	{
		if (resource instanceof Animatable)
		{
			((Animatable) resource).start();
		}
		startPageTime();
		return false;
	}

	/** The splash page shows its graphic as long as the wait page shows at least (TermsWaitFragment). */
	private void startPageTime()
	{
		if (kind == 0)
		{
			ImageFragment fragment = (ImageFragment) value;
			fragment.pendingLoad = new ViewActionRunnable(17, this);
			fragment.handler.postDelayed(fragment.pendingLoad, 2000);
		}
	}
}
