package app.futures;

import java.util.concurrent.Future;

/**
 * A result that is computed elsewhere and read with {@link #get()} once it is done (a future of
 * a media2 session command, for example).
 */
public interface PendingResult<V> extends Future<V> {
}
