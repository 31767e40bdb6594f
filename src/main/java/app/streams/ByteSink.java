package app.streams;

import java.io.IOException;

/** Sink of bytes; write takes count bytes from offset. */
public interface ByteSink {
    void write(byte[] buffer, int offset, int count) throws IOException;
}
