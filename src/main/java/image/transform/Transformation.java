package image.transform;

import com.bumptech.glide.load.engine.Resource;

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
	Resource transform( android.content.Context context, Resource resource, int outWidth, int outHeight );
}
