package app.encoding;

/** Encoder for a single object. */
public interface ObjectEncoder extends ValueEncoder {}
