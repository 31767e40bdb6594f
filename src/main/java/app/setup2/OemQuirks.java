/*
 * Builds, once when the class loads, the list of device-specific settings shortcuts shown to the
 * user. Each entry bundles a title and body string resource, an icon, a tint flag and the Intent
 * that opens the matching system screen. A launch-settings entry is added for three manufacturers
 * when the config flags allow it and the API level is high enough. An app-permission-editor entry
 * is added for one of them on API 28 and later. Either entry is kept only if isIntentResolvable
 * accepts its Intent, and because getLaunchIntent and getPermissionIntent throw for any other
 * manufacturer, every call in the initializer sits behind a brand check.
 */
package app.setup2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.utils.OemSettings$Quirk;

import app.media.ConversationIntents;
import app.rcs.ConfigUtils;
import text.StringFormat;

import java.util.ArrayList;

public abstract class OemQuirks {

    /**
     * Filled by the static initializer below; it stays empty when the manufacturer, API level or
     * config rules out both shortcuts.
     */
    public static final ArrayList quirks;


    public static Intent getLaunchIntent() {
        String brand = Build.MANUFACTURER.toLowerCase();
        switch (brand) {
            case "huawei":
            case "asus":
                return new Intent("android.settings.SETTINGS");
            case "xiaomi" : {
                return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.fromParts("package", "za.co.rain.raintalk", null));
            }
            // Reached for any manufacturer other than the three listed, so callers must check the
            // brand first, as the initializer does.
            default : throw new AssertionError(Concat.t("Launch quirk intent not defined for ", Build.MANUFACTURER));
        }
    }

    public static Intent getPermissionIntent() {
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
             return new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", "za.co.rain.raintalk");
        }

        throw new AssertionError(Concat.t("Permission quirk intent not defined for ", Build.MANUFACTURER));
    }

    static {
        quirks = new ArrayList<>();

        // Reading the application instance here means RcsApplication.instance must be set before
        // anything touches OemQuirks; a null there fails class initialization with
        // ExceptionInInitializerError, and later uses of the class then fail with
        // NoClassDefFoundError.
        Context context = RcsApplication.instance.getApplicationContext();

        // The launch entry is considered only when the first boolean config resource is false or
        // the second is true.
        if(!ConfigUtils.getResources().getBoolean(2131034141)
            || ConfigUtils.getResources().getBoolean(2131034148)) {
            String brand = Build.MANUFACTURER.toLowerCase();

            // minimum platform version for the launch quirk per manufacturer
            boolean supported;
            switch (brand) {
                case "huawei":
                case "asus":
                    supported = Build.VERSION.SDK_INT >= 26;
                    break;
                case "xiaomi":
                    supported = Build.VERSION.SDK_INT >= 28;
                    break;
                default:
                    supported = false;
                    break;
            }

            // supported is evaluated first, so getLaunchIntent, which throws for other brands,
            // runs only for the three listed ones.
            if (supported && ConversationIntents.isIntentResolvable(context, getLaunchIntent())) {
                int icon = 0;
                switch (brand) {
                    case "huawei":
                    case "xiaomi":
                    case "asus":
                        // The drawable name is built from the prefix, the lowercased brand and the
                        // suffix _1; getIdentifier returns 0 when no such resource exists, which
                        // leaves icon at 0.
                        int id = context.getResources().getIdentifier(StringFormat.concat("ic_oem_setting_quirk_", brand, "_1"), "drawable", "com.example.messenger");
                        if (id != 0) {
                            icon = id;
                        }
                        break;
                    default:
                        throw new AssertionError("Launch quirk graphics not defined for " + Build.MANUFACTURER);
                }

                boolean tinted = true;
                // Falls back to a shared drawable when no brand-specific one exists; the fallback
                // is marked untinted, while a brand drawable that was found is marked tinted.
                if (icon == 0) {
                    icon = 2131230900;
                    tinted = false;
                }

                int titleResource;
                // The default branches in this switch and the next one are only guards, since the
                // supported check already limits brand to the three listed cases.
                switch (brand) {
                    case "huawei":
                        titleResource = 2131887012;
                        break;
                    case "asus":
                        titleResource = 2131887011;
                        break;
                    case "xiaomi":
                        titleResource = 2131887013;
                        break;
                    default:
                        throw new AssertionError("Launch quirk title not defined for " + Build.MANUFACTURER);
                }

                int bodyResource;
                switch (brand) {
                    case "huawei":
                        bodyResource = 2131886252;
                        break;
                    case "asus":
                        bodyResource = 2131886251;
                        break;
                    case "xiaomi":
                        bodyResource = 2131886253;
                        break;
                    default:
                        throw new AssertionError("Launch quirk body not defined for " + Build.MANUFACTURER);
                }

                // The launch entry is added before the permission entry, so it comes first when
                // both apply; getLaunchIntent builds a new Intent on each call, so the stored
                // Intent is not the one checked above.
                quirks.add(new OemSettings$Quirk(
                    titleResource,
                    bodyResource,
                    icon,
                    tinted,
                    getLaunchIntent()));
            }
        }

        // The manufacturer and API checks come first, so getPermissionIntent, which throws for
        // other brands, runs only when the manufacturer matches.
        if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            && ConversationIntents.isIntentResolvable(context, getPermissionIntent())) {
            String brand = Build.MANUFACTURER.toLowerCase();
            int icon = 0;
            if ("xiaomi".equals(brand)) {
                // Same drawable lookup as the launch entry but with the suffix _2, so the two
                // entries can use different brand images.
                int id = context.getResources().getIdentifier(StringFormat.concat("ic_oem_setting_quirk_", brand, "_2"), "drawable", "com.example.messenger");
                if (id != 0) {
                    icon = id;
                }
            }

            if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
                throw new AssertionError("Permission quirk graphics not defined for " + Build.MANUFACTURER);

            boolean tinted = true;
            if (icon == 0) {
                // Uses a different fallback drawable from the launch entry, and it is likewise
                // marked untinted.
                icon = 2131231034;
                tinted = false;
            }

            int titleResource = 0;
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
                titleResource = 2131887014;
            else throw new AssertionError("Permission quirk title not defined for " + Build.MANUFACTURER);

            int bodyResource = 0;
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
                bodyResource = 2131886254;
            else throw new AssertionError("Permission quirk body not defined for " + Build.MANUFACTURER);


            quirks.add(new OemSettings$Quirk(
                titleResource,
                bodyResource,
                icon,
                tinted,
                getPermissionIntent()));
        }
    }
}
