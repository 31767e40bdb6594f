package app.sinks;

/** Takes int values one at a time, for example progress updates. */
public interface Sink {
    void accept(int value);
}
