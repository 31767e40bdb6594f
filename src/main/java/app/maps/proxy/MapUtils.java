/*
 * Static helpers with no common thread: copying map state between Bundles, mapping primitive
 * classes to boxed types, looking up per-permission-group icons and strings, lenient "%s"
 * formatting, reflective module instantiation, tagging a view, and running a two-argument block as
 * a coroutine step. The Bundle helpers work together. copyMapOptions reads entries through
 * getMapParcelable and writes them through putMapParcelable, and both keep the values inside a
 * nested Bundle under "map_state". The three permission-group lookups switch over the same group
 * keys, and unsupported or unknown groups fall back to placeholder values instead of throwing.
 */
package app.maps.proxy;

import drawable.ResourceBitmapDrawable;

import internal.Checks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import functions.BinaryFunction;

import runtime.ArityChecks;
import app.checks.EqualityHelper;
import runtime.KotlinClassRef;

import coroutines.CompletedWithError;
import coroutines.JobStates;

import text.StringFormat;

import scopes.ScopedCoroutine;

public abstract class MapUtils
{
    public static Field lookupField;
    public static boolean lookupFieldDone;
    public static Class lookupClass;
    public static boolean lookupClassDone;
    public static Field lookupField2;
    public static boolean lookupField2Done;
    public static Field lookupField3;
    public static boolean lookupField3Done;

    /**
     * Casts to an unchecked type parameter so that a checked Throwable can be thrown without a
     * throws clause; because of erasure the cast does nothing at runtime and the throw happens
     * here. The RuntimeException return type lets callers write "throw sneakyThrow(t)" so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static ResourceBitmapDrawable decodeDrawable(Resources resources, InputStream stream) {
        // A failed decode gives null, which is still passed to the drawable; the drawable is
        // returned whether or not its bitmap is set.
        final Bitmap decodeStream = BitmapFactory.decodeStream(stream);
        final ResourceBitmapDrawable drawable = new ResourceBitmapDrawable(resources, decodeStream);
        if (drawable.bitmap == null) {
            Objects.toString(stream);
        }
        return drawable;
    }

    public static void copyMapOptions(Bundle bundle, Bundle bundle2) {
        // Does nothing when either Bundle is null. Only these five keys are copied, and each only
        // when present in the source, so absent keys leave the destination untouched.
        if (bundle != null && bundle2 != null) {
            final Parcelable mapParcelable = getMapParcelable("MapOptions", bundle);
            if (mapParcelable != null) {
                putMapParcelable(bundle2, "MapOptions", mapParcelable);
            }
            final Parcelable mapParcelable2 = getMapParcelable("StreetViewPanoramaOptions", bundle);
            if (mapParcelable2 != null) {
                putMapParcelable(bundle2, "StreetViewPanoramaOptions", mapParcelable2);
            }
            final Parcelable mapParcelable3 = getMapParcelable("camera", bundle);
            if (mapParcelable3 != null) {
                putMapParcelable(bundle2, "camera", mapParcelable3);
            }
            // The position string and the ambient flag sit at the top level of the Bundle, not
            // inside "map_state", so they are copied directly.
            if (bundle.containsKey("position")) {
                bundle2.putString("position", bundle.getString("position"));
            }
            if (bundle.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                // Because containsKey was already checked, the false default only applies if the
                // stored value isn't a boolean.
                bundle2.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", bundle.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
            }
        }
    }

    public static Parcelable getMapParcelable(final String s, final Bundle bundle) {
        // The class loader is set on both the outer and the nested Bundle before reading, so that
        // Parcelable classes loaded by this class's loader can be unmarshalled.
        ClassLoader classLoader = MapUtils.class.getClassLoader();
        Checks.checkNotNull(classLoader);
        bundle.setClassLoader(classLoader);
        final Bundle bundle2 = bundle.getBundle("map_state");
        // No nested map state means nothing was saved; the caller skips the key on null.
        if (bundle2 == null) {
            return null;
        }
        bundle2.setClassLoader(classLoader);
        return bundle2.getParcelable(s);
    }

    public static void putMapParcelable(final Bundle bundle, final String s, final Parcelable parcelable) {
        ClassLoader classLoader = MapUtils.class.getClassLoader();
        Checks.checkNotNull(classLoader);
        bundle.setClassLoader(classLoader);
        Bundle bundle2;
        // An existing nested Bundle is reused so other saved entries survive; a new one is created
        // on first use.
        if ((bundle2 = bundle.getBundle("map_state")) == null) {
            bundle2 = new Bundle();
        }
        bundle2.setClassLoader(classLoader);
        bundle2.putParcelable(s, parcelable);
        // The nested Bundle is put back every time, and this is what attaches a newly created one
        // to the outer Bundle.
        bundle.putBundle("map_state", bundle2);
    }

    // Maps a primitive class to its boxed counterpart; other classes are returned unchanged.
    public static final Class getJavaObjectType(reflection.ReflectedClass reflectedClass) {
        EqualityHelper.checkParameterNotNull(reflectedClass, "<this>");
        // The receiver must be a KotlinClassRef, or this cast throws ClassCastException.
        final Class a = ((KotlinClassRef) reflectedClass).javaClass();
        // Reference types are already objects. Example: String.class comes back as is, while
        // int.class reaches the switch, matches "int" and yields Integer.class.
        if (!a.isPrimitive()) {
            return a;
        }
        // Primitive classes are matched by name, and those names are the Java keywords such as
        // "int" and "void".
        switch (a.getName()) {
            default: {
                return a;
            }
            case "void": {
                return Void.class;
            }
            case "short": {
                return Short.class;
            }
            case "long": {
                return Long.class;
            }
            case "int": {
                return Integer.class;
            }
            case "float": {
                return Float.class;
            }
            case "double": {
                return Double.class;
            }
            case "char": {
                return Character.class;
            }
            case "byte": {
                return Byte.class;
            }
            case "boolean": {
                return Boolean.class;
            }
        }
    }

    public static int getPermissionGroupIcon(final String s) {
        // Unknown groups log an error and yield 0. SENSORS and CALENDAR are known but unsupported,
        // so they log only a warning and also yield 0. Both battery-optimisation keys share one
        // value. A null group throws NullPointerException, as any switch on a String does.
        switch (s) {
            default: {
                RcsLog.e("WizardUtils", "getPermissionGroupIcon unknown group %s", s);
                return 0;
            }
            case "android.permission-group.SMS": {
                return 2131231037;
            }
            case "android.permission-group.STORAGE": {
                return 2131230958;
            }
            case "android.permission-group.PHONE": {
                return 2131231020;
            }
            case "android.permission-group.NOTIFICATIONS": {
                return 2131231012;
            }
            case "android.permission-group.NEARBY_DEVICES": {
                return 2131230903;
            }
            case "android.permission-group.MICROPHONE": {
                return 2131230992;
            }
            case "android.permission-group.LOCATION": {
                return 2131230972;
            }
            case "android.permission-group.CONTACTS": {
                return 2131230935;
            }
            case "android.permission-group.CAMERA": {
                return 2131230927;
            }
            case "android.permission-group.SENSORS":
            case "android.permission-group.CALENDAR": {
                RcsLog.w("WizardUtils", "getPermissionGroupIcon group %s not supported", s);
                return 0;
            }
            case "PermissionListData_PERMS_GROUP_BATTERY_OPT_SEC":
            case "PermissionListData_PERMS_GROUP_BATTERY_OPT_INIT": {
                return 2131230900;
            }
        }
    }

    public static String getPermissionGroupDescription(final Context context, final String s) {
        // Uses the same group keys as the icon lookup, but each result is read from the given
        // Context; the fallbacks are fixed English strings instead of resources.
        switch (s) {
            default: {
                RcsLog.e("WizardUtils", "getPermissionGroupIcon unknown group %s", s);
                return "Unknown permission group";
            }
            case "android.permission-group.SMS": {
                return context.getString(2131886199);
            }
            case "android.permission-group.STORAGE": {
                return context.getString(2131886200);
            }
            case "android.permission-group.PHONE": {
                return context.getString(2131886198);
            }
            case "android.permission-group.NOTIFICATIONS": {
                return context.getString(2131886197);
            }
            case "android.permission-group.NEARBY_DEVICES": {
                return context.getString(2131886192);
            }
            case "android.permission-group.MICROPHONE": {
                return context.getString(2131886196);
            }
            case "android.permission-group.LOCATION": {
                return context.getString(2131886195);
            }
            case "android.permission-group.CONTACTS": {
                return context.getString(2131886194);
            }
            case "android.permission-group.CAMERA": {
                return context.getString(2131886193);
            }
            case "PermissionListData_PERMS_GROUP_BATTERY_OPT_SEC": {
                // Formatted string: the inner string is fetched first and passed as the single
                // format argument.
                return context.getString(2131886124, new Object[] { context.getString(2131886230) });
            }
            case "PermissionListData_PERMS_GROUP_BATTERY_OPT_INIT": {
                return context.getString(2131886123);
            }
            case "android.permission-group.SENSORS":
            case "android.permission-group.CALENDAR": {
                RcsLog.w("WizardUtils", "getPermissionGroupTitle group %s not supported", s);
                return "Unused permission group";
            }
        }
    }

    public static String getPermissionGroupTitle(final Context context, final String s) {
        // Mirrors the description lookup, with different resources and fallback text.
        switch (s) {
            default: {
                RcsLog.e("WizardUtils", "getPermissionGroupIcon unknown group %s", s);
                return "N/A (Unknown)";
            }
            case "android.permission-group.SMS": {
                return context.getString(2131886190);
            }
            case "android.permission-group.STORAGE": {
                return context.getString(2131886191);
            }
            case "android.permission-group.PHONE": {
                return context.getString(2131886189);
            }
            case "android.permission-group.NOTIFICATIONS": {
                return context.getString(2131886188);
            }
            case "android.permission-group.NEARBY_DEVICES": {
                return context.getString(2131886183);
            }
            case "android.permission-group.MICROPHONE": {
                return context.getString(2131886187);
            }
            case "android.permission-group.LOCATION": {
                return context.getString(2131886186);
            }
            case "android.permission-group.CONTACTS": {
                return context.getString(2131886185);
            }
            case "android.permission-group.CAMERA": {
                return context.getString(2131886184);
            }
            case "PermissionListData_PERMS_GROUP_BATTERY_OPT_SEC": {
                // The same inner string fills both format arguments.
                return context.getString(2131886241, new Object[] { context.getString(2131886230), context.getString(2131886230) });
            }
            case "PermissionListData_PERMS_GROUP_BATTERY_OPT_INIT": {
                return context.getString(2131886122, new Object[] { context.getString(2131886230) });
            }
            case "android.permission-group.SENSORS":
            case "android.permission-group.CALENDAR": {
                RcsLog.w("WizardUtils", "getPermissionGroupTitle group %s not supported", s);
                return "N/A (Unused)";
            }
        }
    }

    // Substitutes each "%s" in order; surplus arguments are appended in brackets.
    public static String formatLenient(final String str, final Object... array) {
        // The first pass turns every argument into a String in place, so an array passed by the
        // caller is modified; a null argument becomes "null".
        final int length = array.length;
        for (int i = 0; i < length; ++i) {
            final Object o = array[i];
            String str2 = null;
            if (o == null) {
                str2 = "null";
            }
            else {
                try {
                    str2 = o.toString();
                }
                catch (Exception ex) {
                    final String className = o.getClass().getName();
                    final String hash = Integer.toHexString(System.identityHashCode(o));
                    // Builds the identity form (class name, '@', hex identity hash), which does
                    // not call the failing toString.
                    final String string = new StringBuilder(Concat.e(className.length() + 1, hash)).append(className).append('@').append(hash).toString();
                    final Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    final Level warning = Level.WARNING;
                    final String value = String.valueOf(string);
                    String concat;
                    if (value.length() != 0) {
                        concat = "Exception during lenientFormat for ".concat(value);
                    }
                    else {
                        concat = new String("Exception during lenientFormat for ");
                    }
                    logger.log(warning, concat, ex);
                    final String name = ex.getClass().getName();
                    str2 = new StringBuilder(name.length() + Concat.e(9, string)).append("<").append(string).append(" threw ").append(name).append(">").toString();
                }
            }
            array[i] = str2;
        }
        // The 16 characters per argument are only a capacity estimate; the builder grows as
        // needed.
        final StringBuilder sb = new StringBuilder(str.length() + 16 * array.length);
        int n = 0;
        int n2;
        int n3;
        // In the second pass, each "%s" found from position n is replaced by the next argument,
        // and n moves just past it. The loop stops when either the arguments or the placeholders
        // run out.
        for (n2 = 0; n2 < array.length && (n3 = str.indexOf("%s", n)) != -1; ++n2, n = n3 + 2) {
            sb.append(str, n, n3);
            sb.append(array[n2]);
        }
        // Whatever text follows the last substituted placeholder is kept, including any unused
        // "%s".
        sb.append(str, n, str.length());
        // Example: formatLenient("a=%s b=%s", 1, 2, 3) gives "a=1 b=2 [3]", and formatLenient("x",
        // 5) gives "x [5]".
        if (n2 < array.length) {
            sb.append(" [");
            sb.append(array[n2]);
            for (int j = n2 + 1; j < array.length; ++j) {
                sb.append(", ");
                sb.append(array[j]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    // No GlideModule type is present here, so any successfully created instance is rejected.
    public static void instantiateGlideModule(final String s) {
        try {
            // A missing class becomes an IllegalArgumentException through the outer catch.
            final Class<?> forName = Class.forName(s);
            Object obj;
            try {
                // Needs a no-argument constructor; each reflective failure is wrapped in a
                // RuntimeException that names the class.
                obj = forName.getDeclaredConstructor((Class<?>[])new Class[0]).newInstance(new Object[0]);
            }
            catch (InstantiationException ex) {
                throwInstantiationFailure(forName, ex);
                // Never reached, since throwInstantiationFailure always throws; it shows the
                // compiler that obj is assigned on every path that continues.
                throw null;
            }
            catch (IllegalAccessException ex2) {
                throwInstantiationFailure(forName, ex2);
                throw null;
            }
            catch (NoSuchMethodException ex3) {
                throwInstantiationFailure(forName, ex3);
                throw null;
            }
            catch (InvocationTargetException ex4) {
                throwInstantiationFailure(forName, ex4);
                throw null;
            }
            // Reached only after a successful construction; the message is built from the created
            // object and the prefix.
            throw new RuntimeException(StringFormat.withPrefix(obj, "Expected instanceof GlideModule, but found: "));
        }
        catch (ClassNotFoundException ex5) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", ex5);
        }
    }

    public static void throwInstantiationFailure(final Class<?> clazz, final ReflectiveOperationException ex) {
        // Declared void although it always throws, which is why callers follow it with their own
        // throw.
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, ex);
    }

    public static final void setViewTag(final View view, final viewtree.ViewTreeOwner owner) {
        // A null view fails this check before the tag is set.
        EqualityHelper.checkParameterNotNull(view, "<this>");
        // Keyed tags need an id from the app's resources, and View.setTag rejects other keys with
        // IllegalArgumentException. Any earlier value under this key is replaced.
        view.setTag(2131363128, (Object)owner);
    }

    // Runs the block with the given receiver and completes the coroutine with its result.
    public static final Object invokeSuspended(final ScopedCoroutine coroutine, ScopedCoroutine receiver, final BinaryFunction block) {
        Object result;
        try {
            // The arity check and the block share one try, so a failing check is also turned into
            // CompletedWithError instead of escaping.
            ArityChecks.checkFunctionArity(2, block);
            // The receiver is passed first and the coroutine second.
            result = block.invoke(receiver, (Object)coroutine);
        }
        catch (Throwable t) {
            // Any Throwable from the block, Errors included, is captured as a completion value
            // instead of being thrown here.
            result = new CompletedWithError(t, false);
        }
        final intrinsics.SuspendMarker coroutineSuspended = intrinsics.SuspendMarker.COROUTINE_SUSPENDED;
        // The block suspended, so the coroutine is not completed now; the marker tells the caller
        // to wait.
        if (result == coroutineSuspended) {
            return coroutineSuspended;
        }
        // completeOnce receives either the block's value or the captured error, and the state it
        // returns decides the outcome below.
        final Object state = coroutine.completeOnce(result);
        // Another completion is already under way, so the caller is told to suspend instead of
        // receiving a value.
        if (state == JobStates.ALREADY_COMPLETING) {
            return coroutineSuspended;
        }
        if (!(state instanceof CompletedWithError)) {
            // A normal final state is unwrapped to the plain result before returning.
            return JobStates.unboxState(state);
        }
        final Throwable cause = ((CompletedWithError)state).cause;
        // An error state rethrows its cause unchanged, checked exceptions included, through
        // sneakyThrow.
        throw sneakyThrow(cause);
    }
}
