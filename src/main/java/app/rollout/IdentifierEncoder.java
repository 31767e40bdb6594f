/*
 * Writes a session user as an object with one field, "identifier", copied from getIdentifier().
 * The encoder holds no state, so the shared INSTANCE is reused for every call, and the value must
 * be a Session.User.
 */
package app.rollout;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class IdentifierEncoder implements ObjectEncoder {
    public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();
    public static final FieldDescriptor IDENTIFIER_KEY = FieldDescriptor.of("identifier");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        ((ObjectEncoderContext) encoderContext).add(IDENTIFIER_KEY, ((CrashlyticsReport.Session.User) value).getIdentifier());
    }
}
