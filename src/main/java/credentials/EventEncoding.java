package credentials;

/**
 * Holds the encoder that turns session events into protobuf bytes. It stays null until the
 * sessions library that owns the encoder sets it.
 */
public final class EventEncoding {
    /**
     * Not volatile and not synchronized. Readers must expect null until it is set.
     */
    public static com.google.firebase.encoders.proto.ProtobufEncoder encoder;

    private EventEncoding() {
    }
}
