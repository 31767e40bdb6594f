package lifecycle;

/** A request handed to the instances that ReleasableFactory builds. */
public final class Request {
}
