/*
 * Detects the cross-platform framework the app is built with, from the context's resources and
 * assets. The Context constructor only stores the context. getOrCreate builds a second instance
 * once and caches it. In that instance, contextOrPlatform holds "Unity", "Flutter" or null, and
 * cachedValue holds the Unity version string or null.
 */
package crashlytics;

import android.content.Context;

import app.tasks.h_2;

import java.io.IOException;
import java.io.InputStream;

public final class PlatformInfo {
    public final Object contextOrPlatform;
    public Object cachedValue;

    public PlatformInfo(Context context) {
        this.contextOrPlatform = context;
        this.cachedValue = null;
    }

    public PlatformInfo getOrCreate() {
        if ((PlatformInfo) this.cachedValue == null) {
            this.cachedValue = new PlatformInfo(this);
        }
        return (PlatformInfo) this.cachedValue;
    }

    public PlatformInfo(PlatformInfo platformInfo) {
        int resourceId = h_2.e((Context) platformInfo.contextOrPlatform, "com.google.firebase.crashlytics.unity_version", "string");
        Context context = (Context) platformInfo.contextOrPlatform;
        // A non-zero id is taken as the Unity case; the string at that id becomes cachedValue.
        if (resourceId != 0) {
            this.contextOrPlatform = "Unity";
            this.cachedValue = context.getResources().getString(resourceId);
            return;
        }
        if (context.getAssets() != null) {
            boolean found;
            try {
                // Only whether the asset opens matters: the stream is closed unread, and any
                // IOException means the app is not Flutter.
                InputStream open = context.getAssets().open("flutter_assets/NOTICES.Z");
                if (open != null) {
                    open.close();
                }
                found = true;
            } catch (IOException ignored) {
                found = false;
            }
            if (found) {
                this.contextOrPlatform = "Flutter";
                this.cachedValue = null;
                return;
            }
        }
        this.contextOrPlatform = null;
        this.cachedValue = null;
    }
}
