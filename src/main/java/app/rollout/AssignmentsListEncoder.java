/*
 * Writes a rollouts-state event as an object whose single field, "assignments", carries its
 * rollout assignment list; how the list's items are encoded is left to the encoder context. The
 * value must be a RolloutsState, or the cast throws ClassCastException.
 */
package app.rollout;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.List;

public final class AssignmentsListEncoder implements ObjectEncoder {
    public static final AssignmentsListEncoder INSTANCE = new AssignmentsListEncoder();
    public static final FieldDescriptor ASSIGNMENTS_KEY = FieldDescriptor.of("assignments");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        List assignments = ((CrashlyticsReport.Session.Event.RolloutsState) value).getRolloutAssignments();
        ((ObjectEncoderContext) encoderContext).add(ASSIGNMENTS_KEY, assignments);
    }
}
