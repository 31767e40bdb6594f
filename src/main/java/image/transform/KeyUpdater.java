package image.transform;

import java.security.MessageDigest;

/**
 * A strategy for writing data uniquely associated with particular Options into the given MessageDigest.
 *
 * @param <T> The type of option this updates data for.
 */
public interface KeyUpdater<T>
{
	/**
	 * Writes unique key data representative of the option value and {@link Option#key} into the given
	 * MessageDigest.
	 *
	 * <p>
	 * Note, keyBytes MUST match {@link Option#key}. It is provided as a convenience to allow implementations to cache
	 * the bytes representing {@link Option#key} if so desired.
	 * </p>
	 *
	 * @param keyBytes The bytes representing {@link Option#key} encoded via {@link Key#CHARSET}.
	 * @param value    The value of the option.
	 * @param messageDigest    The MessageDigest to write the value and {@link Option#key} into.
	 */
	void update( byte[] keyBytes, T value, MessageDigest messageDigest );
}
