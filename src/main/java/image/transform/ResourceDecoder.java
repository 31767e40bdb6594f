package image.transform;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources.
 */
public interface ResourceDecoder
{

	/**
	 * Returns true if an item can be decoded by this decoder.
	 *
	 * @param source  The data to be decoded.
	 * @param options The options to apply when decoding.
	 * @throws IOException If an error occurs reading the data.
	 */
	boolean handles( Object source, Options options)
			throws IOException;

	/**
	 * Returns a decoded version of the data contained by source.
	 *
	 * @param source  The data to be decoded.
	 * @param width   The ideal width of the resource.
	 * @param height  The ideal height of the resource.
	 * @param options The options to apply when decoding.
	 * @throws IOException If an error occurs reading the data.
	 */
	Resource decode( Object source, int width, int height, Options options ) throws IOException;
}
