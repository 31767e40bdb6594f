package image.transform;

/**
 * A ResourceEncoder that also reports, for given options, how data should be written.
 */
public interface StrategyEncoder extends ResourceEncoder
{

	/**
	 * Determines how we should write data from a resource.
	 *
	 * @param options The options to apply when encoding.
	 * @return The encode strategy to use.
	 */
	int getEncodeStrategy( Options options );
}
