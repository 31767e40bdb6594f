package image.transform;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An interface to parse different header fields from image data.
 */
public interface ImageHeaderParser
{

	/**
	 * Returns the orientation of the image represented by the particular implementation.
	 *
	 * @param byteBuffer             A buffer containing the image data.
	 * @param byteArrayPool          A pool that can be used to obtain byte arrays that may be needed
	 *                               to obtain the orientation.
	 * @throws IOException if an error occurs while reading the orientation.
	 */
	int getOrientation( ByteBuffer byteBuffer, ArrayPool byteArrayPool ) throws IOException;

	/**
	 * Returns the {@link ImageType} of the image represented by the particular implementation.
	 *
	 * @param inputStream The InputStream representing the image.
	 * @throws IOException if an error occurs while reading the type.
	 */
	ImageType getType( InputStream inputStream) throws IOException;

	/**
	 * Returns the {@link ImageType} of the image represented by the particular implementation.
	 *
	 * @param byteBuffer             A buffer containing the image data.
	 * @throws IOException if an error occurs while reading the type.
	 */
	ImageType getType( ByteBuffer byteBuffer) throws IOException;

	/**
	 * Returns the orientation of the image represented by the particular implementation.
	 *
	 * @param is            A stream containing the image data.
	 * @param byteArrayPool A pool that can be used to obtain byte arrays that may be needed
	 *                      to obtain the orientation.
	 * @throws IOException if an error occurs while reading the orientation.
	 */
	int getOrientation( InputStream is, ArrayPool byteArrayPool ) throws IOException;
}
