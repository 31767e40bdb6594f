package com.daldenia.vm.application.contacthandling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the contact card is opened with (extra {@code za.co.rain.raintalk.CONTACT_EXTRA}): the
 * number, the name shown until the contact is read, and the contact's lookup key. The card needs
 * the number or the lookup key.
 */
public final class ContactArgs implements Parcelable {

    public final String msisdn;
    public final String name;
    public final String lookupKey;

    public ContactArgs(String msisdn, String name, String lookupKey) {
        this.msisdn = msisdn;
        this.name = name;
        this.lookupKey = lookupKey;
    }

    private ContactArgs(Parcel in) {
        // Fields are read in the order writeToParcel writes them: msisdn, name, lookupKey. Both
        // sides must change together.
        this.msisdn = in.readString();
        this.name = in.readString();
        this.lookupKey = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and there are no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor.
        dest.writeString(msisdn);
        dest.writeString(name);
        dest.writeString(lookupKey);
    }

    public static final Creator<ContactArgs> CREATOR = new Creator<ContactArgs>() {
        @Override
        public ContactArgs createFromParcel(Parcel source) {
            return new ContactArgs(source);
        }

        @Override
        public ContactArgs[] newArray(int size) {
            return new ContactArgs[size];
        }
    };

    @Override
    public String toString() {
        return "ContactArgs{msisdn=" + msisdn + ", name=" + name + ", lookupKey=" + lookupKey + "}";
    }
}
