/*
 * Loads a typeface through a font provider and caches it by name. fetchTypeface checks the cache,
 * queries the provider, and turns the query status and the per-font codes into one status. It
 * builds and caches the typeface only when that status is 0. Every outcome comes back as an
 * AppSettings holding either the typeface or a status code. The shared executor, lock and
 * pendingRequests map serve callers that run fetches off the calling thread and gather waiters per
 * font name.
 */
package font;

import dispatch.Dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import collection.KeyedMap;
import collection.LruStore;
import typeface.TypefaceSupport;

public abstract class FontLoader
{
    public static final ThreadPoolExecutor executor;
    public static final Object lock = new Object();
    static
    {
        final NamedThreadFactory threadFactory = new NamedThreadFactory();
        threadFactory.name = "fonts-androidx";
        threadFactory.priority = 10;
        // Core size 0 with an unbounded queue allows at most one worker thread, so fetches run one
        // at a time; the thread ends after 10 s idle.
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }
    /**
     * Guarded by lock; FontResultCallback removes a name's entry here before notifying its
     * listeners.
     */
    public static final KeyedMap pendingRequests = new KeyedMap();
    public static final LruStore typefaceCache = new LruStore(16);

    public static AppSettings fetchTypeface(final String fontName, final Context context, final Dispatcher dispatcher, final int maxRetries)
    {
        final LruStore cache = FontLoader.typefaceCache;
        // The cache is keyed only by font name, so a hit returns without touching the provider or
        // the dispatcher.
        final Typeface typeface = (Typeface)cache.get(fontName);
        if (typeface != null)
        {
            return new AppSettings(typeface);
        }
        try
        {
            final FontQueryResult result = FontProviderClient.fetchFonts(context, dispatcher);
            final RcsHttpAuthType[] fonts = (RcsHttpAuthType[]) result.fonts;
            final int statusCode = result.statusCode;
            int status;
            // Query status 1 becomes -2, any status other than 0 or 1 becomes -3, and an empty or
            // missing font list gives 1. Example: font codes {0, 5, -1} give status 5.
            if (statusCode == 0)
            {
                if (fonts == null || fonts.length == 0)
                {
                    status = 1;
                }
                else
                {
                    status = 0;
                    // The first font with a non-zero result decides the status
                    for (final RcsHttpAuthType next : fonts)
                    {
                        final int code = next.resultCode;
                        if (code != 0)
                        {
                            if (code < 0)
                            {
                                status = -3;
                            }
                            else
                            {
                                status = code;
                            }
                            break;
                        }
                    }
                }
            }
            else if (statusCode != 1)
            {
                status = -3;
            }
            else
            {
                status = -2;
            }
            if (status != 0)
            {
                return new AppSettings(status);
            }
            final Typeface created = TypefaceSupport.impl.createFromFonts(context, fonts, maxRetries);
            if (created != null)
            {
                cache.put(fontName, created);
                return new AppSettings(created);
            }
            // A null typeface is not cached, so the next call queries the provider again.
            return new AppSettings(-3);
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            return new AppSettings(-1);
        }
    }
}
