/*
 * Holds a volatile released flag; ensureNotReleased throws IllegalStateException once the flag is
 * set.
 */
package lifecycle;

public final class ReleaseGuard {
    public volatile boolean released;

    public final void ensureNotReleased() {
        if (this.released) {
            throw new IllegalStateException("Already released");
        }
    }
}
