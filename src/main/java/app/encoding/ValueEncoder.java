package app.encoding;

import java.io.IOException;

/**
 * Writes a value into an encoding context; ObjectEncoder narrows it to whole objects. This mirrors
 * the Encoder interface of firebase-encoders, which the app's encoders implement in the build.
 */
public interface ValueEncoder {
    /**
     * Failures of the underlying write surface as IOException.
     */
    void encode(Object value, Object context) throws IOException;
}
