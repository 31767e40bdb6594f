package app.rollout;

import java.io.IOException;

/**
 * Writes a rollout assignment as four fields. The field names are the encoded keys, so renaming
 * one changes the output format.
 */
public final class RolloutAssignmentEncoder implements encoders.ObjectEncoder {
    public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
    public static final encoders.FieldDescriptor ROLLOUT_VARIANT_KEY = encoders.FieldDescriptor.of("rolloutVariant");
    public static final encoders.FieldDescriptor PARAMETER_KEY = encoders.FieldDescriptor.of("parameterKey");
    public static final encoders.FieldDescriptor PARAMETER_VALUE_KEY = encoders.FieldDescriptor.of("parameterValue");
    public static final encoders.FieldDescriptor TEMPLATE_VERSION_KEY = encoders.FieldDescriptor.of("templateVersion");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        RolloutAssignment rolloutAssignment = (RolloutAssignment) value;
        encoders.DataEncoder dataEncoder = (encoders.DataEncoder) encoderContext;
        dataEncoder.add(ROLLOUT_VARIANT_KEY, ((RolloutAssignmentValue) rolloutAssignment).rolloutVariant);
        String parameterKey = ((RolloutAssignmentValue) rolloutAssignment).parameterKey;
        dataEncoder.add(PARAMETER_KEY, parameterKey);
        dataEncoder.add(PARAMETER_VALUE_KEY, ((RolloutAssignmentValue) rolloutAssignment).parameterValue);
        // templateVersion is written with addLong, so it keeps its full 64-bit value rather than
        // going through the object overload.
        dataEncoder.addLong(TEMPLATE_VERSION_KEY, ((RolloutAssignmentValue) rolloutAssignment).templateVersion);
    }
}
