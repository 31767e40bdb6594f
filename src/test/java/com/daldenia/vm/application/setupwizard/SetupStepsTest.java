/*
 * Robolectric tests drive the permission wizard (PermissionActivity) and the default-app wizard
 * (DefaultAppWizard) one setup step at a time. Each test sets shadowed system state or carrier
 * switches, clicks the wizard's primary or secondary button, and checks the intent that the step
 * starts. The CarrierBuild application wraps its Resources so a test can turn on carrier boolean
 * switches or map drawable names before an activity reads them. Results from the started screens
 * are fed back with receiveResult, and the main looper is then idled so the wizard can re-check
 * system state and either change its buttons or finish.
 */
package com.daldenia.vm.application.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.TextView;
import app.engine.DialerEngine;
import app.engine.NativeMessagingEngine;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** Area B: the permission wizard's settings steps and the default-app wizard, as the engines open them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SetupStepsTest.CarrierBuild.class)
public class SetupStepsTest {
    /**
     * The app as an operator's build configures it: the carrier switches a test names are on, and the art a test
     * names is shipped (under an existing drawable).
     */
    public static class CarrierBuild extends SetupWizardActivityTest.NewProcess {
        /**
         * Resource ids whose getBoolean answers true; ids not in the set fall back to the packaged
         * value, so a test can turn a switch on but never off.
         */
        public static final Set<Integer> SWITCHES = new HashSet<>();
        /**
         * Drawable names mapped to ids; getIdentifier returns them only for type "drawable", and
         * any other lookup goes to the real resources.
         */
        public static final Map<String, Integer> DRAWABLES = new HashMap<>();
        /**
         * Built on the first getResources call and reused after that, so every caller of
         * getResources gets the same overriding instance.
         */
        private Resources carrier;

        @Override
        protected void attachBaseContext(Context base) {
            // Both sets are static and outlive a test in the shared JVM, so they are emptied on
            // each application start; a switch added by one test cannot carry into the next.
            SWITCHES.clear();
            DRAWABLES.clear();
            super.attachBaseContext(base);
        }

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (carrier == null) {
                // Built from the base Resources' assets, display metrics and configuration, so
                // every lookup that is not overridden answers as the packaged resources would.
                carrier = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // The OR lets an added switch win: for an id in SWITCHES this returns true
                        // even when the packaged bool is false.
                        return SWITCHES.contains(id) || super.getBoolean(id);
                    }

                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        // For example, a name put into DRAWABLES resolves to its mapped existing
                        // drawable only when the type asked for is "drawable"; the same name with
                        // any other type still uses the normal lookup.
                        return "drawable".equals(type) && DRAWABLES.containsKey(name) ? DRAWABLES.get(name)
                                : super.getIdentifier(name, type, pkg);
                    }
                };
            }
            return carrier;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hostSessionsService() {
        // Installs the shared uncaught-exception filter from SetupWizardActivityTest, so that a
        // background failure in the sessions service does not end the test JVM.
        SetupWizardActivityTest.sessionsServiceMissing();
    }

    private static TextView button(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a button without a handler
        // fails here. The message shows the screen's texts, which tells you which page was
        // showing.
        assertTrue(PermissionActivityTest.texts(activity), button(activity, id).performClick());
        // Runs the work that the click posted, such as starting an activity or changing the page,
        // before the test inspects the result.
        ShadowLooper.idleMainLooper();
    }

    // B15 OEM quirk step on a Xiaomi phone; its quirk (OemSettings$Quirk CREATOR) survives the process being killed
    @Test
    public void oemQuirkStepSurvivesProcessDeathAndOpensVendorScreen() throws Exception {
        // The manufacturer value is what makes the wizard pick the vendor quirk step for this
        // test.
        ShadowBuild.setManufacturer("Xiaomi");
        // Grants every permission the manifest requests and exempts the app from battery
        // optimisation before the wizard starts.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ResolveInfo editor = new ResolveInfo();
        editor.activityInfo = new ActivityInfo();
        editor.activityInfo.packageName = "com.miui.securitycenter";
        editor.activityInfo.name = "com.miui.permcenter.permissions.PermissionsEditorActivity";
        // Registers an activity that resolves for the vendor editor action; without it no activity
        // would answer that intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("miui.intent.action.APP_PERM_EDITOR"), editor);
        ActivityController<PermissionActivity> first = Robolectric.buildActivity(PermissionActivity.class).setup();
        Bundle saved = new Bundle();
        // Saving state and then pausing and stopping matches an activity that is backgrounded just
        // before its process is killed.
        first.saveInstanceState(saved).pause().stop();
        // Writing the bundle to a Parcel and reading it back forces the saved quirk through its
        // Parcelable CREATOR, as a real process restart would, instead of passing the live object
        // along.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, unparcelling the bundle could not find the app's own
        // Parcelable classes.
        restored.setClassLoader(PermissionActivity.class.getClassLoader());
        // A second, newly built activity receives the restored bundle, as the activity recreated
        // in a new process would.
        Activity activity = Robolectric.buildActivity(PermissionActivity.class).setup(restored).get();
        String texts = PermissionActivityTest.texts(activity);
        assertTrue(texts, texts.contains("wizardTitle=Xiaomi battery saver"));
        click(activity, R.id.wizardPrimaryButton);
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", vendor.getAction());
        // The vendor screen learns which app to edit from the package name in this extra.
        assertEquals(app.getPackageName(), vendor.getStringExtra("extra_pkgname"));
    }

    // B13 data-saver step: with Data Saver on, the step opens the app's background-data settings, and once the user
    // allows background data there the wizard ends
    @Test
    public void dataSaverStepOpensBackgroundDataSettings() {
        SignedInUser.start();
        // Turns on the carrier switch for the data-restriction slide; without it this step would
        // not be offered.
        CarrierBuild.SWITCHES.add(R.bool.showDataRestrictionSlide);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Turns Data Saver on, so background data is restricted when the wizard checks.
        shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        Activity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(PermissionActivityTest.texts(activity), PermissionActivityTest.texts(activity).contains("wizardTitle=Background data"));
        click(activity, R.id.wizardPrimaryButton);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, settings.getAction());
        // String.valueOf makes a missing data URI compare as "null" and fail the assertion instead
        // of throwing.
        assertEquals("package:" + app.getPackageName(), String.valueOf(settings.getData()));
        // The flag is already set when the settings screen opens, before any result comes back.
        assertTrue(ApplicationSettings.getBooleanSetting("dataRestrictionSlideShown", false));
        // Lifting the restriction before the result is delivered means the wizard's re-check sees
        // background data allowed.
        shadowOf(cm).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The secondary button then ends the wizard with RESULT_OK, as the next two assertions
        // check.
        click(activity, R.id.wizardSecondaryButton);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    // B16 call-redirection role step: Yes asks for the role; after a refusal Try again asks anew (Next would move on);
    // once the user gives it the step is done
    @Test
    public void callRedirectionRoleIsRequested() {
        SignedInUser.start();
        CarrierBuild.SWITCHES.add(R.bool.carrier_native_call_log);
        Activity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(PermissionActivityTest.texts(activity), PermissionActivityTest.texts(activity).contains("wizardTitle=Call redirection"));
        // On this step the buttons are reversed: Yes is the secondary button, so the role request
        // is made by clicking wizardSecondaryButton.
        assertEquals("No", button(activity, R.id.wizardPrimaryButton).getText().toString());
        assertEquals("Yes", button(activity, R.id.wizardSecondaryButton).getText().toString());
        click(activity, R.id.wizardSecondaryButton);
        // A cancelled result while the role is still not held counts as a refusal; the buttons
        // then become Next and Try again.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Next", button(activity, R.id.wizardPrimaryButton).getText().toString());
        assertEquals("Try again", button(activity, R.id.wizardSecondaryButton).getText().toString());
        click(activity, R.id.wizardSecondaryButton);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        assertEquals(RoleManager.ROLE_CALL_REDIRECTION, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // The role is marked as held before the OK result arrives, so the wizard's check after the
        // result finds it.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_REDIRECTION);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Moves the clock forward one second, so that work posted with a delay of up to a second
        // runs before the finish check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    // B18 default-phone page: the native dialler engine's page asks to become the default phone app; once the
    // user agrees the wizard ends
    @Test
    public void defaultPhonePageMakesAppTheDialler() {
        SignedInUser.start();
        CarrierBuild.SWITCHES.add(R.bool.carrier_native_dialer);
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("show_default_phone_query", 1);
        ProfileUtils.clearCaches();
        // The wizard opens with the same intent the dialler engine returns for its settings page,
        // so the test also covers how the engine routes to this page.
        Intent page = new DialerEngine(2).getSettingsIntent();
        Activity activity = Robolectric.buildActivity(DefaultAppWizard.class, page).setup().get();
        assertEquals("Set as default", button(activity, R.id.wizardPrimaryButton).getText().toString());
        click(activity, R.id.wizardPrimaryButton);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // Makes this app the default dialler before the result is delivered; the wizard's check
        // after the result then finds the role granted.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    // B19 default-SMS page: the native messaging engine's page asks for the SMS role; once the user gives it the
    // wizard ends
    @Test
    public void defaultSmsPageRequestsSmsRole() {
        SignedInUser.start();
        CarrierBuild.SWITCHES.add(R.bool.carrier_native_messaging);
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("show_default_messaging_query_in_start", 2);
        ProfileUtils.clearCaches();
        Intent page = new NativeMessagingEngine().getSettingsIntent();
        ActivityController<DefaultAppWizard> wizard = Robolectric.buildActivity(DefaultAppWizard.class, page).setup();
        Activity activity = wizard.get();
        assertTrue(PermissionActivityTest.texts(activity), PermissionActivityTest.texts(activity).contains("wizardTitle=Default messaging app"));
        click(activity, R.id.wizardPrimaryButton);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleManager.ROLE_SMS, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        // The result is delivered while the activity is paused and the activity is then resumed,
        // which is the order a device uses, with onActivityResult coming before onResume.
        wizard.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        wizard.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
