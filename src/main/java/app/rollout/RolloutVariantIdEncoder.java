package app.rollout;

import java.io.IOException;

/**
 * Writes the rollout and variant identifiers as two string fields, "rolloutId" and "variantId".
 */
public final class RolloutVariantIdEncoder implements encoders.ObjectEncoder {
    public static final RolloutVariantIdEncoder INSTANCE = new RolloutVariantIdEncoder();
    public static final encoders.FieldDescriptor ROLLOUT_ID_KEY = encoders.FieldDescriptor.of("rolloutId");
    public static final encoders.FieldDescriptor VARIANT_ID_KEY = encoders.FieldDescriptor.of("variantId");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        String rolloutId = ((RolloutVariant) ((RolloutIdHolder) value)).rolloutId;
        encoders.DataEncoder dataEncoder = (encoders.DataEncoder) encoderContext;
        dataEncoder.add(ROLLOUT_ID_KEY, rolloutId);
        dataEncoder.add(VARIANT_ID_KEY, ((RolloutVariant) ((RolloutIdHolder) value)).variantId);
    }
}
