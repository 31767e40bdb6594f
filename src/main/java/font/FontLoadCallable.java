/*
 * Task wrapper that runs FontLoader.fetchTypeface with the stored arguments. Kind 0 lets any
 * exception reach the caller. Every other kind turns any Throwable into an AppSettings with status
 * -3, the same code fetchTypeface uses when a typeface cannot be built.
 */
package font;

import dispatch.Dispatcher;

import android.content.Context;

import java.util.concurrent.Callable;

public final class FontLoadCallable implements Callable
{
    public final int kind;

    public final Context context;
    public final Dispatcher request;
    public final String fontName;
    public final int maxRetries;
    
    public FontLoadCallable(String fontName, Context context, Dispatcher request, int maxRetries, int kind)
    {
    	this.kind = kind;
    	this.fontName = fontName;
        this.context = context;
        this.request = request;
        this.maxRetries = maxRetries;
    }

    @Override
    public final Object call()
    {
    	switch(kind)
    	{
    	case 0:
    		final AppSettings loaded = FontLoader.fetchTypeface(this.fontName, this.context, this.request, this.maxRetries);
    		return loaded;
    	default:
    		try
    		{
    			return FontLoader.fetchTypeface(this.fontName, this.context, this.request, this.maxRetries);
    		}
    		catch (Throwable throwable)
    		{
    			// Errors, not only exceptions, also become this result.
    			return new AppSettings(-3);
    		}
    	}
    }
}
