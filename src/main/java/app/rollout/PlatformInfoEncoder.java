/*
 * Writes a session's operating-system record as an object with four fields, platform, version,
 * buildVersion and jailbroken, added to the context in that order. The keys come from the
 * descriptor constants, so renaming a constant's string changes the encoded key. The instance
 * carries no state and is shared through INSTANCE.
 */
package app.rollout;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class PlatformInfoEncoder implements ObjectEncoder {
    public static final PlatformInfoEncoder INSTANCE = new PlatformInfoEncoder();
    public static final FieldDescriptor PLATFORM_KEY = FieldDescriptor.of("platform");
    public static final FieldDescriptor VERSION_KEY = FieldDescriptor.of("version");
    public static final FieldDescriptor BUILD_VERSION_KEY = FieldDescriptor.of("buildVersion");
    public static final FieldDescriptor JAILBROKEN_KEY = FieldDescriptor.of("jailbroken");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        CrashlyticsReport.Session.OperatingSystem platformInfo = (CrashlyticsReport.Session.OperatingSystem) value;
        ObjectEncoderContext dataEncoder = (ObjectEncoderContext) encoderContext;
        dataEncoder.add(PLATFORM_KEY, platformInfo.getPlatform());
        String version = platformInfo.getVersion();
        dataEncoder.add(VERSION_KEY, version);
        dataEncoder.add(BUILD_VERSION_KEY, platformInfo.getBuildVersion());
        // isJailbroken() yields a boolean, so this call uses the context's boolean overload of add
        // rather than the Object one.
        dataEncoder.add(JAILBROKEN_KEY, platformInfo.isJailbroken());
    }
}
