package app.rollout;

import java.io.IOException;

/**
 * Writes the single identifier string under "identifier".
 */
public final class IdentifierEncoder implements encoders.ObjectEncoder {
    public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();
    public static final encoders.FieldDescriptor IDENTIFIER_KEY = encoders.FieldDescriptor.of("identifier");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        ((encoders.DataEncoder) encoderContext).add(IDENTIFIER_KEY, ((IdentifierValue) ((IdentifierHolder) value)).identifier);
    }
}
