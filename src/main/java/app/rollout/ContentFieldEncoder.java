/*
 * Writes a log event as an object with one field, "content", holding the log's text. The encoder
 * keeps no per-call state, so the one shared INSTANCE serves every encode call; any other value
 * type fails the cast with ClassCastException.
 */
package app.rollout;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ContentFieldEncoder implements ObjectEncoder {
    public static final ContentFieldEncoder INSTANCE = new ContentFieldEncoder();
    public static final FieldDescriptor CONTENT_KEY = FieldDescriptor.of("content");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        String content = ((CrashlyticsReport.Session.Event.Log) value).getContent();
        ((ObjectEncoderContext) encoderContext).add(CONTENT_KEY, content);
    }
}
