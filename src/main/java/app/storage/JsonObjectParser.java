package app.storage;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Implemented by ResponseHandler, whose type chooses which object shape is read.
 */
public interface JsonObjectParser {

    /**
     * Parses the object at the current reader position and returns the object.
     *
     * @throws IOException if there is a problem reading.
     */
    Object parse(JsonReader reader) throws IOException;
}
