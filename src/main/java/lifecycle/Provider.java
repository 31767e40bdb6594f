/*
 * Declares one method that hands out a ReleaseGuard.
 */
package lifecycle;

public interface Provider
{
    ReleaseGuard get();
}
