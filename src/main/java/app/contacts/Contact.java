package app.contacts;

import com.daldenia.vm.application.R;

import app.setup2.PhoneNumberFormatter;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import java.util.ArrayList;
import java.util.Objects;

/**
 * An Android contact.
 * Formats display name & phone numbers.
 */
@SuppressWarnings("unused")
public final class Contact {
  /**
   * An empty name makes getDisplayName fall back to the primary number.
   */
  public String nameOverride = "";

  public String lookupKey = "";

  public Uri photoUri;
  public ArrayList<PhoneNumberEntry> numbers = new ArrayList<>();

  // the capabilities this contact has, according to the last query to the server
  public int capabilities = 0;

  public boolean starred = false;

  /**
   * Placeholder contacts hold one mobile entry marked verified.
   */
  public Contact() {
    // dummy contact
    this(new PhoneNumberEntry(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "", true));
  }

  /** Dummy contact from number. */
  public Contact(String number) {
    this(new PhoneNumberEntry(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, number, true));
  }

  public Contact(PhoneNumberEntry number) {
    numbers.add(number);
  }

  /**
   * Starts with no numbers. loadNumbers fills them from the lookup key on first use.
   */
  public Contact(String name, Uri photoUri, String lookupKey, boolean starred) {
    this.nameOverride = name;
    this.photoUri = photoUri;
    this.lookupKey = lookupKey;
    this.starred = starred;
  }

  public Contact(PhoneNumberEntry number, String name, Uri photoUri, String lookupKey, boolean starred) {
    this(number);
    this.nameOverride = name;
    this.photoUri = photoUri;
    this.lookupKey = lookupKey;
    this.starred = starred;
  }

  /**
   * Queries only when the list is empty and a lookup key exists. An empty result leaves the list
   * empty, so the next call queries again.
   */
  public void loadNumbers() {
    // load all phone numbers for the contact
    if (numbers.isEmpty() && !TextUtils.isEmpty(lookupKey)) {
      numbers = ContactLookup.getPhoneNumbers(lookupKey);
    }
  }

  /**
   * Order: the name override, then the formatted primary number, then the localized unknown-person
   * string.
   */
  public String getDisplayName() {
    if (TextUtils.isEmpty(nameOverride)) {
      String number = getPrimaryNumber().number;
      if (TextUtils.isEmpty(number)) {
        return RcsApplication.instance.getApplicationContext().getString(R.string.unknown_person_name);
      }
      return PhoneNumberFormatter.formatMsisdnForUi(number);
    } else {
      return nameOverride;
    }
  }

  /**
   * The numbers are joined without separators and the display name is appended unless already
   * contained. For example, numbers "123" and "456" with name "Ann" give "123456ann".
   */
  public String getSearchableName() {
    loadNumbers();
    StringBuilder s = new StringBuilder();
    for (PhoneNumberEntry number : numbers) {
      s.append(number.number);
    }
    String both = s.toString().toLowerCase();
    String name = this.getDisplayName().toLowerCase();
    if (!both.contains(name)) both += name;
    return both;
  }

  /**
   * With several numbers the first verified one wins, else the first. An empty list gets an
   * unverified empty placeholder, so the list is never empty afterwards and loadNumbers stops
   * querying.
   */
  public PhoneNumberEntry getPrimaryNumber() {
    loadNumbers();
    if (numbers.size() > 1) {
      for (PhoneNumberEntry n : numbers) {
        if (n.verified) return n;
      }
    } else if (numbers.isEmpty()) {
      numbers.add(new PhoneNumberEntry(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "", false));
    }
    return numbers.get(0);
  }

  /** Same as {@link #getDisplayName()}. */
  public String getName() {
    return getDisplayName();
  }

  /**
   * The name the contact is reached under besides its display name: its primary number as stored,
   * empty when it has none. The contact search row shows it as its detail, the call log checks it
   * against the blocklist, and a call-log row without it opens no contact card.
   */
  public Names getNames() {
    return new Names(getPrimaryNumber().number);
  }

  /** See {@link #getNames()}. */
  public static final class Names {
    public final String name;

    public Names(String name) {
      this.name = name;
    }
  }

  /** Same as {@link #loadNumbers()}. */
  public void loadPhones() {
    loadNumbers();
  }

  /** Same as {@link #getSearchableName()}. */
  public String getSearchText() {
    return getSearchableName();
  }

  /** Same as {@link #getPrimaryNumber()}. */
  public PhoneNumberEntry getPrimaryPhone() {
    return getPrimaryNumber();
  }

  /** Same as {@link #getPrimaryNumber()}. */
  public PhoneNumberEntry getDefaultNumber() {
    return getPrimaryNumber();
  }

  /** Same as {@link #getPrimaryNumber()}. */
  public PhoneNumberEntry getNumberInfo() {
    return getPrimaryNumber();
  }

  /** Same as {@link #getPrimaryNumber()}. */
  public PhoneNumberEntry getPhone() {
    return getPrimaryNumber();
  }

  /** Same as {@link #getPrimaryNumber()}. */
  public PhoneNumberEntry getPhoneNumber() {
    return getPrimaryNumber();
  }

  /**
   * Returns null when there is neither a lookup key nor a primary number.
   */
  public Intent getViewIntent(ContentResolver cr) {
    // The ACTION_VIEW for key: uri with '.../lookup/...' style content URI;
    // ACTION_SHOW_OR_CREATE_CONTACT for phone numbers: 'tel:'-scheme uri.
    Intent intent = null;
    if (!lookupKey.isEmpty()) {
      Uri uri = ContactsContract.Contacts.lookupContact(cr, Uri.withAppendedPath(
          ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey));

      intent = new Intent(Intent.ACTION_VIEW, uri);
    } else {
      if (!getPrimaryNumber().number.isEmpty()) {
        intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.fromParts("tel", getPrimaryNumber().number, null));
        // Skips the confirmation dialog when no existing contact matches the number.
        intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
      } else {
        RcsLog.w("Contact", "getViewIntent no key or MSISDN!");
      }
    }

    return intent;
  }

  /**
   * Capabilities and the numbers list take part, so a capability update or number load changes
   * both equality and hash.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    Contact that = (Contact) obj;
    if (this.capabilities != that.capabilities) return false;
    if (this.starred != that.starred) return false;
    if (!Objects.equals(nameOverride, that.nameOverride)) return false;
    if (!Objects.equals(photoUri, that.photoUri)) return false;
    if (!Objects.equals(lookupKey, that.lookupKey)) return false;
    return Objects.equals(numbers, that.numbers);
  }

  @Override
  public int hashCode() {
    return Objects.hash(nameOverride, capabilities, starred, photoUri, lookupKey, numbers);
  }
}
