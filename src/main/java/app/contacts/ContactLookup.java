package app.contacts;

import app.engine.UserAgentManager;
import app.rcs.FeatureUtils;
import app.setup2.PermissionChecker;

import maps.ContactUtils;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsContact;
import com.daldenia.rcssdk.RcsContactsView;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMsisdn;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsEngineThread;
import com.daldenia.vm.application.RcsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * native access to the contacts database
 */
public abstract class ContactLookup {

  /**
   * Columns are always found by name, so the order inside each projection does not matter.
   */
  public static final String PHONE_PROJECTION[] = {
      Phone.NUMBER, Phone.TYPE, ContactsContract.Data.IS_PRIMARY
  };

  public static final String CONTACT_PROJECTION[] = {
      Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY, Contacts.PHOTO_URI, PhoneLookup.TYPE, Contacts.STARRED
  };

  /**
   * Contacts.DISPLAY_NAME and DISPLAY_NAME_PRIMARY name the same column, so syncContacts finds it
   * by the primary name.
   */
  public static final String STARRED_PROJECTION[] = {
      Contacts.DISPLAY_NAME, Contacts.STARRED, Contacts.LOOKUP_KEY, Contacts.PHOTO_URI
  };

  public static final String BASIC_PROJECTION[] = {
      Contacts.DISPLAY_NAME, Contacts.STARRED, Contacts.PHOTO_URI
  };

  public static final String PHONE_LOOKUP_PROJECTION[] = {
      Phone.NUMBER, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY, Contacts.PHOTO_URI
  };

  /**
   * LOCK guards contactCache. Keys are numbers as they were passed or read, so one number in two
   * formats gets two entries.
   */
  public static final Object LOCK = new Object();
  public static final HashMap<String, Contact> contactCache = new HashMap<>();

  /** Returns the cached contact of the number, or queries it when it is not cached. */
  public static Contact getCachedContact(String number) {
    Contact contact;
    // The lock covers only the read. The query runs unlocked, so two threads may query the same
    // number, and the later put wins.
    synchronized (LOCK) {
      contact = contactCache.get(number);
    }

    if (contact == null) {
      return queryContactByNumber(number);
    }
    return contact;
  }

  /**
   * The contact of the number, a placeholder holding just the number when nobody has it; null without a number (a
   * private caller).
   */
  public static Contact findContact(String number) {
    return getCachedContact(number);
  }

  /** Same as {@link #findContact}: a placeholder holding just the number when nobody has it. */
  public static Contact lookup(String number) {
    return getCachedContact(number);
  }

  /** Same as {@link #findContact}: a placeholder holding just the number when nobody has it. */
  public static Contact resolve(String number) {
    return getCachedContact(number);
  }

  /** The contact of the number, queried afresh; a placeholder holding just the number when nobody has it. */
  public static Contact findByNumber(String number) {
    return queryContactByNumber(number);
  }

  /**
   * The saved contact with the number, or with the lookup key when no number matches; null when
   * there is none (a number of nobody gives null, not a placeholder).
   */
  public static Contact find(String numberOrKey) {
    if (TextUtils.isEmpty(numberOrKey)) {
      return null;
    }
    Contact contact = getCachedContact(numberOrKey);
    if (contact != null && !TextUtils.isEmpty(contact.lookupKey)) {
      return contact;
    }
    for (Contact c : getAllContacts()) {
      if (numberOrKey.equals(c.lookupKey)) {
        return c;
      }
    }
    return null;
  }

  /** Contacts can appear multiple times here, for example if they have multiple phone numbers. */
  public static ArrayList<Contact> getAllContacts() {
    // Copied under the lock so callers can iterate freely. An empty cache triggers a full load. If
    // the provider has no numbers the list stays empty and every call loads again.
    ArrayList<Contact> listWithDuplicates;
    synchronized (LOCK) {
      listWithDuplicates = new ArrayList<>(contactCache.values());
    }

    if (listWithDuplicates.isEmpty()) {
      loadCache();
      listWithDuplicates.addAll(contactCache.values());
    }

    return listWithDuplicates;
  }

  /**
   * Used for new chat and group chat creation contact list data.
   * Matches contacts with selected features.
   * @param selection Numbers to leave out.
   * @param contactFeatureFilter Filter by features that are enabled for the primary phone number of the contact.
   * @param numberFeatureFilter Filter numbers with capabilities considered.
   */
  public static ArrayList<Contact> filterContacts(List<String> selection, int numberFeatureFilter, int contactFeatureFilter) {
    ArrayList<Contact> filteredContacts = new ArrayList<>();
    ArrayList<Contact> processedContacts = new ArrayList<>();
    final RcsUseragent ua = UserAgentManager.getUseragent();
    if (ua != null) {
      final RcsContactsView contactsView = ua.mAddressbook.createView(ua.mDatabase, 2);
      final int count = contactsView.getCount();
      for (int i = 0; i < count; i++) {
        final RcsContact rcsContact = contactsView.getContactItem(i);
        if (rcsContact == null)
          continue;

        Contact contact;
        // A contact appears once per number. Empty numbers give null and are skipped.
        for (RcsMsisdn msisdn : rcsContact.getMsisdns()) {
          String number = msisdn.getMsisdn();
          if (number != null && !selection.contains(number)) {
            contact = getCachedContact(number);
            if (contact == null) {
              contact = queryContactByNumber(number);
            }
            if (contact != null) {
              filteredContacts.add(contact);
            }
          }
        }
      }
    }

    // filter by capability if required
    if (contactFeatureFilter == 0) {
      processedContacts.addAll(filteredContacts);
    } else {
      // first, filter out contacts that do not have the contact primary feature
      final ContactRegistry c = ContactRegistry.getInstance();
      Contact primaryContact;
      int numberCaps, contactCaps;
      for (Iterator<Contact> iterator = filteredContacts.iterator(); iterator.hasNext(); ) {
        primaryContact = iterator.next();
        numberCaps = !TextUtils.isEmpty(primaryContact.getPrimaryNumber().number)
            ? c.getMsisdnCapabilities(primaryContact.getPrimaryNumber().number) : 0;
        // The contact is kept only if its primary number shares a bit with contactFeatureFilter.
        // For example, filter 32 and caps 0x22 keep it.
        contactCaps = numberCaps & contactFeatureFilter;

        // only if the feature is required for contact list insertion, apply this filter
        if (contactCaps != 0) {
          // for group chat selection, we can only take those numbers that have matching capability
          // for message delivery
          primaryContact.loadNumbers();
          ArrayList<PhoneNumberEntry> matches = new ArrayList<>();
          for (PhoneNumberEntry number : primaryContact.numbers) {
            numberCaps = ContactRegistry.getInstance().getMsisdnCapabilities(number.number) & numberFeatureFilter;

            if (numberCaps != 0) {
              matches.add(number);
            }
          }
          // The narrowed list, possibly empty, is written to the contact object itself, which may
          // be the one held in contactCache.
          primaryContact.numbers = matches;
          processedContacts.add(primaryContact);
        }
      }
    }

    return processedContacts;
  }

  /** Same as {@link #filterContacts}. */
  public static ArrayList<Contact> getContactsFor(List<String> selection, int numberFeatureFilter, int contactFeatureFilter) {
    return filterContacts(selection, numberFeatureFilter, contactFeatureFilter);
  }

  /**
   * Returns one contact per lookup key, ordered by display name ignoring case. For group chat,
   * contacts without a phone number are left out. Without READ_CONTACTS the list is empty.
   */
  public static ArrayList<Contact> syncContacts(boolean forGroupChat) {
    ArrayList<Contact> contacts = new ArrayList<>();
    HashSet<String> addedLookupKeys = new HashSet<>();

    if (PermissionChecker.isGranted(Manifest.permission.READ_CONTACTS)) {
      String selection = null;
      String selectionArgs[] = null;
      if (forGroupChat) {
        selection = Contacts.HAS_PHONE_NUMBER + "=?";
        selectionArgs = new String[]{"1"};
      }

      Cursor cursor = getContentResolver2().query(
          Contacts.CONTENT_URI,
          STARRED_PROJECTION,
          selection,
          selectionArgs,
          Contacts.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE");

      if (cursor != null) {
        final int INDEX_LOOKUP = cursor.getColumnIndexOrThrow(Contacts.LOOKUP_KEY);
        final int INDEX_DISPLAY_NAME = cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME_PRIMARY);
        final int INDEX_FAVORITE = cursor.getColumnIndexOrThrow(Contacts.STARRED);
        final int INDEX_PHOTO_URI = cursor.getColumnIndex(Contacts.PHOTO_URI);

        String displayName, lookupKey, photoUriString;
        boolean starred;
        Uri photoUri;
        while(cursor.moveToNext()) {
          lookupKey = cursor.getString(INDEX_LOOKUP);
          // Rows with a lookup key already added are skipped, so the first row in name order wins.
          if (!addedLookupKeys.contains(lookupKey)) {
            displayName = cursor.getString(INDEX_DISPLAY_NAME);
            photoUriString = cursor.getString(INDEX_PHOTO_URI);
            starred = cursor.getInt(INDEX_FAVORITE) == 1;
            photoUri = ContactUtils.parsePhotoUri(photoUriString);
            contacts.add(new Contact(displayName, photoUri, lookupKey, starred));
            addedLookupKeys.add(lookupKey);
          }
        }
        cursor.close();
      }
      contacts.size();
    }

    ContactSynchronizer synchronizer = new ContactSynchronizer(contacts);
    ArrayList<Contact> synchronizedContacts = synchronizer.contacts;
    // Posting depends on the synchronizer's list and the max-requests capability, not on the
    // returned list.
    if (synchronizedContacts != null && !synchronizedContacts.isEmpty() && FeatureUtils.hasMaxRequestsCapability()) {
      RcsApplication app = RcsApplication.instance;
      // One background thread is created lazily and reused by later syncs.
      if (app.backgroundThread == null) {
        (app.backgroundThread = new RcsEngineThread("BackgroundSyncThread")).setPriority(2);
      }
      app.backgroundThread.runTask(synchronizer);
    } else {
      RcsLog.e("ContactSynchronizer", "runAsThread cannot post!");
    }

    return contacts;
  }

  public static ContentResolver getContentResolver2() {
    return RcsApplication.instance.getApplicationContext().getContentResolver();
  }

  /** Queries the contact of the number and caches it when found. */
  public static Contact queryContactByNumber(String number) {
    if (TextUtils.isEmpty(number)) {
      RcsLog.e("ContactAccess", "getNativeContactByNumber empty number!");
      return null;
    }

    Cursor cursor;
    // Encoding keeps characters such as '#' from ending the path segment of the filter URI.
    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
    cursor = getContentResolver2().query(uri, CONTACT_PROJECTION, null, null, null);

    if (cursor != null && cursor.moveToFirst()) {
      String photoUriString = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_URI));
      String displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
      String lookupKey = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));
      int type = cursor.getInt(cursor.getColumnIndex(PhoneLookup.TYPE));
      boolean starred = cursor.getInt(cursor.getColumnIndex(Contacts.STARRED)) != 0;
      cursor.close();

      Uri photoUri = ContactUtils.parsePhotoUri(photoUriString);

      Contact contact = new Contact(new PhoneNumberEntry(type, number, true), displayName, photoUri, lookupKey, starred);
      synchronized (LOCK) {
        contactCache.put(number, contact);
      }

      return contact;
    } else {
      if (cursor == null) {
        RcsLog.e("ContactAccess", "getNativeContactByNumber NULL cursor");
      }
    }

    if (cursor != null) cursor.close();

    // not found: a dummy contact that is not cached
    return new Contact(new PhoneNumberEntry(Phone.TYPE_MOBILE, number, true));
  }

  /** Loads the phone numbers of the contact with the given lookup key. */
  public static ArrayList<PhoneNumberEntry> getPhoneNumbers(String lookupKey) {
    ArrayList<PhoneNumberEntry> entries = new ArrayList<>();

    String selection = ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=?";
    String[] selectionArgs = new String[] {lookupKey};

    Cursor cursor = getContentResolver2().query(
        Phone.CONTENT_URI,
        PHONE_PROJECTION,
        selection,
        selectionArgs,
        null);

    if (cursor != null) {
      int INDEX_NUMBER = cursor.getColumnIndex(Phone.NUMBER);
      int INDEX_TYPE = cursor.getColumnIndex(Phone.TYPE);
      int INDEX_PRIMARY = cursor.getColumnIndex(ContactsContract.Data.IS_PRIMARY);

      String number;
      boolean verified;
      int type;
      while (cursor.moveToNext()) {
        number = cursor.getString(INDEX_NUMBER);
        number = PhoneNumberUtils.stripSeparators(number);

        if (!TextUtils.isEmpty(number)) {
          type = cursor.getInt(INDEX_TYPE);
          verified = cursor.getInt(INDEX_PRIMARY) != 0;
          entries.add(new PhoneNumberEntry(type, number, verified));
        }
      }
      cursor.close();
    } else {
      RcsLog.e("ContactAccess", "getPhoneNumbers NULL cursor", new Throwable());
    }

    return entries;
  }

  /** Fills the cache from the provider again (the caller clears it first). */
  public static void reload() {
    loadCache();
  }

  /**
   * Each phone row becomes its own contact: mobile type, verified, not starred. A number shared by
   * two contacts keeps the later row in name order.
   */
  public static void loadCache() {
    Cursor cursor = getContentResolver2().query(
        Phone.CONTENT_URI,
        PHONE_LOOKUP_PROJECTION,
        Contacts.HAS_PHONE_NUMBER + "=?",
        new String[]{"1"},
        Contacts.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE");

    if (cursor != null) {
      final int INDEX_NUMBER = cursor.getColumnIndex(Phone.NUMBER);
      final int INDEX_DISPLAY_NAME = cursor.getColumnIndex(Phone.DISPLAY_NAME);
      final int INDEX_PHOTO_URI = cursor.getColumnIndex(Phone.PHOTO_URI);
      final int INDEX_LOOKUP = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
      String number, lookup, displayName, photoUriString;
      Contact contact;
      Uri photoUri;
      // Held for the whole loop, so readers never see a half-filled cache.
      synchronized (LOCK) {
        while(cursor.moveToNext()) {
          number = cursor.getString(INDEX_NUMBER);
          number = PhoneNumberUtils.stripSeparators(number);
          if (!TextUtils.isEmpty(number)) {
            displayName = cursor.getString(INDEX_DISPLAY_NAME);
            photoUriString = cursor.getString(INDEX_PHOTO_URI);
            lookup = cursor.getString(INDEX_LOOKUP);
            photoUri = ContactUtils.parsePhotoUri(photoUriString);
            contact = new Contact(new PhoneNumberEntry(Phone.TYPE_MOBILE, number, true), displayName, photoUri, lookup, false);
            contactCache.put(number, contact);
          }
        }
      }
      cursor.close();
    }
    contactCache.size();
  }

}
