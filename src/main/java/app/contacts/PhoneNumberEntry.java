/*
 * Holds one phone number of a contact as an immutable value: the number string, a type code and a
 * verified flag. equals and hashCode both use all three fields, so entries that differ only in
 * type or verification are distinct in sets and maps.
 */
package app.contacts;

import java.util.Objects;

public final class PhoneNumberEntry {
    public final String number;
    public final int numberType;
    public final boolean verified;

    public PhoneNumberEntry(int numberType, String number, boolean verified) {
        this.number = number;
        this.numberType = numberType;
        this.verified = verified;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so any other type never compares equal.
        if (obj != null && PhoneNumberEntry.class == obj.getClass()) {
            PhoneNumberEntry phoneNumberEntry = (PhoneNumberEntry) obj;
            // The number is compared with Objects.equals, so two null numbers count as equal.
            if (!Objects.equals(this.number, phoneNumberEntry.number)
                    || !Integer.valueOf(this.numberType).equals(Integer.valueOf(phoneNumberEntry.numberType))
                    || !Boolean.valueOf(this.verified).equals(Boolean.valueOf(phoneNumberEntry.verified))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.number, Integer.valueOf(this.numberType), Boolean.valueOf(this.verified));
    }
}
