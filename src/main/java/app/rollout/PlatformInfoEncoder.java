package app.rollout;

import java.io.IOException;

/**
 * Writes platform details under four keys. The typed add calls keep platform as an int and
 * jailbroken as a boolean in the output.
 */
public final class PlatformInfoEncoder implements encoders.ObjectEncoder {
    public static final PlatformInfoEncoder INSTANCE = new PlatformInfoEncoder();
    public static final encoders.FieldDescriptor PLATFORM_KEY = encoders.FieldDescriptor.of("platform");
    public static final encoders.FieldDescriptor VERSION_KEY = encoders.FieldDescriptor.of("version");
    public static final encoders.FieldDescriptor BUILD_VERSION_KEY = encoders.FieldDescriptor.of("buildVersion");
    public static final encoders.FieldDescriptor JAILBROKEN_KEY = encoders.FieldDescriptor.of("jailbroken");

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        PlatformInfo platformInfo = (PlatformInfo) value;
        encoders.DataEncoder dataEncoder = (encoders.DataEncoder) encoderContext;
        dataEncoder.addInt(PLATFORM_KEY, ((PlatformInfoData) platformInfo).platform);
        String version = ((PlatformInfoData) platformInfo).version;
        dataEncoder.add(VERSION_KEY, version);
        dataEncoder.add(BUILD_VERSION_KEY, ((PlatformInfoData) platformInfo).buildVersion);
        dataEncoder.addBoolean(JAILBROKEN_KEY, ((PlatformInfoData) platformInfo).jailbroken);
    }
}
