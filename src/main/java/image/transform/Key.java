package image.transform;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface to allow classes overriding hashCode and equals to be uniquely identifiable by a key instead of by
 * in memory instance.
 */
public interface Key
{

	/**
	 * Charset used to turn key strings into bytes for the disk cache digest. Every implementation
	 * must use the same one, so equal keys give equal digest input.
	 */
	Charset CHARSET = Charset.forName( "UTF-8" );

	/**
	 * Digests the unique identifier for this instance into the given {@link MessageDigest}.
	 *
	 * @param messageDigest The digest that should have the identifying data added.
	 */
	void updateDiskCacheKey( MessageDigest messageDigest );

	/**
	 * Should return true only if the other {@link Key} is equivalent to the current key. Equivalent keys must produce
	 * identical hashcodes. Both this method and {@link #hashCode()} must be implemented.
	 */
	@Override
	boolean equals( Object o );

	/**
	 * Should return an equivalent hash code for two objects that are equivalent according to
	 * {@link #equals(Object)}. Both this method and {@link #equals(Object)} must be implemented.
	 *
	 * @return Returns an equivalent hash code for equivalent Objects.
	 */
	@Override
	int hashCode();
}
