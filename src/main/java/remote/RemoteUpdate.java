package remote;

/** Notice that remote settings changed on the server, passed to update listeners. */
public final class RemoteUpdate {
}
