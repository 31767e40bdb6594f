/*
 * Contract for a component that can be reset and can report whether it is ready.
 */
package app.engine;

public interface Controllable {

    void reset();

    boolean isReady();
}
