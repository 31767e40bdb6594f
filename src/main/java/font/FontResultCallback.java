/*
 * Listener that forwards a font result. Kind 0 wraps a null result as status -3 and passes it to
 * the payload task. Any other kind treats payload as a font name, takes that name's listener list
 * out of FontLoader.pendingRequests under FontLoader.lock, and hands the same result to each
 * listener.
 */
package font;

import callback.ResultListener;
import com.google.android.gms.internal.measurement.H1_2;

import java.util.ArrayList;

import collection.KeyedMap;

public final class FontResultCallback implements ResultListener
{
	public final int kind;

	public final Object payload;

	public FontResultCallback(int kind, Object payload)
	{
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final void onResult(Object result)
	{
		switch (kind)
		{
		case 0:
		{
			AppSettings loaded = (AppSettings) result;
			if (loaded == null)
			{
				loaded = new AppSettings(-3);
			}

			H1_2 task = (H1_2) payload;
			task.l(loaded);
			break;
		}
		default:
		{
			AppSettings newSettings = (AppSettings) result;
			ArrayList<ResultListener> callbacks;
			synchronized (FontLoader.lock)
			{
				final KeyedMap requests = FontLoader.pendingRequests;

				callbacks = (ArrayList<ResultListener>) requests.getOrDefault((String) payload, null);
				if (callbacks == null)
				{
					// No entry for the name means no listener is waiting, so nothing is called.
					return;
				}
				requests.remove((String) payload);
			}
			// Listeners run after the lock is released, so other threads can register new requests
			// meanwhile.
			for (int i = 0; i < callbacks.size(); i++)
			{
				ResultListener callback = callbacks.get(i);
				callback.onResult(newSettings);
			}
		}
		}
	}
}
