package image.transform;

import android.text.TextUtils;



/**
 * A class for creating and using mapping unique keys to one or more values.
 *
 * @param <T> The type of data the {@link KeyUpdater} will update the disk cache key with.
 */
public final class Option<T>
{

	/**
	 * Shared updater used by of(); every option built there uses this one instance.
	 */
	public static final KeyUpdater EMPTY_UPDATER = ( keyBytes, value, messageDigest ) -> { };

	public final T defaultValue;
	public final KeyUpdater<T> updater;
	public final String key;

	/**
	 * Key encoded with Key.CHARSET, filled on first use and volatile so other threads see it.
	 * Filling it twice is harmless because the bytes are equal.
	 */
	public volatile byte[] keyBytes;

	/**
	 * Returns a new option with the default {@link KeyUpdater} and the given defaultValue.
	 *
	 * @param key          The key used to uniquely identify this option.
	 * @param defaultValue The default value to use if no other value is specified.
	 * @param <T>          The type of data that will be used as options and written into the disk cache key.
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> Option<T> of( T defaultValue, String key )
	{
		return new Option<>( key, defaultValue, EMPTY_UPDATER );
	}

	public Option( String key, T defaultValue, KeyUpdater<T> updater )
	{
		// The key must be non-empty because equality and hashing use only the key.
		if( TextUtils.isEmpty( key ) )
		{
			throw new IllegalArgumentException( "Must not be null or empty" );
		}
		this.key = key;
		this.defaultValue = defaultValue;
		this.updater = updater;
	}

	@Override
	public final boolean equals( Object o )
	{
		if( o instanceof Option )
		{
			Option<?> other = (Option<?>) o;
			// Options with the same key are equal whatever their default value or updater.
			return this.key.equals( other.key );
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		return this.key.hashCode();
	}

	@Override
	public final String toString()
	{
		return "Option{" +
				"key='" + this.key + '\'' +
				'}';
	}
}
