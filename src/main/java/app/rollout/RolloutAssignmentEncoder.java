/*
 * Writes one rollout assignment as an object with rolloutVariant, parameterKey, parameterValue and
 * templateVersion, in that order. The variant goes to the context as a nested object rather than
 * being flattened, so its own fields come from whatever encoder the context applies to
 * RolloutVariant values. The shared INSTANCE holds no state.
 */
package app.rollout;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ObjectEncoder {
    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
    public static final FieldDescriptor ROLLOUT_VARIANT_KEY = FieldDescriptor.of("rolloutVariant");
    public static final FieldDescriptor PARAMETER_KEY = FieldDescriptor.of("parameterKey");
    public static final FieldDescriptor PARAMETER_VALUE_KEY = FieldDescriptor.of("parameterValue");
    public static final FieldDescriptor TEMPLATE_VERSION_KEY = FieldDescriptor.of("templateVersion");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        CrashlyticsReport.Session.Event.RolloutAssignment rolloutAssignment = (CrashlyticsReport.Session.Event.RolloutAssignment) value;
        ObjectEncoderContext dataEncoder = (ObjectEncoderContext) encoderContext;
        // Passing the whole variant keeps rolloutId and variantId grouped under rolloutVariant
        // instead of at this object's top level.
        dataEncoder.add(ROLLOUT_VARIANT_KEY, rolloutAssignment.getRolloutVariant());
        String parameterKey = rolloutAssignment.getParameterKey();
        dataEncoder.add(PARAMETER_KEY, parameterKey);
        dataEncoder.add(PARAMETER_VALUE_KEY, rolloutAssignment.getParameterValue());
        dataEncoder.add(TEMPLATE_VERSION_KEY, rolloutAssignment.getTemplateVersion());
    }
}
