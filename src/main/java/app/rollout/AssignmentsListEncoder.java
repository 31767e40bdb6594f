package app.rollout;

import java.io.IOException;
import java.util.List;

/**
 * Writes the assignment list under "assignments". Element encoding is left to whatever encoder the
 * data encoder has registered for each item.
 */
public final class AssignmentsListEncoder implements encoders.ObjectEncoder {
    public static final AssignmentsListEncoder INSTANCE = new AssignmentsListEncoder();
    public static final encoders.FieldDescriptor ASSIGNMENTS_KEY = encoders.FieldDescriptor.of("assignments");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        List assignments = ((AssignmentList) ((AssignmentsHolder) value)).assignments;
        ((encoders.DataEncoder) encoderContext).add(ASSIGNMENTS_KEY, assignments);
    }
}
