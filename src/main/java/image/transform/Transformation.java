package image.transform;

import resource.ConfigState;

/**
 * An interface for transforming loaded resources.
 *
 * @param <T> The type of data this transformation can be applied to.
 */
public interface Transformation<T> extends Key
{

	/**
	 * Returns a transformed version of the given resource with dimensions scaled to a target width and height if
	 * possible.
	 *
	 * @param context    The loading context.
	 * @param resource   The Resource to be transformed.
	 * @param outWidth   The ideal width of the transformed resource (the transformation does not need to respect this
	 *                   width).
	 * @param outHeight  The ideal height of the transformed resource (the transformation does not need to respect this
	 *                   height).
	 */
	ConfigState transform( com.bumptech.glide.e context, ConfigState resource, int outWidth, int outHeight );
}
