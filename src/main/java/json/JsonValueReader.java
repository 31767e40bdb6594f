package json;

import android.util.JsonReader;

import java.io.IOException;

/** Reads one JSON object from the reader's current position into a value object. */
public interface JsonValueReader {
    /**
     * Reads from wherever the reader stands, so the caller must position it at the object.
     */
    Object read(JsonReader reader) throws IOException;
}
