/*
 * Mirrors a batch of device contacts into the RCS address book of the current user agent, then
 * deletes address book entries that match none of them. The AsyncTask entry and the Runnable entry
 * both call syncContacts. That method registers the thread with the engine and walks each contact.
 * It creates or reconciles the RCS contact tagged with the hash of the contact's lookup key. When
 * permissions and the default SMS role allow, it also copies the system blocked-number state into
 * the RCS blacklist. The contacts list is shared state, and syncContacts sets it to null on each
 * of its returns, so an instance carries one batch.
 */
package app.contacts;

import app.engine.UserAgentManager;
import app.rcs.ProfileUtils;
import app.setup2.PermissionChecker;
import app.setup2.PhoneNumberFormatter;
import app.messaging.NativeMessaging;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.BlockedNumberContract;

import com.daldenia.rcssdk.RcsAddressbook;
import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.rcssdk.RcsContact;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMsisdn;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Mirrors the given contacts into the RCS address book, removes address book
 * entries without a matching contact and syncs the numbers' blocked status.
 */
public final class ContactSynchronizer extends AsyncTask implements Runnable {
    /**
     * Raw list of Contact objects, read by both passes of syncContacts and nulled when the run
     * ends.
     */
    public ArrayList contacts;

    /**
     * Read once from the profile at construction and passed to formatNumberToInternational for
     * every number, so adding and comparing MSISDNs in one run use the same formatting.
     */
    public final boolean formatOutgoingNumbers;
    /**
     * Only decides whether a contact without numbers is logged as an error; such a contact is
     * skipped either way.
     */
    public final boolean showContactsWithoutNumber;

    public ContactSynchronizer(ArrayList contacts) {
        this.contacts = contacts;
        formatOutgoingNumbers = ProfileUtils.getBoolean2("format_outgoing_numbers", false);
        showContactsWithoutNumber = ProfileUtils.getBoolean2("inapp_show_contacts_without_phonenumber", false);
    }

    /**
     * Runs the sync on the AsyncTask worker; params are ignored and the result is always null.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        syncContacts();
        return null;
    }

    /**
     * Lets the same sync run on whatever thread executes this Runnable.
     */
    @Override
    public final void run() {
        syncContacts();
    }

    /**
     * Pruning runs after the per-contact loop, so entries created in the loop already carry tags
     * from the list and survive it.
     */
    public final void syncContacts() {

        // Registers the calling thread with the RCS engine before any address book or blacklist
        // call is made.
        RcsEngine.registerThread();

        Context applicationContext = RcsApplication.instance.getApplicationContext();
        // Blocked-status sync needs all three conditions: messaging permissions, this app holding
        // the default SMS role under a fixed package name, and a user allowed to block numbers; it
        // can still be switched off mid-run by a SecurityException.
        boolean checkNumbersForBlock = PermissionChecker.hasMessagingPermissions()
                && NativeMessaging.isDefaultSmsPackage(applicationContext, "za.co.rain.raintalk")
                && BlockedNumberContract.canCurrentUserBlockNumbers(applicationContext);

        for (Contact contact : (ArrayList<Contact>) contacts) {
            // The user agent is fetched again for each contact; if it or its address book is null,
            // the run stops, drops the list and skips pruning.
            RcsUseragent userAgent = UserAgentManager.getUseragent();
            if (userAgent == null || userAgent.mAddressbook == null) {
                RcsLog.w("ContactSynchronizer", "doInBackground UA/AB is NULL (1/2)");
                contacts = null;
                return;
            }
            contact.loadNumbers();
            // A contact without numbers gets no entry, and any existing entry for it survives
            // pruning because its lookup key is still in the list.
            if (contact.numbers.isEmpty()) {
                if (!showContactsWithoutNumber) {
                    RcsLog.e("ContactSynchronizer", "doInBackground no phonenumbers for %s", contact.getSearchableName());
                }
            } else {
                RcsAddressbook addressBook = userAgent.mAddressbook;
                if (addressBook != null) {
                    String lookupKey = contact.lookupKey;
                    // Entries are matched on the first tag, which holds lookupKey.hashCode()
                    // widened to long, so a later run finds the entry this run creates.
                    RcsContact rcsContact = addressBook.findContact(RcsAddressbook.RcsTagIndex.Tag_First, (long) lookupKey.hashCode());
                    boolean formatOutgoing = formatOutgoingNumbers;
                    if (rcsContact == null) {
                        // A new entry is kept only if its tag and every number were stored;
                        // otherwise it is deleted below so no half-filled entry remains.
                        RcsContact newContact = addressBook.createContact(null, null, null, null, null);
                        if (newContact == null) {
                            RcsLog.e("ContactSynchronizer", "addRcsContact failed to create contact!");
                        } else {
                            boolean added = newContact.setTag(RcsAddressbook.RcsTagIndex.Tag_First, lookupKey.hashCode());
                            if (added) {
                                contact.loadNumbers();
                                ArrayList numbers = contact.numbers;
                                Iterator numberIterator = numbers.iterator();
                                while (true) {
                                    if (!numberIterator.hasNext()) {
                                        // Reached only after every number was added; added then
                                        // stays true only if the list was not empty.
                                        added = !numbers.isEmpty();
                                        break;
                                    }
                                    String number = ((PhoneNumberEntry) numberIterator.next()).number;
                                    // Each number is stored as its international form together
                                    // with the raw number; later comparisons use only the
                                    // formatted value.
                                    String formattedNumber = PhoneNumberFormatter.formatNumberToInternational(number, formatOutgoing);
                                    if (!newContact.addMsisdn(formattedNumber, number)) {
                                        RcsLog.e("ContactSynchronizer", "addMsisdns failed to add %s/%s", formattedNumber, number);
                                        added = false;
                                        break;
                                    }
                                }
                            }
                            if (!added) {
                                RcsLog.e("ContactSynchronizer", "addRcsContact failed to set tag/msisdns");
                                if (!addressBook.deleteContact(newContact)) {
                                    RcsLog.e("ContactSynchronizer", "addRcsContact failed remove contact!");
                                }
                            }
                        }
                    } else {
                        // For an existing entry, missing numbers are added first and stale ones
                        // removed second. For example, if the contact holds A and B and the entry
                        // holds A and C, B is added here and C is removed below. If any add fails,
                        // the whole entry is deleted and the removal pass is skipped.
                        Collection<RcsMsisdn> msisdns = rcsContact.getMsisdns();
                        contact.loadNumbers();
                        ArrayList<PhoneNumberEntry> numbers = contact.numbers;
                        boolean addFailed = false;
                        for (PhoneNumberEntry entry : numbers) {
                            String formattedNumber = PhoneNumberFormatter.formatNumberToInternational(entry.number, formatOutgoing);
                            boolean missing = true;
                            for (RcsMsisdn existingMsisdn : msisdns) {
                                String existing = existingMsisdn.getMsisdn();
                                if (existing != null && existing.equals(formattedNumber)) {
                                    missing = false;
                                    break;
                                }
                            }
                            if (missing && !rcsContact.addMsisdn(formattedNumber, entry.number)) {
                                RcsLog.e("ContactSynchronizer", "checkMsisdns failed to add MSISDN %s/%s", formattedNumber, entry.number);
                                if (!addressBook.deleteContact(rcsContact)) {
                                    RcsLog.e("ContactSynchronizer", "checkMsisdns failed remove contact 1/2!");
                                }
                                addFailed = true;
                                break;
                            }
                        }
                        if (!addFailed) {
                            // The MSISDNs are read again so numbers just added are included; they
                            // match a formatted contact number and are kept.
                            for (RcsMsisdn rcsMsisdn : rcsContact.getMsisdns()) {
                                String msisdn = rcsMsisdn.getMsisdn();
                                boolean known = false;
                                for (PhoneNumberEntry entry : numbers) {
                                    String formattedNumber = PhoneNumberFormatter.formatNumberToInternational(entry.number, formatOutgoing);
                                    if (msisdn != null && msisdn.equals(formattedNumber)) {
                                        known = true;
                                        break;
                                    }
                                }
                                if (known) {
                                    continue;
                                }
                                RcsLog.w("ContactSynchronizer", "checkMsisdns removing %s", msisdn);
                                // A failed removal deletes the whole entry and ends this pass; the
                                // next run finds no tag and recreates it.
                                if (!rcsContact.removeMsisdn(msisdn)) {
                                    RcsLog.e("ContactSynchronizer", "checkMsisdns failed to remove MSISDN %s/%s", msisdn, rcsMsisdn.getOriginalMsisdn(rcsContact));
                                    if (!addressBook.deleteContact(rcsContact)) {
                                        RcsLog.e("ContactSynchronizer", "checkMsisdns failed remove contact 2/2!");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    RcsLog.w("ContactSynchronizer", "checkContact AB NULL");
                }
                if (checkNumbersForBlock) {
                    try {
                        RcsBlacklist blacklist = UserAgentManager.getUseragent().mBlacklist;
                        contact.loadNumbers();
                        for (PhoneNumberEntry phoneNumberEntry : (ArrayList<PhoneNumberEntry>) contact.numbers) {
                            // Blocked checks use formatOutgoing rather than the international form
                            // used in the address book, so the system list and the RCS blacklist
                            // are asked about the same string.
                            String formattedPhoneNumber = PhoneNumberFormatter.formatOutgoing(phoneNumberEntry.number);
                            boolean blocked = BlockedNumberContract.isBlocked(applicationContext, formattedPhoneNumber);
                            boolean isPhoneNumberBlocked = blacklist.isBlocked(formattedPhoneNumber);
                            // Blocked in the system but not in RCS leads to a block under the
                            // contact's display name; not blocked in the system but blocked in RCS
                            // leads to an unblock; matching states are left alone.
                            if (blocked) {
                                if (!isPhoneNumberBlocked) {
                                    blacklist.block(formattedPhoneNumber, ContactNames.getDisplayName(contact));
                                }
                            } else if (isPhoneNumberBlocked) {
                                blacklist.unblock(formattedPhoneNumber);
                            }
                        }
                    } catch (SecurityException e) {
                        RcsLog.e("ContactSynchronizer", "ContactSynchronizer::checkContactBlockStatus", e);
                        // A SecurityException turns blocked checks off for the remaining contacts
                        // instead of aborting the sync.
                        checkNumbersForBlock = false;
                    }
                }
            }
        }
        RcsUseragent useragent = UserAgentManager.getUseragent();
        RcsAddressbook rcsAddressbook;
        // Pruning needs the user agent again; if it is gone, nothing is deleted.
        if (useragent == null || (rcsAddressbook = useragent.mAddressbook) == null) {
            RcsLog.w("ContactSynchronizer", "doInBackground UA/AB is NULL (2/2)");
            contacts = null;
            return;
        }
        // Deletes each stored entry whose tag equals no contact's lookup key hash; the scan is
        // linear in the list for every stored entry.
        for (RcsContact storedContact : rcsAddressbook.getAllContacts()) {
            long tag = storedContact.getTag(RcsAddressbook.RcsTagIndex.Tag_First);
            Iterator contactIterator = contacts.iterator();
            while (true) {
                if (!contactIterator.hasNext()) {
                    if (!rcsAddressbook.deleteContact(storedContact)) {
                        RcsLog.e("ContactSynchronizer", "removeDeleted deletion failed!");
                    }
                    break;
                } else if (tag == ((Contact) contactIterator.next()).lookupKey.hashCode()) {
                    break;
                }
            }
        }
        // Drops the batch once both passes have finished.
        contacts = null;
    }
}
