package remote;

/** A set of remote settings as fetched from the server, before it is activated. */
public final class RemoteSnapshot {
}
