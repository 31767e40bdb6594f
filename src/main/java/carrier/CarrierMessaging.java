package carrier;

/**
 * Carrier messaging (SMS/MMS PDUs through the RCS engine). Its class object is the lock under
 * which DialerEngine switches the engine's PDU callbacks on and off.
 */
public final class CarrierMessaging {

    /**
     * Private and empty: no instance is ever made, and only the class object is used, as a lock.
     */
    private CarrierMessaging() {
    }
}
