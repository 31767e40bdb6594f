package app.streams;

import java.io.IOException;

/** Source of bytes; read fills up to count bytes at offset and returns how many it read. */
public interface ByteSource {
    int read(byte[] buffer, int offset, int count) throws IOException;
}
