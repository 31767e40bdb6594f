/*
 * Base for the app's toolbar screens. It installs a Toolbar as the action bar, gives subclasses a
 * Handler, closes the screen on reset, and recognises a configured dial code that turns on log
 * collection. The dial code and its enabled switch come from resources in a static initializer,
 * once per process.
 */
package app.ui.base;

import android.os.Handler;
import android.telephony.PhoneNumberUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daldenia.rcssdk.RcsLog;

import app.engine.Controllable;
import app.ui.toast.ToastHelper;
import app.rcs.ConfigUtils;
import app.util.ParcelLogUtils;

public abstract class ToolbarActivity extends AppCompatActivity implements Controllable {
    public static final String dialCode;
    public static final boolean dialCodeEnabled;
    public Toolbar toolbar;
    /**
     * Created with the constructing thread's looper, which for an activity is the main thread;
     * BaseAppActivity posts its status refresh here.
     */
    public final Handler handler = new Handler();

    static {
        // Runs once at class load, so the config resources must be reachable before the first
        // screen class loads. Keypad letters become their digits (ABC becomes 222), so a code
        // written with letters matches the digits dialed.
        String str = ConfigUtils.getStringResource(2131886619);
        dialCode = PhoneNumberUtils.convertKeypadLettersToDigits(str);
        dialCodeEnabled = ConfigUtils.getResources().getBoolean(2131034134);
    }

    public final boolean handleDialCode(String phoneNumber) {
        // Returns true for a match even when logs already exist and nothing else happens, so the
        // caller treats the code as consumed. Logging starts only when no log files exist, and the
        // toast text depends on whether it started.
        if (dialCodeEnabled && dialCode.equals(phoneNumber)) {
            if (!ParcelLogUtils.hasLogFiles(getApplicationContext())) {
                int resource = ParcelLogUtils.startLogging(getApplicationContext()) ? 2131886853 : 2131886852;
                ToastHelper.show(1, getApplicationContext(), getString(resource));
            } else {
                getLocalClassName();
            }
            return true;
        }
        return false;
    }

    /**
     * Closes the screen when the app's screens are reset. Screens that can refresh in place
     * override this.
     */
    @Override
    public void reset() {
        finish();
    }

    public final void setupToolbar(int resId) {
        toolbar = findViewById(resId);
        setSupportActionBar(toolbar);
    }

    public final void setupActionBar(int resId, boolean showBackButton) {
        setupToolbar(resId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBackButton);
        } else {
            RcsLog.w(getLocalClassName(), "setActionBar NULL");
        }
    }

    public final void setTitleEnabled() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        } else {
            RcsLog.w(getLocalClassName(), "setShowTitleEnabled NULL");
        }
    }
}
