package image.transform;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A class for creating and using mapping unique keys to one or more values (which can be null).
 *
 */
public final class Options implements Key
{

	public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

	@Override
	public final void updateDiskCacheKey( MessageDigest messageDigest )
	{
		// Each stored option adds its key bytes and value through its own updater. Options left at
		// their default are not stored and add nothing.
		for( int i = 0; i < this.values.size(); i++ )
		{
			Option<?> Option = (Option<?>) this.values.keyAt( i );
			Object value = this.values.valueAt( i );
			this.updateDiskCacheKey( Option, value, messageDigest );
		}
	}

	/**
	 * Returns the value stored for the given {@link Option} or its default value in this instance if no
	 * value is present.
	 *
	 * @param option A non-null {@link Option}.
	 */
	@SuppressWarnings( "unchecked" )
	public final <T> T get( Option<T> option )
	{
		// containsKey is checked first, so an explicitly stored null is returned as null and not
		// replaced by the default.
		return this.values.containsKey( option ) ? (T) this.values.getOrDefault( option, null ) : option.defaultValue;
	}

	@SuppressWarnings( "unchecked" )
	private <T> void updateDiskCacheKey( Option Option, T value, MessageDigest messageDigest )
	{
		KeyUpdater keyUpdater = Option.updater;
		// Key bytes are encoded once and cached on the Option, shared by every Options using it.
		if( Option.keyBytes == null )
		{
			Option.keyBytes = Option.key.getBytes( CHARSET );
		}

		keyUpdater.update( Option.keyBytes, value, messageDigest );
	}

	@Override
	public final boolean equals( Object o )
	{
		if( o instanceof Options )
		{
			Options other = (Options) o;
			return this.values.equals( other.values );
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		return this.values.hashCode();
	}

	@Override
	public final String toString()
	{
		return "Options{" +
				"values=" + this.values +
				'}';
	}
}
