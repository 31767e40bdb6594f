package app.rollout;

import java.io.IOException;

/**
 * Writes the content string under the field name "content".
 */
public final class ContentFieldEncoder implements encoders.ObjectEncoder {
    public static final ContentFieldEncoder INSTANCE = new ContentFieldEncoder();
    public static final encoders.FieldDescriptor CONTENT_KEY = encoders.FieldDescriptor.of("content");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        String content = ((ContentValue) ((ContentHolder) value)).content;
        ((encoders.DataEncoder) encoderContext).add(CONTENT_KEY, content);
    }
}
