package app.rollout;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes the rollout and variant identifiers as two string fields, "rolloutId" and "variantId".
 */
public final class RolloutVariantIdEncoder implements ObjectEncoder {
    public static final RolloutVariantIdEncoder INSTANCE = new RolloutVariantIdEncoder();
    public static final FieldDescriptor ROLLOUT_ID_KEY = FieldDescriptor.of("rolloutId");
    public static final FieldDescriptor VARIANT_ID_KEY = FieldDescriptor.of("variantId");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        String rolloutId = ((CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant) value).getRolloutId();
        ObjectEncoderContext dataEncoder = (ObjectEncoderContext) encoderContext;
        dataEncoder.add(ROLLOUT_ID_KEY, rolloutId);
        dataEncoder.add(VARIANT_ID_KEY, ((CrashlyticsReport.Session.Event.RolloutAssignment.RolloutVariant) value).getVariantId());
    }
}
