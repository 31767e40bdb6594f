/*
 * Shared base for configuration engines: it receives autoconfiguration results through the SDK
 * callback interface and applies them to the user agent. A received configuration waits in
 * pendingConfig. getUserConfirmationPage can build a two-button page from its fields before
 * processReceivedConfiguration writes it into the user agent, stores the validity and token
 * deadlines in application settings, and broadcasts a configuration-changed intent. Refresh work
 * is scheduled from the stored validity deadline whenever a configuration is stored or the engine
 * becomes ENABLED. updateConfiguration decides whether a refresh is due from that deadline and the
 * stored app version.
 */
package app.engine;

import identity.DeviceIdentity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FileUtils;

import app.util.ArrayFactory;
import app.helpers.CallStateHelper;
import app.intents.ConversationIntents;
import app.task.Preconditions;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.rcs.RcsFieldPopulator;
import app.rcs.SimSettings;
import app.setup.PageModel;
import app.common.ButtonConfig;
import app.util.ParcelLogUtils;

import com.google.android.play.core.appupdate.b_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.rcssdk.IRcsAutoconfiguration;
import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.work.ConfigurationWork;

import java.io.File;

public abstract class ConfigurationEngineBase extends BaseEngine implements IRcsAutoconfiguration {
  private static final String TAG = "ConfigurationEngine";

  /**
   * Handle of the run in progress; while it is non-null, updateConfiguration refuses to start
   * another.
   */
  public RcsAutoconfiguration autoconfiguration = null;

  /**
   * Configuration received but not yet applied. It is set to null at the end of a full
   * processReceivedConfiguration pass; the early returns there leave it set.
   */
  public RcsFields pendingConfig = null;

  /**
   * Non-zero code of the last failed attempt. onReset reports it, and setState(ENABLED) clears it.
   */
  public int errorCode = 0;
  public String errorDetail = null;

  /**
   * Only the exact string "1" counts as enabled; null, empty, "0" or "true" all give false.
   */
  public static boolean isFlagEnabled(int resId, RcsFields config) {
    String value = config.strValue(resId);
    if (TextUtils.isEmpty(value)) {
      return false;
    } else {
      return "1".equals(value);
    }
  }

  /**
   * Returns the text after "file:" in the stored manual source, but only when the manual resource
   * flag is set. For "file:/sdcard/ac.xml" the result is "/sdcard/ac.xml"; a bare "file:" or any
   * other scheme gives null.
   */
  public static String getManualSourceFile() {
    if (ConfigUtils.getResources2().getBoolean(2131034120)) {
      String setting = ApplicationSettings.getStringSetting("AutoconfigManualSource", null);
      if (!TextUtils.isEmpty(setting) && setting.startsWith("file:")) {
        String uri = setting.substring(5);
        if (!uri.isEmpty()) return uri;
      }
    }
    return null;
  }

  /**
   * Reads the version from field 4000 of the user agent's current configuration, or returns 0 when
   * there is no user agent.
   */
  public static long getConfigVersion() {
    RcsUseragent useragent = UserAgentManager.getUseragent();
    if (useragent != null) {
      return useragent.mConfiguration.getLong(4000, 0L);
    } else {
      return 0;
    }
  }

  /**
   * Returns null when there is no user agent. It returns an empty string when there is no token or
   * the token is past its stored expiry. A stored expiry of 0 means the token never lapses.
   */
  public static String getAccessToken() {
    if (UserAgentManager.getUseragent() == null) return null;
    String configToken = FeatureUtils.getConfigString(4002);
    if (!TextUtils.isEmpty(configToken)) {
      long expiry = ApplicationSettings.getLongSetting(0, "AC_TOKEN_APP_VALIDITY");
      long now = System.currentTimeMillis();
      if (expiry == 0 || now <= expiry) {
        return configToken;
      }
    }
    return "";
  }

  /**
   * With fromExpired, the deadline is now plus field 4001 in seconds, with an unparsable value
   * counting as 0. Otherwise it is the stored validity deadline. Work is set for two minutes
   * before the deadline but never sooner than two minutes from now. A deadline one hour away gives
   * 3,600,000 - 120,000 = 3,480,000 ms; a stored deadline of 0 gives a large negative value, which
   * is raised to 120,000 ms.
   */
  public static void scheduleConfigurationWork(boolean fromExpired) {
    Context context = RcsApplication.instance.getApplicationContext();
    b_2.a(context, "za.co.rain.raintalk.ConfigurationWork");
    long denyingOffset = 120000L;
    long denyingTimeoutMs;
    if (fromExpired) {
      String expires = FeatureUtils.getConfigString(4001);
      long expiresInSec = 0;
      try {
        expiresInSec = Long.parseLong(expires);
      } catch (NumberFormatException ignored) {
      }
      long expiresMs = expiresInSec * 1000;
      denyingTimeoutMs = System.currentTimeMillis() + expiresMs;
    } else {
      denyingTimeoutMs = ApplicationSettings.getLongSetting(0, "AC_CONF_APP_VALIDITY");
    }
    long configUpdateInMs = denyingTimeoutMs - System.currentTimeMillis() - denyingOffset;
    if (configUpdateInMs < denyingOffset) {
      configUpdateInMs = denyingOffset;
    }

    b_2.v(configUpdateInMs, context, ConfigurationWork.class, "za.co.rain.raintalk.ConfigurationWork");
  }

  /**
   * Fills firstButton, then secondButton. Calling it with both set throws, so callers check
   * hasFreeButtonSlot first.
   */
  public static void assignButton(PageModel model, ButtonConfig button) {
    if (model.firstButton == null) {
      model.firstButton = button;
    } else if (model.secondButton == null) {
      model.secondButton = button;
    } else {
      throw new AssertionError("Assign button - no available slot!");
    }
  }

  public static boolean hasFreeButtonSlot(PageModel model) {
    return model.firstButton == null || model.secondButton == null;
  }

  /**
   * Title and message come from pending fields 4004 and 4005 with HTML markup stripped to plain
   * text. Flags 4006 to 4011 are tried in order, and the first two that are set take the two
   * slots, so later flags are ignored once both are filled. Returns null without a pending config.
   */
  public final PageModel getUserConfirmationPage(Runnable positiveRunnable, EngineRunnable negativeRunnable, Runnable neutralRunnable) {
    if (pendingConfig == null) {
      RcsLog.e(TAG, "getUserConfirmationPage NULL config!");
      return null;
    }

    PageModel model = new PageModel();
    model.isHtml = true;

    String title = pendingConfig.strValue(4004);
    model.title = TextUtils.isEmpty(title) ? null : Html.fromHtml(title, 0).toString();
    String message = pendingConfig.strValue(4005);
    model.message = TextUtils.isEmpty(message) ? null : Html.fromHtml(message, 0).toString();

    model.firstButton = null;
    model.secondButton = null;

    if (hasFreeButtonSlot(model) && isFlagEnabled(4006, pendingConfig)) {
      assignButton(model, new ButtonConfig(1, positiveRunnable, BaseEngine.getStringRes(2131886125)));
    }
    if (hasFreeButtonSlot(model) && isFlagEnabled(4007, pendingConfig)) {
      assignButton(model, new ButtonConfig(2, negativeRunnable, BaseEngine.getStringRes(2131886126)));
    }
    if (hasFreeButtonSlot(model) && isFlagEnabled(4008, pendingConfig)) {
      assignButton(model, new ButtonConfig(1, neutralRunnable, BaseEngine.getStringRes(2131886587)));
    }
    if (hasFreeButtonSlot(model) && isFlagEnabled(4009, pendingConfig)) {
      assignButton(model, new ButtonConfig(2, negativeRunnable, BaseEngine.getStringRes(2131886532)));
    }
    if (hasFreeButtonSlot(model) && isFlagEnabled(4010, pendingConfig)) {
      assignButton(model, new ButtonConfig(1, positiveRunnable, BaseEngine.getStringRes(2131886579)));
    }
    if (hasFreeButtonSlot(model) && isFlagEnabled(4011, pendingConfig)) {
      assignButton(model, new ButtonConfig(1, neutralRunnable, BaseEngine.getStringRes(2131886528)));
    }

    // With no flag set, a single negative button is added, so a returned page never has zero
    // buttons.
    if (model.firstButton == null && model.secondButton == null) {
      RcsLog.w(TAG, "getUserConfirmationPage no buttons!");
      assignButton(model, new ButtonConfig(2, negativeRunnable, BaseEngine.getStringRes(2131886532)));
    }

    return model;
  }

  public final boolean hasUserConfirmationText() {
    boolean hasText = false;
    if (pendingConfig != null) {
      String title = pendingConfig.strValue(4004);
      String msg = pendingConfig.strValue(4005);
      UserAgentManager.isUseragentConfigured();
      if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
        hasText = true;
      }
    }
    return hasText;
  }

  /**
   * Returns false without a user agent, during a call, when already ENABLED unless the app is
   * exiting, or while the user agent is enabling, disabling, registering, unregistering or
   * updating its registration.
   */
  public final boolean isReadyToConfigure() {
    RcsUseragent useragent = UserAgentManager.getUseragent();
    if (useragent == null) return false;
    // Never reconfigure in the middle of a call.
    if (CallManager.hasCalls()) {
      return false;
    }

    if (state == ActiveState.ENABLED && !AppExit.exiting) {
      return false;
    }

    final boolean result = useragent.getState() != RcsUseragent.State.USERAGENT_STATE_DISABLING
        && useragent.getState() != RcsUseragent.State.USERAGENT_STATE_ENABLING
        && useragent.getRegistrationState() != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERING
        && useragent.getRegistrationState() != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UNREGISTERING
        && useragent.getRegistrationState() != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING;

    return result;
  }

  /**
   * Fields 4000, 4001 and 4003 give the version, the validity and the token lifetime. Both
   * lifetimes are seconds and are turned into absolute times: a validity of 86400 received at time
   * T becomes T + 86,400,000 ms. A missing user agent, pending config or version leaves everything
   * unchanged.
   */
  public final void processReceivedConfiguration() {
    ProfileUtils.clearCaches();
    RcsUseragent rcsUseragent = UserAgentManager.getUseragent();
    if (rcsUseragent == null) {
      RcsLog.e(TAG, "processReceivedConfiguration null UA!");
      return;
    }
    if (pendingConfig == null) {
      RcsLog.e(TAG, "processReceivedConfiguration null pending config!");
      return;
    }

    pendingConfig.dump();

    final String version = pendingConfig.strValue(4000);
    final String validityPeriod = pendingConfig.strValue(4001);
    final String accessTokenExpires = pendingConfig.strValue(4003);

    if (TextUtils.isEmpty(version)) {
      RcsLog.e(TAG, "processReceivedConfiguration version missing!");
      return;
    }

    final long currentTime = System.currentTimeMillis();
    long validity = 0;
    try {
      validity = Long.parseLong(validityPeriod);
    } catch (NumberFormatException ignored) {
    }

    long expires = 0;
    try {
      expires = Long.parseLong(accessTokenExpires);
    } catch (NumberFormatException ignored) {
    }

    long currentVersion = 0;
    try {
      currentVersion = Long.parseLong(version);
    } catch (NumberFormatException ignored) {
    }

    /* a static configuration has the version field "static" */
    boolean isStaticBuild = version.equalsIgnoreCase("static");

    if (validity > 0) {
      validity = currentTime + (validity * 1000);
    }

    if (expires > 0) {
      expires = currentTime + (expires * 1000);
    }

    boolean hasConfigVersionChanged = false;

    // A static configuration, or one with a positive version and validity, is stored along with
    // its deadlines. Version 0 with no validity resets the configuration. Any other mix, such as a
    // positive version with zero validity, applies nothing but is still broadcast and cleared.
    if (isStaticBuild || (currentVersion > 0 && validity > 0)) {
      ApplicationSettings.putLongSetting(validity, "AC_CONF_APP_VALIDITY");
      ApplicationSettings.putLongSetting(expires, "AC_TOKEN_APP_VALIDITY");
      // remember the app version the configuration was received with
      ApplicationSettings.putIntSetting(161, "AC_APP_VERSION");
      hasConfigVersionChanged = true;

      // replace the whole configuration
      if ((isStaticBuild && isDefaultConfig())
          || getConfigVersion() != currentVersion) {
        // show welcome wizard again
        ApplicationSettings.putBooleanSetting("DoNotShowWelcomeWizard", false);

        // allow updating profile
        RcsFieldPopulator.populateProfileFields(pendingConfig);

        // The whole configuration is replaced when the version differs from the stored one, or
        // when a static configuration arrives while the default is in use. The settings store then
        // also receives the SIM's epdg value and the current cell data.
        rcsUseragent.updateConfiguration(pendingConfig);
        RcsFields updatedFields = rcsUseragent.mSettings.getCurrent();

        SimSettings simSettings = DeviceIdentity.instance;
        if (simSettings != null) {
          Preconditions.setFieldValue(updatedFields, 2092, simSettings.epdg);
        }

        // Fields 2078 and 2079 are written only when a cell location is available; a null result
        // leaves them as they were.
        Pair<Integer, Integer> cellInfo = CallStateHelper.getCellLocation();
        if (cellInfo != null) {
          // store the current cell id and location area code
          updatedFields.setValue(2078, ((Integer) cellInfo.first).toString());
          updatedFields.setValue(2079, ((Integer) cellInfo.second).toString());
        }

        rcsUseragent.mSettings.update(updatedFields);
      } else {
        // For the same version, a dynamic configuration is merged field by field into the current
        // one, while a static one is left as it is. Either way, the broadcast reports no version
        // change.
        if (!isStaticBuild) {
          RcsFields updatedFields = rcsUseragent.mConfiguration.getCurrent();
          updatedFields.copyFrom(pendingConfig, true);
          rcsUseragent.updateConfiguration(updatedFields);
        }
        hasConfigVersionChanged = false;
      }

      // schedule proactive config update
      scheduleConfigurationWork(false);
    } else if (currentVersion == 0 && validity == 0) {
      /* resetting config */
      RcsLog.w(TAG, "processReceivedConfiguration resetting config");
      rcsUseragent.updateConfiguration(pendingConfig);
    }

    Intent intent = new Intent("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION");
    intent.putExtra("za.co.rain.raintalk.EXTRA_CONFIG_VERSION_CHANGE", hasConfigVersionChanged);
    ConversationIntents.broadcast(intent);

    FirebaseCrashlytics.getInstance().setCustomKey("Current config version", getConfigVersion());
    pendingConfig = null;
  }

  /**
   * Returns true only after calling b_2.a with the work name. It refuses while the engine is not
   * ENABLED, while a run is in progress, without a user agent, or with a file-based manual source.
   * A validity deadline less than 7200 seconds away, or already past, leads straight to that call.
   * Otherwise the call happens only when ignoreScheduled is set or the stored app version is below
   * 161.
   */
  public boolean updateConfiguration(boolean ignoreScheduled) {
    if (state != ActiveState.ENABLED) {
      RcsLog.w(TAG, "updateConfiguration disabled...");
      return false;
    }

    if (autoconfiguration != null) {
      RcsLog.w(TAG, "updateConfiguration ongoing...");
      return false;
    }

    RcsUseragent useragent = UserAgentManager.getUseragent();
    if (useragent == null) {
      RcsLog.e(TAG, "updateConfiguration USERAGENT is NULL");
      return false;
    }

    if (ConfigurationEngineBase.getManualSourceFile() != null) {
      RcsLog.e(TAG, "updateConfiguration Cannot update file configuration");
      return false;
    }

    long currentTime = System.currentTimeMillis();
    long nextsync = ApplicationSettings.getLongSetting(0, "AC_CONF_APP_VALIDITY");
    if (nextsync != 0) {
      long scheduledUpdate = (nextsync - currentTime) / 1000;
      if ((scheduledUpdate < 0) || (scheduledUpdate < 7200)) {
        b_2.a(RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk.ConfigurationWork");
        return true;
      }
    }

    int lastUpdate = ApplicationSettings.getIntSetting(0, "AC_APP_VERSION");
    if (lastUpdate >= 161 && !ignoreScheduled) {
      return false;
    }

    b_2.a(RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk.ConfigurationWork");
    return true;
  }

  public abstract void clearPendingState();

  public final EngineRunnable positiveAction = new EngineRunnable(this, 0);

  public final EngineRunnable negativeAction = new EngineRunnable(this, 1);

  public final EngineRunnable neutralAction = new EngineRunnable(this, 2);

  /**
   * ArrayFactory.lookup maps a recorded error code to one of four names, which goes to FileUtils.b
   * together with errorDetail; codes that map elsewhere add nothing. With no error, an
   * unconfigured user agent is reported as config_cancelled.
   */
  @Override
  public final void onReset() {
    if (errorCode != 0) {
      switch (ArrayFactory.lookup(errorCode)) {
        case 0:
          FileUtils.b("config_no_network", errorDetail);
          break;
        case 1:
          FileUtils.b("config_request_error", errorDetail);
          break;
        case 2:
          FileUtils.b("config_activation_error", errorDetail);
          break;
        case 3:
          FileUtils.b("config_wrong_pin", errorDetail);
          break;
      }
    } else if (!UserAgentManager.isUseragentConfigured()) {
      FileUtils.b("config_cancelled", null);
    }
  }

  public abstract boolean isDefaultConfig();

  /**
   * Stores the grant and drops the profile caches. PermissionWizardShown is set only when the
   * grant is given and the user agent is already configured.
   */
  @Override
  public void setEnabled(boolean isGranted) {
    enabled = isGranted;

    ProfileUtils.clearCaches();
    FirebaseCrashlytics.getInstance().setCustomKey("Current config version", getConfigVersion());

    if (isGranted) {
      if (UserAgentManager.isUseragentConfigured()) {
        ApplicationSettings.putBooleanSetting("PermissionWizardShown", true);
      }
    }
  }

  /**
   * Entering ENABLED clears the last error, schedules a refresh from the stored validity, and
   * stops startup logging if its log file exists. Any other state calls b_2.a with the work name.
   */
  @Override
  public final void setState(ActiveState state) {
    super.setState(state);
    if (state == ActiveState.ENABLED) {
      errorCode = 0;
      errorDetail = null;
      scheduleConfigurationWork(false);

      Context context = RcsApplication.instance.getApplicationContext();
      File logFile = ParcelLogUtils.getLogFile(context, "startuplog.txt");
      if (logFile.exists()) {
        if (!ParcelLogUtils.stopLogging(context)) {
          RcsLog.e("LogUtils", "stopStartupLogging failed!");
        }
      }
    } else {
      b_2.a(RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk.ConfigurationWork");
    }
  }
}
