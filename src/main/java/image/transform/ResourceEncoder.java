package image.transform;

import java.io.File;

/**
 * Defines an interface for writing data to a file.
 */
public interface ResourceEncoder
{

    /**
     * Writes the given value to the provided file and using the given options.
     *
     * @param data    The data to encode.
     * @param file    The File to write the data to.
     * @param options The options to apply when encoding.
     */
    boolean encode( Object data, File file, Options options );
}
