package tasks;

/**
 * The phone contact of a chatbot (its callback number).
 */
public final class ContactInfo {
    /**
     * The callback number as given, not normalised here.
     */
    public final String phone;

    public ContactInfo(String phone) {
        this.phone = phone;
    }
}
