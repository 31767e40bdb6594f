package events;

/** An event that a protobuf encoder writes out as bytes before it is sent. */
public interface EncodableEvent {
}
