/*
 * Writes typed field values; each method returns a DataEncoder so calls can be chained, and each
 * may throw IOException.
 */
package app.encoding;

import java.io.IOException;

public interface DataEncoder {
    DataEncoder encodeDouble(FieldDescriptor field, double value) throws IOException;

    DataEncoder encodeInt(FieldDescriptor field, int value) throws IOException;

    DataEncoder encodeBoolean(FieldDescriptor field, boolean value) throws IOException;

    DataEncoder encodeObject(FieldDescriptor field, Object value) throws IOException;

    DataEncoder encodeLong(FieldDescriptor field, long value) throws IOException;
}
