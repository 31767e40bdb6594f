package app.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calls.CallMethod;
import app.intents.ConversationIntents;
import app.rcs.ApplicationSettings;
import app.setup.PageModel;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.alerts.GrantPermissionsActivity;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import java.util.ArrayList;

/**
 * Holds the registered engines and UI screens as static lists. The engines list is walked in
 * order, so its order decides which engine gets handled first.
 */
public abstract class AppModel {

	/**
	 * Elements must be BaseEngine; every loop here casts them without a check.
	 */
	public static final ArrayList<BaseEngine> engines = new ArrayList<>();
    public static ConnectionManager callController;

    /**
     * The same ConnectionManager as callController, under the names the call and status screens
     * read; RcsApplication assigns all three together.
     */
    public static ConnectionManager controller;
    public static ConnectionManager connectionManager;

    /**
     * Mirrors inForeground: true once every engine has passed updateEngineStates.
     */
    public static boolean foreground;

    public static boolean inForeground;
    public static boolean startPending;

    /**
     * Elements must be Controllable. An empty list means no setup screen is registered.
     */
    public static final ArrayList userInterfaces = new ArrayList();

    /**
     * Does nothing while any screen is registered. Otherwise it resets every ACTIVE engine, not
     * only the first.
     */
    public static void startActiveEngines() {
        if ( !userInterfaces.isEmpty() )
            return;
        for ( Object element : engines ) {
            final BaseEngine engine = (BaseEngine) element;
            if ( engine.getState2() == ActiveState.ACTIVE )
                engine.onReset();
        }
    }

    /**
     * Bails out before touching anything when the user agent is not configured. The database and
     * all preferences are cleared before the welcome wizard flag is written back, so the wizard
     * shows again.
     */
    public static void clientLogOff() {
        if (!UserAgentManager.isUseragentConfigured() || UserAgentManager.getUseragent() == null ) {
            RcsLog.w ( "Model", "clientLogOff null/non-configured UA" );
            return;
        }
        RcsLog.w( "Model", "clientLogOff" );
        UserAgentManager.getUseragent().resetDatabase();
        ApplicationSettings.getPreferences().edit().clear().apply();
        ApplicationSettings.putBooleanSetting ( "DoNotShowWelcomeWizard", false );

        // The user agent is null-checked again even though the guard above already returned on
        // null.
        if ( UserAgentManager.getUseragent() != null ) {
            UserAgentManager.getUseragent().resetConfiguration();
            ApplicationSettings.putStringSetting ( "AutoconfigMsisdn", null );
            // Zeroing the stored version, hash and validity values with the cleared MSISDN makes
            // the next updateConfiguration treat the configuration as absent.
            ApplicationSettings.putIntSetting ( 0, "AC_APP_VERSION" );
            ApplicationSettings.putIntSetting ( 0, "AC_CONFIGURATION_HASH" );
            ApplicationSettings.putLongSetting ( 0L, "AC_CONF_APP_VALIDITY" );
            ApplicationSettings.putLongSetting ( 0L, "AC_TOKEN_APP_VALIDITY" );
            ConversationIntents.sendBroadcast(new Intent( "za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION" ) );
        } else {
        	RcsLog.e( "Model", "Cannot reset configuration, Useragent is not initialized" );
        }

        // false is passed as rateChecked to the configuration engine.
        AppModel.updateConfiguration ( false );
    }

    /**
     * Re-evaluates the ACTIVE engines once a secondary or pager screen has gone; see
     * startActiveEngines.
     */
    public static void refreshActiveEngines() {
        startActiveEngines();
    }

    /**
     * Dial mode for an outgoing number: 1 dials over IP, 3 cannot dial at all, 2 leaves the call
     * to the native route. Same rules as routeOutgoing.
     */
    public static int getDialMode(final String number) {
        return routeOutgoing(number);
    }

	/**
	 * Returns 1, 2 or 3. 1 is returned only when the active method is not GSM, Wi-Fi is not weak
	 * and the user agent is registered. Every early exit gives 2. The remaining fallbacks give 2
	 * when this app is the default dialer and 3 otherwise.
	 */
	public static int routeOutgoing( final String num ) {

        if ( !inForeground || !ApplicationSettings.isClientEnabled() )
            return 2;

        boolean defaultDialer = DialerEngine.isDefaultDialer();
        if ( callController.isVcsActive() ) return 2;
        if ( CallManager.isCallActive() && !defaultDialer )
            return 2;
        if ( callController.isCellularReady() )
            return 2;
        // A number already being handled clears pendingNumber, so it is not routed a second time.
        if ( CallManager.isCallHandled ( num ) ) {
            CallManager.pendingNumber = null;
            return 2;
        }

        // Despite its name, defaultGSM is true when the active method is anything other than GSM.
        boolean defaultGSM = ( CallMethod.CALL_METHOD_GSM != callController.activeMethod );
        if ( !defaultGSM )
            return defaultDialer ? 2 : 3;
        if ( callController.isWifiWeak() )
            return defaultDialer ? 2 : 3;
        return UserAgentManager.isRegistered() ? 1 : ( defaultDialer ? 2 : 3 );
    }

	/**
	 * Returns the settings intent of the first ACTIVE engine that has one, or null.
	 */
	@Nullable public static Intent getActiveIntent() {
		for ( Object engine : engines ) {
			final BaseEngine e = (BaseEngine) engine;
			final Intent intent = e.getSettingsIntent();
			if ( e.getState2() == ActiveState.ACTIVE && intent != null )
				return intent;
		}
		return null;
	}

	/**
	 * Same rule as getActiveIntent, but for the first non-null UI model.
	 */
	@Nullable public static PageModel acquireActiveEngine() {
		for ( Object engine : engines ) {
			final BaseEngine e = (BaseEngine) engine;
			final PageModel m = e.getUiModel();
			if ( e.getState2() == ActiveState.ACTIVE && m != null ) {
				return m;
			}
		}
		return null;
	}

    /**
     * Only ready controllables are reset. A registered controllable that is not ready is just
     * logged.
     */
    public static void hideSetupWizards() {
        for ( Object element : userInterfaces ) {
            final Controllable controllable = (Controllable) element;
            if ( controllable.isReady() )
                controllable.reset();
            else
                RcsLog.e ( "Model", "hideSetupwizard %s should not be registered!", controllable.getClass().getSimpleName() );
        }
    }

    /**
     * A duplicate add is only logged; the rest of the method still runs for it. In the foreground,
     * or for the permission screen, registration ends there.
     */
    public static void registerUserInterface ( @NonNull final Controllable ui ) {
        if ( userInterfaces.contains ( ui ) || !userInterfaces.add ( ui ) )
            RcsLog.e ( "Model", "registerUserInterface already contained %s", ui.getClass().getSimpleName() );
        if ( inForeground || ui instanceof GrantPermissionsActivity )
            return;
        // IpCallActivity is left alone on Android 13 and later when this app is the default dialer.
        if ( ui instanceof IpCallActivity && DialerEngine.isDefaultDialer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
            return;
        // A ready screen resets the screens that are not ready. A screen that is not ready resets
        // itself.
        if ( ui.isReady() ) {
            // Hide others.
            for ( final Object element : userInterfaces ) {
                final Controllable c = (Controllable) element;
                if ( !c.isReady() )
                    c.reset();
            }
        } else
            ui.reset();
    }

    /**
     * Only the first ACTIVE engine receives the result. The UI is refreshed when that engine
     * rejects the result, and the loop stops either way.
     */
    public static void handleUiResult ( final int result ) {
        for ( Object element : engines ) {
            final BaseEngine engine = (BaseEngine) element;
            if ( engine.getState2() != ActiveState.ACTIVE )
                continue;
            if ( !engine.isAllowed ( result ) )
                engine.updateUI();
            return;
        }
    }

    /**
     * startPending ends up true after every background call, even a repeated one. The next switch
     * to foreground with the client enabled then launches the start activity once and clears the
     * flag.
     */
    public static void setForeground ( final boolean foreground ) {
        // Do not respond to duplicate requests.
        if ( inForeground != foreground ) {
            inForeground = foreground;
            AppModel.foreground = foreground;
            // Send start activity intent if application start was attempted in background.
            if ( foreground && ApplicationSettings.isClientEnabled() && startPending ) {
                final Context app = RcsApplication.instance.getApplicationContext();
                app.startActivity ( ConversationIntents.buildStartIntent ( app, true ) );
                startPending = false;
            }
        }
        if ( !inForeground ) startPending = true;
    }

    /**
     * A wrapped engine is unwrapped first, so a ConfigurationEngineBase inside an EngineWrapper is
     * still found. Returns false when no engine qualifies.
     */
    public static boolean updateConfiguration ( final boolean rateChecked ) {
        for ( Object engine : engines ) {
            BaseEngine e = (BaseEngine) engine;
            if ( e instanceof EngineWrapper )
                e = ( (EngineWrapper) e ).mWrapped;
            if ( e instanceof ConfigurationEngineBase )
                return ( (ConfigurationEngineBase) e ).updateConfiguration ( rateChecked );
        }
        RcsLog.e ( "Model", "updateConfiguration no configuration engine!" );
        return false;
    }

    /**
     * Advances the engine sequence one step per call. The first DISABLED engine is enabled. ENABLING
     * or DISABLING stops the walk. Only when every engine passes does the app count as foreground.
     */
    public static void updateEngineStates() {
        for ( int i = 0; i < engines.size(); ++i ) {
            final BaseEngine e = (BaseEngine) engines.get ( i );
            switch ( e.getState2() ) {
                case DISABLED:
                    e.setEnabled ( true );
                    return;
                case ENABLING:
                case DISABLING:
                    return;
                case ACTIVE:
                    setForeground ( false );
                    // Scans from the end back to the ACTIVE engine. The first later engine found
                    // ENABLING, ENABLED or ACTIVE is disabled and the pass ends. A later DISABLING
                    // engine ends the pass unchanged. Only when none is found is the ACTIVE engine
                    // itself resumed or updated.
                    for ( int j = engines.size() - 1; j >= 0; --j ) {
                        if ( engines.get ( j ) == e ) {
                            if ( userInterfaces.isEmpty() )
                                e.onResume();
                            else
                                e.updateUI();
                            return;
                        }
                        final BaseEngine f = (BaseEngine) engines.get ( j );
                        switch ( f.getState2() ) {
                            case ENABLING:
                            case ENABLED:
                            case ACTIVE:
                                f.setEnabled ( false );
                                return;
                            case DISABLING:
                                return;
                            default:
                                continue;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        setForeground ( true );
    }

}
