package app.contacts;

import com.daldenia.vm.application.R;

import app.ipcall.CallWrapper;
import app.ipcall.TelecomCallAdapter;
import app.engine.UserAgentManager;
import app.setup2.PhoneNumberFormatter;

import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

/**
 * Helpers for building the display names of contacts.
 */
public abstract class ContactNames {

    /**
     * Gets the display name for the given contact. If the contact has no
     * override name set, the name is built from its primary number.
     *
     * @param contact The contact to get display name from.
     * @return Display name of the contact, or an empty string for null.
     */
    public static String getDisplayName(Contact contact) {
        // Returns an empty string for null and never reaches resolveDisplayName with a null
        // contact.
        if (contact == null) {
            RcsLog.w("DisplayNameUtil", "getDisplayName null contact!");
            return "";
        } else if (!TextUtils.isEmpty(contact.nameOverride)) {
            return contact.getDisplayName();
        } else {
            return resolveDisplayName(contact, null);
        }
    }

    /** Same as {@link #getDisplayName(Contact)}. */
    public static String resolve(Contact contact) {
        return getDisplayName(contact);
    }

    /** Same as {@link #getDisplayName(Contact)}. */
    public static String displayName(Contact contact) {
        return getDisplayName(contact);
    }

    /** Same as {@link #getDisplayName(Contact)}. */
    public static String displayNameOf(Contact contact) {
        return getDisplayName(contact);
    }

    /** Same as {@link #getDisplayName(Contact)}. */
    public static String formatName(Contact contact) {
        return getDisplayName(contact);
    }

    /** Same as {@link #getDisplayName(Contact)}. */
    public static String format(Contact contact) {
        return getDisplayName(contact);
    }

    /** Same as {@link #getDisplayName(Contact)}. */
    public static String getName(Contact contact) {
        return getDisplayName(contact);
    }

    /** Same as {@link #getDisplayNameWithFallback}. */
    public static String getDisplayName(Contact contact, CallWrapper call) {
        return getDisplayNameWithFallback(contact, call);
    }

    /**
     * Gets the display name for the given contact of a call. Without an
     * override name, a telecom call shows its original number; otherwise the
     * call's remote display name may be used as a fallback.
     *
     * @param contact Potential contact corresponding to call.
     * @param call The call to get the display name from.
     * @return Display name dependent on call type and remote party.
     */
    public static String getDisplayNameWithFallback(Contact contact, CallWrapper call) {
        if (contact == null) {
            RcsLog.w("DisplayNameUtil", "getDisplayName null contact!");
            return "";
        }

        if (!TextUtils.isEmpty(contact.nameOverride)) {
            return contact.getDisplayName();
        }

        // A telecom call shows its original number and skips both the address book lookup and the
        // remote name.
        if (call != null && call instanceof TelecomCallAdapter) {
            return PhoneNumberFormatter.formatMsisdnForUi(call.getOriginalMsisdn());
        }

        String remoteDisplayName = call != null ? call.getRemoteDisplayName() : null;
        return resolveDisplayName(contact, remoteDisplayName);
    }

    /**
     * contact must be non-null. The address book name wins, then the remote name, then the
     * formatted number. Without a user agent the remote name is ignored.
     */
    public static String resolveDisplayName(Contact contact, String remoteDisplayName) {
        String msisdn = contact.getPrimaryNumber().number;

        // An empty primary number yields the unknown-address text.
        if (msisdn.isEmpty()) {
            return RcsApplication.instance.getApplicationContext().getString(R.string.alert_unknown_address);
        }

        if (UserAgentManager.getUseragent() != null) {
            String contactName = UserAgentManager.getUseragent().mAddressbook.getDisplayName(msisdn);

            // A name equal to the number itself adds nothing, so the code falls through to the
            // other sources.
            if (!TextUtils.isEmpty(contactName) && !msisdn.equals(contactName)) {
                return String.format(RcsApplication.instance.getApplicationContext().getString(R.string.contacts_display_name), msisdn, contactName);
            }

            if (remoteDisplayName != null && !remoteDisplayName.isEmpty()) {
                return remoteDisplayName;
            }
        }

        return PhoneNumberFormatter.formatMsisdnForUi(msisdn);
    }
}
