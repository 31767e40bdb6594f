/*
 * Builds a c_2 from an AppSettings made from instanceId plus the request, and passes every result
 * the same static Config.
 */
package lifecycle;

import config.Config;

public abstract class ReleasableFactory
{
    public static final Config config = new Config(27);

    public static com.google.android.gms.internal.measurement.c_2 create(int instanceId, Request request)
    {
        compat.AppSettings remote = new compat.AppSettings(instanceId);
        return new com.google.android.gms.internal.measurement.c_2(remote, request, config);
    }
}
